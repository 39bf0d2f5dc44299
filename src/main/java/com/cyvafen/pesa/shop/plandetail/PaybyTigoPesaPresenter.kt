/*
 * Turns the user's intentions on the Tigo Pesa payment screen into a stream of view states.
 * Airtime submissions, PIN submissions and API error reactions come from the view, and API states
 * come from the interactor. Service flags read through fromServices decide which interactor
 * purchase call each submission triggers. Every outcome is wrapped in a result object, all the
 * results are merged, and each is folded into the current state with reduce before being pushed to
 * the view. The isRequestingFee field is the only state the streams share: it starts true, each
 * request path clears it, and while it is true a CANCEL reaction becomes OperationCancelledResult.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logging.logD
import com.cyvafen.pesa.domain.shop.tigopesapurchase.ApiStateResult
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayResult
import com.cyvafen.pesa.domain.shop.tigopesapurchase.FailedValidationResult
import com.cyvafen.pesa.domain.shop.tigopesapurchase.OperationCancelledResult
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaResult
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaView
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.Step
import com.cyvafen.pesa.domain.shop.tigopesapurchase.SuccessValidationResult
import com.cyvafen.pesa.domain.shop.tigopesapurchase.UpdateRequiredparameters
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.Observable
import io.reactivex.Scheduler

import unnamed.toStackTrace

/**
 * The scheduler and initialState are handed to RxPresenter, and initialState is also the seed of
 * the state scan, which falls back to getInitialState when it is null.
 */
