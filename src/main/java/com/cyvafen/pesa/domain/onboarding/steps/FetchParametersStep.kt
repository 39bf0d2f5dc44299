/*
 * Supplies onboarding parameters to the flow, either reusing ones already in the state or fetching
 * them from TigoApi. A fetched result is checked first, then handed to parametersPersister, and
 * only after that emitted as a parametersFetched partial state. Any error in this chain goes to
 * onApiFailure.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.parametersFetched

class FetchParametersStep(
    interactor: OnboardingInteractor,
    private val api: TigoApi,
    private val parametersPersister: (Parameters) -> Unit
) : OnboardingStep(interactor) {

    override fun execute(state: OnboardingState) {
        // Parameters already held in the state are emitted again without a network call.
        if (state.parameters != null) {
            emitPartialState(parametersFetched(state.parameters))
        } else {
            api.getParameters()
                .doOnNext {
                    // Throwing inside doOnNext sends the error to onApiFailure, so parameters
                    // without locales are never persisted.
                    if (it.supportedLocales.isEmpty())
                        throw OnboardingException(ErrorType.PARAMETERS_INCOMPLETE,
                            "No supported languages in parameters. Server response was invalid.\n$it")
                }
                .doOnNext(parametersPersister)
                .subscribe({ parameters -> emitPartialState(parametersFetched(parameters)) }, this::onApiFailure)
        }
    }
}
