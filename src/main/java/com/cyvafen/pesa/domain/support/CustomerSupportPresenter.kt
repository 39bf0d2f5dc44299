/*
 * Turns the view's two intent streams into partial states, folds them into a support view state,
 * and pushes each result to the view. Call intents add the support number, and handled intents
 * reset it.
 */
package com.cyvafen.pesa.domain.support

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler

class CustomerSupportPresenter(
        scheduler: Scheduler?,
        private val interactor: CustomerSupportInteractor,
        private val initialState: CustomerSupportViewState? = null

) : RxPresenter<CustomerSupportView, CustomerSupportViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: CustomerSupportView) {
        val methodTag = tag.method("bindIntentions")

        // The cast widens the type to PartialState so mergeWith can combine both streams under one
        // type.
        val handleCallSupport = view.callSupportHandledIntentions().map {
            CallSupportDismissed() as PartialState
        }

        val showPreference = view.callSupportIntentions().map {
            CallSupportViewState(interactor.getCustomerSupportPhoneNumber) as PartialState
        }.mergeWith(handleCallSupport)

        // scan emits the seed first, then each merged state; for example, a call intent followed
        // by a handled intent pushes null, then the number, then null again.
        val disposable = showPreference.scan(initialState ?: getInitialState(), { viewState, partialState ->
            methodTag.logDebug { "Merging state:\n$viewState\nwith partial state:\n$partialState" }
            viewState + partialState
        }).subscribe(::pushState)

        disposable.watchLifecycle()
    }

    private fun getInitialState(): CustomerSupportViewState = CustomerSupportViewState()
}
