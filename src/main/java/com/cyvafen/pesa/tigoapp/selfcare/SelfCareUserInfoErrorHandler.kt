/*
 * Re-authenticates with the MSISDN stored in preferences and observes the result on the Android
 * main thread. A success goes to SelfCareUserInfoSaveToken, which stores the token and requests
 * personal info again. A failure goes to SelfCareUserInfoErrorDialog. Both consumers reach the
 * fragment through this handler's fragment field.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class SelfCareUserInfoErrorHandler(

    val fragment: TigoAppSelfCareFragment

) : (Services) -> Disposable {

    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SelfCareUserInfoSaveToken(this, services),
                SelfCareUserInfoErrorDialog(this)
            )
    }

}
