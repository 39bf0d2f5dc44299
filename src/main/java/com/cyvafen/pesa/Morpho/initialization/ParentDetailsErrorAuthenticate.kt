/*
 * Re-authenticates the stored MSISDN for an AddMinorDetailsFragment. It delivers the result on the
 * main thread to success and failure consumers that both reach back to this object's fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class ParentDetailsErrorAuthenticate(val fragment: AddMinorDetailsFragment) : (Services) -> Disposable {
    override fun invoke(services: Services): Disposable = with(services) {
        // The caller owns the returned Disposable; disposing it before the response arrives means
        // neither consumer runs.
        AuthenticateInteractor(api, preferences)
            .authenticate(preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ParentDetailsErrorAuthenticateSuccess(this@ParentDetailsErrorAuthenticate, services),
                ParentDetailsErrorAuthenticateFailure(this@ParentDetailsErrorAuthenticate)
            )

    }

}