class PaybyTigoPesaPresenter (
    scheduler: Scheduler? = null,
    private val interactor: PaybyTigoPesaInteractor,
    private val context: Context,
    private val initialState: PaybyTigoPesaViewState? = null
)
    : RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>(scheduler, initialState) {

    /**
     * Logging tag for this presenter; bindIntentions derives a method tag from it for every log
     * line.
     */
    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Stays true until some submission reaches an interactor request, at which point the doOnNext
     * steps in each request chain set it to false; checkApiErrorReactions only passes CANCEL while
     * it is true.
     */
    private var isRequestingFee = true

    override fun bindIntentions(view: PaybyTigoPesaView) {

        // Method-level tag shared by every logD call and by the final error handler below.
        val bindIntentions = tag.method("bindIntentions")

        // Airtime submissions are not validated, so every request built from them passes an empty
        // first argument to the interactor instead of PIN content.
        val airtimeSubmissions = view.checkAirtimeIntentions()
            .doOnNext  { logD(bindIntentions, "airtimeSubmission.", it, "-")}

        // The payment request depends on the fee, pay-for-user and bundle settings
        val airtimeRequiredSubmissions: Observable<PaybyTigoPesaResult> =
            if(fromServices(context) { it.ussdCountryFeeAvailable }) {
                // The flags picking the branch are read once, when bindIntentions runs; the
                // arguments inside concatMap are read again for each submission. With fee
                // available and pay-for-user both true, the plan (and the bundle code when buying
                // a bundle) is forwarded; if either flag is false, that argument is sent as an
                // empty string.
                if(fromServices(context) { it.ussdPayForUser }) {
                    if(fromServices(context) { it.buyBundle }){
                        // The !! on carrierCode and plan throws NullPointerException inside
                        // concatMap when either is null; that error ends the merged stream and
                        // reaches the logError callback in subscribe.
                        airtimeSubmissions.doOnNext {
                            logD(bindIntentions, "airtimeRequest.", it, "-")
                        }
                            .doOnNext { isRequestingFee = false }
                            .concatMap {interactor
                                .planPayWithTigoPesaBuybundle(
                                    "",
                                    fromServices(context) { it.countryName },
                                    fromServices(context) { it.cryptoOpCode },
                                    fromServices(context) { it.carrierCode }!!,
                                    fromServices(context) { it.plan }!!,
                                    fromServices(context) { it.bundleCode }
                                )
                            }
                            .map { DisplayResult(it) }
                    } else {
                        // Same as the bundle path but with planPayWithTigoPesa, which takes no
                        // bundle code and no non-null assertions.
                        airtimeSubmissions.doOnNext {
                            logD(bindIntentions, "airtimeRequest.", it, "-")
                        }
                            .doOnNext { isRequestingFee = false }
                            .concatMap {interactor
                                .planPayWithTigoPesa(
                                    "",
                                    fromServices(context) { it.countryName },
                                    fromServices(context) { it.cryptoOpCode },
                                    fromServices(context) { it.carrierCode },
                                    fromServices(context) { it.plan }
                                )
                            }
                            .map { DisplayResult(it) }
                    }
                } else {
                    // Fee is available but the user is not paid for, so the bundle call receives
                    // an empty bundle code.
                    if(fromServices(context) { it.buyBundle }){
                        airtimeSubmissions.doOnNext {
                            logD(bindIntentions, "airtimeRequest.", it, "-")
                        }
                            .doOnNext { isRequestingFee = false }
                            .concatMap {interactor
                                .planPayWithTigoPesaBuybundle(
                                    "",
                                    fromServices(context) { it.countryName },
                                    fromServices(context) { it.cryptoOpCode },
                                    fromServices(context) { it.carrierCode }!!,
                                    fromServices(context) { it.plan }!!,
                                    ""
                                )
                            }
                            .map { DisplayResult(it) }
                    } else {
                        // Non-bundle call with an empty plan argument, since pay-for-user is off.
                        airtimeSubmissions.doOnNext {
                            logD(bindIntentions, "airtimeRequest.", it, "-")
                        }
                            .doOnNext { isRequestingFee = false }
                            .concatMap {interactor
                                .planPayWithTigoPesa(
                                    "",
                                    fromServices(context) { it.countryName },
                                    fromServices(context) { it.cryptoOpCode },
                                    fromServices(context) { it.carrierCode },
                                    ""
                                )
                            }
                            .map { DisplayResult(it) }
                    }
                }
            } else {
                // Without the country fee flag, the payment-setting flags are not consulted and
                // the bundle code is always empty.
                if(fromServices(context) { it.buyBundle }){
                    airtimeSubmissions.doOnNext {
                        logD(bindIntentions, "airtimeRequest.", it, "-")
                    }
                        .doOnNext { isRequestingFee = false }
                        .concatMap {interactor
                            .planPayWithTigoPesaBuybundle(
                                "",
                                fromServices(context) { it.countryName },
                                fromServices(context) { it.cryptoOpCode },
                                fromServices(context) { it.carrierCode }!!,
                                fromServices(context) { it.plan }!!,
                                ""
                            )
                        }
                        .map { DisplayResult(it) }
                } else {
                    // No fee and no bundle: plan is sent as an empty string.
                    airtimeSubmissions.doOnNext {
                        logD(bindIntentions, "airtimeRequest.", it, "-")
                    }
                        .doOnNext { isRequestingFee = false }
                        .concatMap {interactor
                            .planPayWithTigoPesa(
                                "",
                                fromServices(context) { it.countryName },
                                fromServices(context) { it.cryptoOpCode },
                                fromServices(context) { it.carrierCode },
                                ""
                            )
                        }
                        .map { DisplayResult(it) }
                }
            }

        // Each PIN submission is wrapped as a ValidatedField using interactor::validatePin. None
        // of the four streams below shares this one, so the log and validatePin run once per
        // subscribing stream for each submission.
        val checkBalanceSubmissions = view
            .checkBalanceIntentions()
            .doOnNext { logD(bindIntentions, "checkBalanceSubmissions.", it, "-")}
            .map { ValidatedField.validatedBy(it, interactor::validatePin) }

        // Only PINs that pass validation trigger a request, and the PIN content becomes the first
        // interactor argument. Without buyBundle the plain call is used; with buyBundle the
        // pay-for-user flag picks the shop or TigoPesa bundle call.
        val checkBalanceRequests: Observable<PaybyTigoPesaResult> =
            if(!fromServices(context) { it.buyBundle }){
                checkBalanceSubmissions
                    .filter(IsValidFieldPredicate)
                    .doOnNext { logD(bindIntentions, "checkBalanceRequest.", it, "-") }
                    .doOnNext { isRequestingFee = false }
                    .concatMap {interactor
                        .planPayWithTigoPesa(
                            it.content,
                            fromServices(context) { it.countryName },
                            fromServices(context) { it.cryptoOpCode },
                            fromServices(context) { it.carrierCode },
                            ""
                        )
                    }
                    .map { DisplayResult(it) }
            } else if(fromServices(context) { it.ussdPayForUser }) {
                // The shop bundle call needs tariffCode; a null value throws inside concatMap and
                // ends the whole state stream.
                checkBalanceSubmissions
                    .filter(IsValidFieldPredicate)
                    .doOnNext { logD(bindIntentions, "checkBalanceRequest.", it, "-") }
                    .doOnNext { isRequestingFee = false }
                    .concatMap { interactor
                        .planPayWithTigoShopBuybundle(
                            it.content,
                            fromServices(context) { it.tariffCode }!!,
                            fromServices(context) { it.carrierCode }
                        )
                    }
                    .map { DisplayResult(it) }
            } else {
                // Bundle purchase with an empty bundle code because pay-for-user is off.
                checkBalanceSubmissions
                    .filter(IsValidFieldPredicate)
                    .doOnNext { logD(bindIntentions, "checkBalanceRequest.", it, "-") }
                    .doOnNext { isRequestingFee = false }
                    .concatMap {interactor
                        .planPayWithTigoPesaBuybundle(
                            it.content,
                            fromServices(context) { it.countryName },
                            fromServices(context) { it.cryptoOpCode },
                            fromServices(context) { it.carrierCode }!!,
                            fromServices(context) { it.plan }!!,
                            ""
                        )
                    }
                    .map { DisplayResult(it) }
            }

        // Invalid PINs never reach a request; they only produce a FailedValidationResult so the
        // view can show the error.
        val checkBalanceFailedValidationResults: Observable<PaybyTigoPesaResult> = checkBalanceSubmissions
            .filter(FailedValidationFilter)
            .doOnNext { logD(bindIntentions, "checkBalanceSubmissions." +
                "failedValidationResults.", it, "-") }
            .map { FailedValidationResult(it) }

        // A valid PIN emits this result alongside its request, so the state can reflect validation
        // before the request's DisplayResult arrives.
        val checkBalanceSuccessValidationResults: Observable<PaybyTigoPesaResult> = checkBalanceSubmissions
            .filter(IsValidFieldPredicate)
            .map { SuccessValidationResult(it) }

        // The plan is read from the services at the moment each valid PIN is emitted and carried
        // into the state through UpdateRequiredparameters.
        val updateRequiredparameters: Observable<PaybyTigoPesaResult> = checkBalanceSubmissions
            .filter(IsValidFieldPredicate)
            .map { UpdateRequiredparameters(fromServices(context) { it.plan }) }

        // API states come from the interactor rather than the view and are merged like any other
        // result.
        val checkApiStates: Observable<PaybyTigoPesaResult> = interactor
            .getApiStates
            .doOnNext { logD(bindIntentions, "apiStates.", it, "-") }
            .map { ApiStateResult(it) }

        // CANCEL reactions count only before any request has started, because isRequestingFee is
        // cleared as soon as a request path runs.
        val checkApiErrorReactions: Observable<PaybyTigoPesaResult> = view.apiErrorReactionIntentions()
            .filter { it == CANCEL && isRequestingFee }
            .map { OperationCancelledResult }

        // apiErrorReactionIntentions is called a second time here, giving the interactor its own
        // stream of the same reactions, separate from the filtered one above.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // subscribe the viewstates to your computed model
        watchLifecycle(
            checkBalanceRequests
                .mergeWith(airtimeRequiredSubmissions)
                .mergeWith(checkBalanceSuccessValidationResults)
                .mergeWith(checkBalanceFailedValidationResults)
                .mergeWith(updateRequiredparameters)
                .mergeWith(checkApiStates)
                .mergeWith(checkApiErrorReactions)
                .doOnNext { logD(bindIntentions, "viewState.mergedIntentions.", it, "-") }
                .scan(initialState ?: getInitialState(), { currentState, result ->
                    logD(bindIntentions, "viewState.scan.", result, "-", currentState)
                    // scan with a seed emits the seed first, so pushState receives the initial
                    // state before any result. Each later result then reduces the previous state
                    // into the next one.
                    result.reduce(currentState)
                })
                .subscribe({ pushState(it) }, { logError(bindIntentions) { "Unhandled error: ${it.toStackTrace()}" } }))

    }

    /**
     * Default seed when no initialState was supplied: the PIN submission step with an unvalidated,
     * empty field.
     */
    private fun getInitialState(): PaybyTigoPesaViewState {
        return PaybyTigoPesaViewState(
            Step.DISPLAY_PIN_SUBMISSION,
            UnvalidatedField(""))
    }

}
