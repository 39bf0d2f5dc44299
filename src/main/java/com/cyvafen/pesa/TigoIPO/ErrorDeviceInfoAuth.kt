/*
 * Authenticates the MSISDN stored in preferences through AuthenticateInteractor and hands the
 * result back to the KYC fragment. Success goes to ErrorDeviceInfoSuccess and failure to
 * ErrorDeviceInfoFailure.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class ErrorDeviceInfoAuth(private val fragment: TigoIPOKYCFragment) : (Services) -> Disposable
{
    override fun invoke(services: Services): Disposable
    {
        // Results are observed on the Android main thread because the failure consumer changes the
        // fragment's views. The returned Disposable lets the caller cancel the request.
        return AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ErrorDeviceInfoSuccess(fragment, services),
                        ErrorDeviceInfoFailure(fragment)
                )
    }
}
