/*
 * Reads the stored callFromHBB preference, the same value OnViewCreatedCallFromHbb returns.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object OnBackPressedCallFromHbb : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean =
        services.preferences.retrievecallFromHBB()
}
