package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

//Re-authenticates the stored msisdn, then retries the NIDA verification
internal class NidaErrorAuthenticate(val fragment: VerifyUserDetailsFragment): (Services) -> Disposable {
	/**
	 * The caller owns the returned Disposable; results arrive on the main thread so handlers can
	 * touch fragment views.
	 */
	override fun invoke(services: Services): Disposable =
			AuthenticateInteractor(services.api, services.preferences)
					.authenticate(services.preferences.retrieveMsisdn())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(AuthenticationSaver(this, services), AuthenticationErrorHandler(this))
}
