/*
 * Stateless singleton function that writes the literal "-" into SMSICCID on the Services it
 * receives.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnViewCreated1 : Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(p1: Services) {
        p1.SMSICCID = "-"

    }

}
