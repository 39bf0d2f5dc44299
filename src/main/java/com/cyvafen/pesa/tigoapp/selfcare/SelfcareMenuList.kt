/*
 * Returns the selfcare menu list from getSelfcare and throws when that list is null, so check
 * HasSelfcareMenu first.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.selfcareMenu

internal object SelfcareMenuList : (Services) -> List<selfcareMenu> {
    override fun invoke(commonAndroidDependencies: Services): List<selfcareMenu> =
        commonAndroidDependencies.getSelfcare.listselfcareMenu!!
}
