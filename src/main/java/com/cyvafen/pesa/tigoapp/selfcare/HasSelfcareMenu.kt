/*
 * True when getSelfcare holds a non-null menu list, even an empty one; check before calling
 * SelfcareMenuList.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object HasSelfcareMenu : (Services) -> Boolean {
    override fun invoke(commonAndroidDependencies: Services): Boolean =
        commonAndroidDependencies.getSelfcare.listselfcareMenu != null
}
