/*
 * Builds and pushes the reverse-transaction approval screen's view states. bindIntentions merges
 * the approval list with API states; validateTransactionID runs a separate lookup for one ID
 * merged with the same API states. Both streams go through fold, which records each result in
 * latestState, so each stream builds on fields the other set.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReverseTransApprovePresenter(scheduler: Scheduler? = null,
                                   private val interactor: ReverseTransInteractorApproveClass,
                                   private val context: Context,
                                   private val initialState: ReverseTransApproveViewState? = null)
    : RxPresenter<ReverseTransApproveView, ReverseTransApproveViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Kept so the next validateTransactionID call can dispose the previous lookup first.
     */
    private var lookupDisposable: Disposable? = null

    /**
     * Last folded state; volatile because validateTransactionID reads it outside the lock to seed
     * its scan.
     */
    @Volatile
    private var latestState: ReverseTransApproveViewState? = null

    /**
     * Runs under the presenter lock so the list and lookup streams cannot lose each other's
     * update. Example: with no latest or initial state, DisplayApiState(s) gives the empty default
     * state with apiState s.
     */
    private fun fold(partialState: PartialState): ReverseTransApproveViewState = synchronized(this) {
        ((latestState ?: initialState ?: getInitialState()) + partialState).also { latestState = it }
    }

    override fun bindIntentions(view: ReverseTransApproveView) {

        val tag = tag.method("bindIntentions")

        val observable2 = interactor.getTransactionApprove()
          .map<PartialState> { result -> DisplayItems(result) }
          .mergeWith(
            interactor.getApiStates
              .doOnNext { logDebug(tag) { "Got api state $it" } }
              .map { DisplayApiState(it) }
          ).observeOn(Schedulers.io())

        // Each bind starts again from the initial state; later states fold into the shared state,
        // so states pushed here keep the transaction-by-ID field set by validateTransactionID.
        latestState = null
        // scan emits its seed before any fold, so each bind first pushes the initial state.
        observable2.scan(initialState ?: getInitialState()) { _, partialState ->
              fold(partialState)
          }.subscribe { pushState(it) }
          .watchLifecycle()
    }

    // to fetch the data to confirm the particular Pending Transaction
    fun validateTransactionID(transactionID: String) {

        val tag = tag.method("bindIntentions")

        // Every call starts another lookup and replaces the previous lookup subscription.
        val observable1 = interactor.getTransactionApproveByID(transactionID)
          .map<PartialState> { result -> TransactionByID(result) }
          .mergeWith(
            interactor.getApiStates
              .doOnNext { logDebug(tag) { "Got api state $it" } }
              .map { DisplayApiState(it) }
          ).observeOn(Schedulers.io())

        lookupDisposable?.dispose()
        // Seeding from the latest state makes the lookup's first push keep the list and API state
        // already shown.
        lookupDisposable = observable1.scan(latestState ?: initialState ?: getInitialState()) { _, partialState ->
              fold(partialState)
          }.subscribe { pushState(it) }
          .also { it.watchLifecycle() }

    }

    /**
     * Uses empty response objects instead of nulls when no initial state was passed.
     */
    private fun getInitialState(): ReverseTransApproveViewState =
      ReverseTransApproveViewState(
        data = TransactionReverseResponse(null, null, null),
        transactionbyIDResponse = TransactionReverseData(null, null)
      )
}
