/*
 * Stateless singleton predicate over Services; it keeps nothing between calls, so every invocation
 * reads the flag anew.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnResume8 : Lambda<Boolean>(1), Function1<Services, Boolean> {
    /**
     * Same read as ConnectionVisitorRegistrationCheck; both return getVisitorRegistration.
     */
    override fun invoke(p1: Services): Boolean = p1.getVisitorRegistration

}
