/*
 * Re-authenticates the stored msisdn for one of two fragments and picks the result handlers by
 * which fragment it was built with. The public constructors make exactly one of the two private
 * fields non-null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class NidaErrorAuthenticate private constructor(
    private val minorFragment: AddMinorDetailsFragment?,
    private val userDetailsFragment: VerifyUserDetailsFragment?
) : (Services) -> Disposable {

    constructor(outerFragment: AddMinorDetailsFragment) : this(outerFragment, null)

    /** The user-details confirmation's form: the token is saved by [AuthenticationSaver], errors go to [AuthenticationErrorHandler]. */
    constructor(fragment: VerifyUserDetailsFragment) : this(null, fragment)

    /**
     * Non-null only when built from an AddMinorDetailsFragment; otherwise !! throws.
     */
    val outerFragment: AddMinorDetailsFragment
        get() = minorFragment!!

    /**
     * Likewise, this throws unless the instance was built from a VerifyUserDetailsFragment.
     */
    val fragment: VerifyUserDetailsFragment
        get() = userDetailsFragment!!

    /**
     * Both branches send the same request and observe it on the main thread; they differ only in
     * the success and error handlers.
     */
    override fun invoke(services: Services) =
        if (userDetailsFragment != null)
            AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AuthenticationSaver(this, services), AuthenticationErrorHandler(this))
        else
        AuthenticateInteractor(
            api = services.api,
            preferences = services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                NidaErrorAuthenticateSuccess(this,services),
                NidaErrorAuthenticateFailure(this)
            )
}
