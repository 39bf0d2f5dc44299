/*
 * Authenticates again with the MSISDN stored in preferences, then on the main thread does one of
 * two things: it saves the new session token and asks the fragment to fetch dashboard data, or it
 * shows the failure message in the fragment's error dialog. The caller must keep the returned
 * Disposable to cancel the request.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class IpoErrorDashboardAction(private val fragment: TigoIPOFragment): (Services) -> Disposable{

    override fun invoke(services: Services) =
            AuthenticateInteractor(services.api, services.preferences)
                    .authenticate(services.preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<AuthenticationResponse> { successResponse ->
                        services.preferences.saveToken(successResponse.sessionToken!!)
                        fragment.getDashboardData()

                    }, Consumer<Throwable> { failureResponse ->
                        fragment.ShowErroDialog(failureResponse.message.toString())
                    })
}
