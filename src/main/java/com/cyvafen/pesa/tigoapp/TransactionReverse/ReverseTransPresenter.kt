/*
 * Builds the reverse-transaction screen state from three streams: the full list load, per-id
 * lookups fed through a subject, and the API state stream. Each emission becomes a PartialState,
 * scan folds it onto the previous full state, and the result is pushed to the view. bindIntentions
 * must run before validateTransactionID, because ids sent earlier are dropped.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class ReverseTransPresenter(
        scheduler: Scheduler? = null,
        private val interactor: ReverseTransInteractorClass,
        private val context: Context,
        private val initialState: ReverseTransViewState? = null) : RxPresenter<ReverseTransView, ReverseTransViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * PublishSubject keeps no history, so only ids emitted after bindIntentions subscribes reach
     * the API.
     */
    private val transactionIdRequests = PublishSubject.create<String>()

    override fun bindIntentions(view: ReverseTransView) {
        val tag = tag.method("bindIntentions")

        val loadData = interactor.getTransactionReverse()
                .map<PartialState> { DisplayItems(it) }

        val loadById = transactionIdRequests
                .flatMap { interactor.getTransactionReverseByID(it) }
                .map<PartialState> { TransactionByID(it) }

        val apiState = interactor.getApiStates.doOnNext {
            logDebug(tag) { "Got api state $it" }
        }.map<PartialState> { DisplayApiState(it) }

        val disposable = loadData.mergeWith(apiState).mergeWith(loadById)
                .observeOn(Schedulers.io())
                .scan(initialState ?: getInitialState()) { fullState: ReverseTransViewState, partialState: PartialState ->
                    fullState + partialState
                }.subscribe { pushState(it) }

        disposable.watchLifecycle()
    }

    /**
     * Requests one transaction. The result is folded into the chain built by bindIntentions, so
     * the states already pushed are carried forward.
     */
    fun validateTransactionID(transactionID: String ){
        transactionIdRequests.onNext(transactionID)
    }


    private fun getInitialState(): ReverseTransViewState = ReverseTransViewState(
            data = TransactionReverseResponse(null, null, null),
            transactionbyIDResponse = TransactionReverseData(null, null))
}
