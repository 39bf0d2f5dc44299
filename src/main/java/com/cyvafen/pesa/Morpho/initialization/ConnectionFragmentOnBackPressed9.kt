/*
 * Stateless singleton function that sets visitorRegistration to false on whichever Services
 * instance it is invoked with.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnBackPressed9 : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(p1: Services) {
        p1.visitorRegistration = false

    }

}
