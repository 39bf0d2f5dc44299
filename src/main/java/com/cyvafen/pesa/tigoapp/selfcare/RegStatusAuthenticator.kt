/*
 * Authenticates the stored MSISDN and passes the outcome to the old self-care fragment, observing
 * on the main thread so the callbacks can touch views. On success it saves the session token
 * before the fragment requests status. On failure it resets the request type, hides the loading
 * view and shows an error dialog.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromServices
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class RegStatusAuthenticator(private val fragment: TigoAppSelfCareFragmentOld) :
    (Services) -> Disposable {

    /**
     * Disposing the returned Disposable cancels the pending callbacks.
     */
    override fun invoke(services: Services): Disposable {
        val MSISDN = services.preferences.retrieveMsisdn()

        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(MSISDN)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ authenticationResponse ->
                val sessionToken = authenticationResponse.sessionToken!!
                services.preferences.saveToken(sessionToken)
                fragment.requestStatus(fragment.MSISDN)

            }, { error ->

                fromServices(fragment) { preferences.saveRequestType("App") }

                val loading = fragment
                    .view
                    ?.findViewById<View>(R.id.loading_reg_status)
                loading?.visibility = View.GONE
                // Showing the dialog needs a fragment that is still attached and has a context.
                if (fragment.isAdded && fragment.context != null) {
                    fragment.ShowErroDialog(error.message.toString())
                }
            })
    }
}
