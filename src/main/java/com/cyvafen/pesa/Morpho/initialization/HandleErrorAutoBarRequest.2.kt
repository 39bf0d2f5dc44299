package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** Re-authenticates the stored MSISDN, saving the new session token or showing the error. */
class HandleErrorAutoBarRequest(val fragment: NIDACheckVerifyDetailsFragment):  (Services) -> Disposable {
    override fun invoke(services: Services): Disposable {
        // observeOn puts both consumers on the main thread, because the error path shows a
        // fragment dialog.
        val results
                = AuthenticateInteractor(services.api, services.preferences).authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SaveTokenConsumer(services), ShowErrorConsumer(this))

        // The caller owns this Disposable; disposing it stops either consumer from running.
        return results
    }
}
