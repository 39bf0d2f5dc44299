/*
 * Handles a Next button click: it logs the click, hides the keyboard and stores a value in
 * preferences, then sets the confirm view to airtime payment and pushes the submitted form.
 */
package com.cyvafen.pesa.transfers

import android.view.View
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug

private class MoneyTransferFragmentOnViewCreated4(
    private val fragment: MoneyTransferFragment
): View.OnClickListener {
    override fun onClick(view: View) {
        logDebug(fragment.logTag.method("onClick")) { "Clicked Next Button" }

        fragment.inMainActivity { hideKeyboard() }

        // The inner fromServices reads getHBBMSISDN, and that value is what saveLatitude stores.
        fragment.fromServices { preferences.saveLatitude(fragment.fromServices { getHBBMSISDN }) }

        // Airtime payment is switched on before the form reaches formSubmissions subscribers.
        fragment.transactionConfirmView.payWithAirtime(true)
        fragment.formSubmissions.onNext(fragment.submittedForm)
    }
}
