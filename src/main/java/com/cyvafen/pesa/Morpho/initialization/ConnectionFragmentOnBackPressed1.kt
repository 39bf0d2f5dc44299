/*
 * Stateless singleton function that sets selfreRegisteration to false on the Services instance
 * passed to it, returning nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnBackPressed1 : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(p1: Services) {
        p1.selfreRegisteration = false

    }

}
