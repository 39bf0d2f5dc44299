/*
 * Stateless singleton predicate over Services; no value is cached, so each call returns the flag's
 * value at that moment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnViewCreated12 : Lambda<Boolean>(1), Function1<Services, Boolean> {
    /**
     * Same read as ConnectionReRegistrationCheck; both return getreRegisteration.
     */
    override fun invoke(p1: Services): Boolean = p1.getreRegisteration

}
