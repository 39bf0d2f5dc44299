/*
 * Authenticates the msisdn stored in preferences and routes the outcome back to a MoneyFragment.
 * Invoking it builds an AuthenticateInteractor from the Services api and preferences, then
 * subscribes with a success consumer and a failure consumer. The returned Disposable lets the
 * caller cancel the subscription.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class NidaErrorAuthenticateAction(val fragment: MoneyFragment) : (Services) -> Disposable {

    override fun invoke(services: Services) =

            services.run {
                // observeOn moves results to the main thread because the failure consumer reads
                // and changes the fragment's views.
                AuthenticateInteractor(api, preferences)
                        .authenticate(preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ResultsNidaErrorSaveToken(this@NidaErrorAuthenticateAction.fragment, services),
                                NidaErrorFailureConsumer(this@NidaErrorAuthenticateAction))
            }
}
