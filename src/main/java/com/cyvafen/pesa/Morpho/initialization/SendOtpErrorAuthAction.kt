/*
 * Passes SendOtpRetrySaveAppRequestType to fromServices with the fragment, then subscribes to an
 * authentication for the stored MSISDN, observed on the main thread, with success going to
 * SendOtpAuthSuccessConsumer and failure to SendOtpFailureConsumer; the subscription's Disposable
 * is returned.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromServices

import com.cyvafen.pesa.fromservices.*
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SendOtpErrorAuthAction: Function1<Services, Disposable> {
    private val fragment: SIMSwapFragment
    constructor(fragment: SIMSwapFragment) {
        this.fragment = fragment
    }
    // Switches the request type to "App", re-authenticates for a fresh session token, then sends the OTP again.
    override fun invoke(services: Services): Disposable {
        // Comes before the authenticate call, so it runs ahead of the success consumer that later
        // calls sendOTP.
        fromServices(fragment, SendOtpRetrySaveAppRequestType)
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SendOtpAuthSuccessConsumer(
                fragment,
                services
            ), SendOtpFailureConsumer(fragment))
    }
}
