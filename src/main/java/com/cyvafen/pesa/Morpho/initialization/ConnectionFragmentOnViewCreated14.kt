/*
 * Stateless singleton predicate over Services; it stores nothing itself, so every call reads the
 * flag's current value directly.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnViewCreated14 : Lambda<Boolean>(1), Function1<Services, Boolean> {
    /**
     * Same read as ConnectionVisitorReRegistrationCheck; both return getVisitorRERegistration.
     */
    override fun invoke(p1: Services): Boolean = p1.getVisitorRERegistration

}
