/*
 * Renews the session by authenticating the MSISDN held in preferences, and returns the RxJava
 * Disposable so the caller can cancel the pending request. Results are observed on the Android
 * main thread because the failure consumer reads the fragment's views. Success goes to
 * HandleResultsNidaErrorAuthenticateSuccess and errors go to
 * HandleResultsNidaErrorAuthenticateFailure. Both receive this object so they can reach the
 * fragment.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromServices

class HandleResultsNidaErrorAuthenticate(val fragment: ConfirmMsisdnNIDACheckFragment) : (Services) -> Disposable {
    // Re-authenticates with the stored MSISDN, then retries the NIDA verification
    override fun invoke(objects: Services): Disposable {
        return AuthenticateInteractor(objects.api, objects.preferences)
                .authenticate(objects.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        HandleResultsNidaErrorAuthenticateSuccess(this, objects),
                        HandleResultsNidaErrorAuthenticateFailure(this)
                )
    }
}
