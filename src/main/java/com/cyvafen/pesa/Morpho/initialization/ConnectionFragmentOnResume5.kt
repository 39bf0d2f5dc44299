/*
 * Stateless singleton predicate over Services; it holds no state of its own, so each call reads
 * the flag afresh.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnResume5 : Lambda<Boolean>(1), Function1<Services, Boolean> {
    /**
     * Same read as ConnectionOnboardRegistrationCheck; both return getonboardRegisteration.
     */
    override fun invoke(p1: Services): Boolean = p1.getonboardRegisteration

}
