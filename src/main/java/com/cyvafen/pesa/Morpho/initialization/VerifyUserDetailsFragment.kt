package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class VerifyUserDetailsFragment {

    private class AuthenticateForCreateSubscriber(
        private val fragment: VerifyUserDetailsFragment,
    ) : (Services) -> Disposable {
        /**
         * The MSISDN is read from preferences at call time, not when the object is built. The
         * caller owns the returned Disposable and must dispose it to drop a pending result.
         */
        override fun invoke(services: Services): Disposable =
            AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveSessionThenCreateSubscriber(services),
                    IgnoreError,
                )

        private inner class SaveSessionThenCreateSubscriber(
            private val services: Services,
        ) : Consumer<AuthenticationResponse> {
            override fun accept(it: AuthenticationResponse) {
                // Throws if the response has no session token, so callCreateSubscriber never runs
                // without a token saved first.
                services.preferences.saveToken(it.sessionToken!!)
                // Runs only after the token is written, so whatever the fragment starts next finds
                // the new session in preferences.
                fragment.callCreateSubscriber()
            }
        }

        /**
         * Authentication failures are swallowed: nothing is logged, nothing is retried, and the
         * fragment is not called back.
         */
        private object IgnoreError : Consumer<Throwable> {
            override fun accept(it: Throwable) = Unit
        }
    }

    /**
     * Same flow as AuthenticateForCreateSubscriber, except that success leads to callReseveNNIM;
     * the two response variants below are identical to this one.
     */
    private class AuthenticateForError(
        private val fragment: VerifyUserDetailsFragment,
    ) : (Services) -> Disposable {
        override fun invoke(services: Services): Disposable =
            AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveSessionThenReserve(services),
                    IgnoreError,
                )

        private inner class SaveSessionThenReserve(
            private val services: Services,
        ) : Consumer<AuthenticationResponse> {
            override fun accept(it: AuthenticationResponse) {
                // As in the create path, a missing token throws before callReseveNNIM runs.
                services.preferences.saveToken(it.sessionToken!!)
                fragment.callReseveNNIM()
            }
        }

        private object IgnoreError : Consumer<Throwable> {
            override fun accept(it: Throwable) = Unit
        }
    }

    private class AuthenticateForResponse(
        private val fragment: VerifyUserDetailsFragment,
    ) : (Services) -> Disposable {
        override fun invoke(services: Services): Disposable =
            AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveSessionThenReserve(services),
                    IgnoreError,
                )

        private inner class SaveSessionThenReserve(
            private val services: Services,
        ) : Consumer<AuthenticationResponse> {
            override fun accept(it: AuthenticationResponse) {
                services.preferences.saveToken(it.sessionToken!!)
                fragment.callReseveNNIM()
            }
        }

        private object IgnoreError : Consumer<Throwable> {
            override fun accept(it: Throwable) = Unit
        }
    }

    private class AuthenticateForResponseFallback(
        private val fragment: VerifyUserDetailsFragment,
    ) : (Services) -> Disposable {
        override fun invoke(services: Services): Disposable =
            AuthenticateInteractor(services.api, services.preferences)
                .authenticate(services.preferences.retrieveMsisdn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveSessionThenReserve(services),
                    IgnoreError,
                )

        private inner class SaveSessionThenReserve(
            private val services: Services,
        ) : Consumer<AuthenticationResponse> {
            override fun accept(it: AuthenticationResponse) {
                services.preferences.saveToken(it.sessionToken!!)
                fragment.callReseveNNIM()
            }
        }

        private object IgnoreError : Consumer<Throwable> {
            override fun accept(it: Throwable) = Unit
        }
    }

    /**
     * All four request-type setters store the same "App" value; each only overwrites the saved
     * request type.
     */
    private object ErrorRequestTypeApp : (Services) -> Unit {
        override fun invoke(services: Services) {
            services.preferences.saveRequestType("App")
        }
    }

    private object ResponseRequestTypeApp : (Services) -> Unit {
        override fun invoke(services: Services) {
            services.preferences.saveRequestType("App")
        }
    }

    private object ResponseRequestTypeAppFallback : (Services) -> Unit {
        override fun invoke(services: Services) {
            services.preferences.saveRequestType("App")
        }
    }

    private object NidaRequestTypeApp : (Services) -> Unit {
        override fun invoke(services: Services) {
            services.preferences.saveRequestType("App")
        }
    }

    private object HasReservCode : (Services) -> Boolean {
        override fun invoke(services: Services): Boolean =
            services.getReservCode.length > 0
    }

    private object IdProofNumber : (Services) -> String {
        override fun invoke(services: Services): String =
            services.getIDProofNumber
    }

    private object IdProofNumberAlt : (Services) -> String {
        override fun invoke(services: Services): String =
            services.getIDProofNumber
    }

    private object ClearTempId : (Services) -> Unit {
        override fun invoke(services: Services) {
            services.setTempID("")
        }
    }

    private object ReservCode : (Services) -> String {
        override fun invoke(services: Services): String =
            services.getReservCode
    }

}
