/*
 * Adds contact-picker input to the money-transfer presenter by merging the base input stream with
 * three view streams. These streams open the picker, pick a recipient, and filter contacts by a
 * search query. Each one is mapped into a PartialState for the base presenter to consume.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryThrottler
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferPresenter
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

abstract class ContactPickerPresenter(
    scheduler: Scheduler,
    interactor: MoneyTransferInteractor,
    initialState: ContactPickerViewState?,
    private val liveSearchDelayMs: Int
) : MoneyTransferPresenter(scheduler, interactor, initialState) {

    private val tag: Tag by lazy { Tag(Layer.PRESENTER, this) }

    /**
     * The view is cast to ContactPickerView, so any other view type throws ClassCastException
     * here.
     */
    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        return super.handleInput(view)
            .mergeWith(handleContactsInput(view as ContactPickerView))
    }

    private fun handleContactsInput(view: ContactPickerView): Observable<PartialState> {
        val showPicker = view.showPickerIntentions()
            .map { ShowContactPicker(true) as PartialState }

        val selectContact = view.contactSelectedIntentions()
            .map { ContactSelected(it) as PartialState }

        // Queries are throttled by SearchQueryThrottler using liveSearchDelayMs before the
        // filtering is moved onto the computation scheduler.
        val searchFor = view.searchContactsIntentions()
            .compose(SearchQueryThrottler(liveSearchDelayMs))
            .doOnNext { query -> logDebug(tag.method("handleContactsInput")) { "Received search query: $query" } }
            .observeOn(Schedulers.computation())
            .map { query ->
                val filteredContacts = currentContactList
                    .filter { contact -> contact.fullName.contains(query, ignoreCase = true) }
                return@map Pair(query, filteredContacts)
            }
            .map { result -> FilteredContacts(result.first, result.second) as PartialState }

        return showPicker
            .mergeWith(selectContact)
            .mergeWith(searchFor)
    }
}
