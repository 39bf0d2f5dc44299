/*
 * Authenticates the MSISDN saved in preferences on behalf of the diplomat details fragment. The
 * result goes to DiplomatErrorAuthenticateSuccessConsumer or
 * DiplomatErrorAuthenticateErrorConsumer. The returned Disposable lets the caller cancel the
 * request.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class DiplomatErrorAuthenticateFunction (val fragment: AddDiplomatCustomerDetailsFragment) : (Services) -> Disposable {

    /**
     * observeOn is placed before subscribe so that both consumers run on the main thread. The
     * error consumer needs this because it changes a view and opens a dialog.
     */
    override fun invoke(services: Services): Disposable =
        AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
              DiplomatErrorAuthenticateSuccessConsumer(
                  this@DiplomatErrorAuthenticateFunction,
                  services
              ),
              DiplomatErrorAuthenticateErrorConsumer(
                  this@DiplomatErrorAuthenticateFunction
              )
            )
    }
