/*
 * Contract for the settings view: it renders SettingsViewState through ApiAwareRenderingView and
 * exposes user actions as Observable streams, one per intention type.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface SettingsView: ApiAwareRenderingView<SettingsViewState>{
    fun changeEmailIntentions(): Observable<out ChangeEmailIntention>
    fun displayDialogIntentions(): Observable<out DisplayDialogIntention>
    fun changeLanguageIntentions(): Observable<out ChangeLanguageIntention>
    /**
     * Emits Unit rather than an intention, signalling only that the event occurred.
     */
    fun pinChangeSuccessConsumed(): Observable<Unit>
    fun changePinIntentions(): Observable<out ChangePinIntention>
    fun deregisterDeviceIntentions(): Observable<out DeregisterDeviceIntention>
    fun deregisterAllDevicesIntentions(): Observable<out DeregisterAllDevicesIntention>
}
