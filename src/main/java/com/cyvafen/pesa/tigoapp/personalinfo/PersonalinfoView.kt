/*
 * Declares what the personal info screen exposes to whatever drives it. It provides one RxJava
 * Observable per user intention: deregistering one or all devices, changing the PIN, email or
 * language, and opening a dialog. It also signals when a PIN change success has been consumed.
 * Rendering of PersonalinfoViewState and API awareness come from ApiAwareRenderingView.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.settings.ChangeEmailIntention
import com.cyvafen.pesa.domain.settings.ChangeLanguageIntention
import com.cyvafen.pesa.domain.settings.ChangePinIntention
import com.cyvafen.pesa.domain.settings.DeregisterAllDevicesIntention
import com.cyvafen.pesa.domain.settings.DeregisterDeviceIntention

import io.reactivex.Observable

interface PersonalinfoView : ApiAwareRenderingView<PersonalinfoViewState> {
    fun deregisterDeviceIntentions(): Observable<DeregisterDeviceIntention>
    fun changePinIntentions(): Observable<ChangePinIntention>
    fun deregisterAllDevicesIntentions(): Observable<DeregisterAllDevicesIntention>
    fun displayDialogIntentions(): Observable<DisplayDialogIntention>
    fun pinChangeSuccessConsumed(): Observable<Unit>
    fun changeEmailIntentions(): Observable<ChangeEmailIntention>
    fun changeLanguageIntentions(): Observable<ChangeLanguageIntention>

}
