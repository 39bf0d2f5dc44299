/*
 * Authenticates again with the stored MSISDN, then on the main thread does one of two things: it
 * saves the new session token and refreshes the fragment's menu, or it hides the ipoloading view
 * and shows the error message in a dialog. A null session token, or a fragment without a view,
 * throws inside these handlers.
 */
package com.cyvafen.pesa.TigoIPO

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class IpoErrorReauthAction(private val fragment: TigoIPOFragment) : (Services) -> Disposable {

    override fun invoke(services: Services) =
            AuthenticateInteractor(services.api, services.preferences)
                    .authenticate(services.preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<AuthenticationResponse> { successResponse ->
                        services.preferences.saveToken(successResponse.sessionToken!!)
                        // The token is stored before the menu update runs.
                        fragment.updateMenu()

                    }, Consumer<Throwable> { failureResponse ->
                        val content: View = fragment.view!!.findViewById(R.id.ipoloading)
                        content.visibility = View.GONE
                        fragment.ShowErroDialog(failureResponse.message.toString())
                    })
}
