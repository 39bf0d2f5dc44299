/*
 * Authenticates the MSISDN saved in preferences for the diplomat details fragment. A success
 * stores the token and resends the OTP through ResendOtpResponseAuthenticateSuccessConsumer. A
 * failure is passed to an error consumer that does nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ResendOtpResponseAuthenticateFunction (val fragment: AddDiplomatCustomerDetailsFragment) : (Services) -> Disposable {

    /**
     * Each call builds a new AuthenticateInteractor. observeOn makes sure that ResendOTP runs on
     * the main thread.
     */
    override fun invoke(services: Services): Disposable =
        AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ResendOtpResponseAuthenticateSuccessConsumer(
                    this@ResendOtpResponseAuthenticateFunction,
                    services
                ),
                ResendOtpResponseAuthenticateErrorConsumer
            )
    }
