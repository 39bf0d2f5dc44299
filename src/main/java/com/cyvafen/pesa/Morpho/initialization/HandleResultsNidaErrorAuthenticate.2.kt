package com.cyvafen.pesa.Morpho.initialization

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromServices
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Returns the subscription, so the caller owns disposing it when the fragment goes away.
 */
class HandleResultsNidaErrorAuthenticate(private val fragment: RegNIDAVerificationFragment): ((Services) -> Disposable){
    override fun invoke(it: Services) :Disposable {
        // Results are observed on the main thread because both callbacks touch the fragment's
        // views.
        return AuthenticateInteractor(it.api, it.preferences)
                .authenticate(it.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ session ->
                    it.preferences.saveToken(session.sessionToken!!)
                    // Runs only after the new session token has been saved.
                    fragment.verifyNida();
                }, {

                    // Services is reached through the fragment because `it` here is the Throwable.
                    fragment.fromServices { preferences.saveRequestType("App") }

                    displayCircularProgressBar(
                        fragment.context,
                        false,
                        fragment.view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        fragment.view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        fragment.view!!.findViewById<TextView>(R.id.progressCountDown),
                        fragment.view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                        fragment.view!!.findViewById<ProgressBar>(R.id.progressbar),
                        fragment.verifyFPCountTimer

                    )


                    // The loading view is hidden before the error dialog opens.
                    fragment.view!!.findViewById<View>(R.id.loading_nidaverify).setVisibility(View.GONE)
                    // The error message comes from the Throwable, not from Services.
                    fragment.ShowErroDialog(it.message.toString(),fragment.appversion,"EN")



                })

    }

}
