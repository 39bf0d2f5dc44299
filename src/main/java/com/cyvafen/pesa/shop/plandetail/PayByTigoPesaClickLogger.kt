/*
 * Logs the Pay_by_TigoPesa_Clicked event through firebaseConfig, passing an empty Bundle so the
 * event has no parameters.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle

import com.cyvafen.pesa.Services

internal object PayByTigoPesaClickLogger : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.firebaseConfig
            .logEvent("Pay_by_TigoPesa_Clicked", Bundle())
    }
}
