/*
 * Re-authenticates the MSISDN stored in preferences for the bulk confirm fragment. Results are
 * delivered on the main thread, to AuthenticationSuccessConsumer on success and to
 * AuthenticationErrorConsumer on failure.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AuthenticateMsisdnAction(val fragment: BulkConfirmMSISDNListFragment) : (Services) -> Disposable {

  /**
   * The caller can use the returned Disposable to cancel the request.
   */
  override fun invoke(services: Services) =
      AuthenticateInteractor(services.api, services.preferences)
              .authenticate(services.preferences
                      .retrieveMsisdn())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(AuthenticationSuccessConsumer(this, services),
                      AuthenticationErrorConsumer(this))

}
