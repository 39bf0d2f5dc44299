/*
 * Function object that, given Services, starts authentication for the stored MSISDN and returns
 * the subscription as a Disposable. Results go to the success and failure consumers, which reach
 * the fragment through this object's fragment field.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class BulkUploadNidaErrorAuthenticate(val fragment: BulkUploadFragment) :
    Function1<Services, Disposable> {
    /**
     * Disposing the returned Disposable stops delivery to both consumers.
     */
    override fun invoke(services: Services): Disposable =

        AuthenticateInteractor(services.api, services.preferences)
            .authenticate(
                msisdn = services.preferences.retrieveMsisdn()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BulkUploadNidaErrorAuthenticateSuccess(this, services),
                BulkUploadNidaErrorAuthenticateFailure(this)
            )
}
