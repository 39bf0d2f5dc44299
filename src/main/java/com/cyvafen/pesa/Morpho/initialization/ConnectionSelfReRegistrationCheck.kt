/*
 * Stateless singleton predicate that returns the getSelfreRegisteration flag of the Services
 * instance it receives.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionSelfReRegistrationCheck : Lambda<Boolean>(1), Function1<Services, Boolean> {
    override fun invoke(p1: Services): Boolean = p1.getSelfreRegisteration

}
