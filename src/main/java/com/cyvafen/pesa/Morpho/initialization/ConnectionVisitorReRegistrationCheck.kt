/*
 * Stateless singleton predicate returning getVisitorRERegistration from the Services instance
 * passed to it, read fresh on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionVisitorReRegistrationCheck : Lambda<Boolean>(1), Function1<Services, Boolean> {
    override fun invoke(p1: Services): Boolean = p1.getVisitorRERegistration

}
