/*
 * Lets the user pick a past transaction to reverse, either from a list of recent transactions or
 * by looking one up with an ID typed into the input, and then moves to the reversal-initiated
 * screen. The chosen item is kept in the services object through setReverseTransactionItem, and
 * the Next button reads it back before it navigates. render takes view states from
 * ReverseTransPresenter, fills both lists and the transaction count, and passes loading and error
 * display to handleApiState. A row click in either list clears the selection in the other list's
 * adapter, and intentions are bound to the presenter on every resume.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.show
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ReverseTransFragment : RxFragment<ReverseTransView, ReverseTransViewState>(), ReverseTransView {

    private val transactionSubmission = PublishSubject.create<String>()

    /**
     * Turns a saved state string back into a ReverseTransViewState with the shared Jackson parser;
     * the anonymous TypeReference keeps the full generic type at runtime.
     */
    override val deserializeState get() = {
        string: String -> ParserProvider.instance.readValue<ReverseTransViewState>(string, object : TypeReference<ReverseTransViewState>() {})
    }

    /**
     * Ignores the restored state it is given and always hands back the same lazily built
     * presenter, so every call shares one instance.
     */
    override val createPresenter: (ReverseTransViewState?) -> RxPresenter<ReverseTransView, ReverseTransViewState> get() {
        return {
            _ -> tiledPresenter
        }

    }

    private val tag = Tag(Layer.VIEW, this)
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * Holds the last lookup result copied into services; render compares it by identity so
     * re-rendering the same result neither resets the chosen item nor re-enables Next.
     */
    private var lastStoredLookup: Any? = null

    /**
     * Built on first access; requireContext throws if the fragment is not attached, so the first
     * access must come while it is attached.
     */
    private val tiledPresenter: ReverseTransPresenter by lazy {
        val scheduler = AndroidSchedulers.mainThread()
        val rtic = fromServices { ReverseTransInteractorClass(api, preferences) }
        val context = getContext()
        ReverseTransPresenter(scheduler, rtic, requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigoapp_transaction_reverse_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears any item left from an earlier visit, so Next cannot go ahead until a row is
        // picked or a lookup succeeds.
        fromServices { setReverseTransactionItem(null) }
        requireView().findViewById<TextView>(R.id.transaction_count).text =
            getString(R.string.last_transactions_count, "0")
        requireView().findViewById<RecyclerView>(R.id.list_transactions).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter =
            ReverseTransAdapter(requireContext()).apply {
                // A recent-list pick stores the item, scrolls to the bottom of the screen, clears
                // the lookup list's selection and enables Next.
                onRowclicked = { item ->
                    fromServices { setReverseTransactionItem(item) }
                    requireView().findViewById<ScrollView>(R.id.scv_reversal_transaction).scrollTo(
                        0, requireView().findViewById<ScrollView>(R.id.scv_reversal_transaction).bottom)
                    (requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter as ReverseTransAdapter).clearSelectedButton(
                        true
                    )
                    requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
                }
            }

        requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter =
            ReverseTransAdapter(requireContext()).apply {
                // A lookup-list pick does the same without scrolling, clearing the recent list's
                // selection instead.
                onRowclicked = { item ->
                    fromServices { setReverseTransactionItem(item) }
                    requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
                    (requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter as ReverseTransAdapter).clearSelectedButton(
                        true
                    )
                }
            }


        // Inputs that fail isEmpty only get the error border; otherwise the presenter validates
        // the ID, both selections are cleared, Next is disabled and the lookup panel is hidden
        // until render shows a new result.
        requireView().findViewById<Button>(R.id.check_transaction).setOnClickListener {
             if (isEmpty(requireView().findViewById(R.id.input))) {
                requireView().findViewById<EditText>(R.id.input).setBackgroundResource(R.drawable.border_error)
            } else {
                requireView().findViewById<EditText>(R.id.input).setBackgroundResource(R.drawable.border)

                tiledPresenter.validateTransactionID(requireView().findViewById<EditText>(R.id.input).text.toString())
                (requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter as ReverseTransAdapter).clearSelectedButton(
                    true
                )
                (requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter as ReverseTransAdapter).clearSelectedButton(
                    true
                )
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.lnr_transaction_item).hide()
            }

        }
        // Navigation happens only once an item is stored; the input is cleared first, and the
        // destination is named by a string resource.
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            if (fromServices { getreverseTransactionItem != null }) {
                 (requireView().findViewById<EditText>(R.id.input).text).clear()
                fromMainActivity { navigator }.goTo(
                    getString(R.string.api_name_tigoapp_transaction_reverse_initiated),
                    null
                )
            } else {
                requireView().findViewById<Button>(R.id.btn_next).isEnabled = false
            }
        }

    }

    // Trims surrounding whitespace; a blank ID or one shorter than 8 characters counts as empty
    fun isEmpty(editText: EditText): Boolean {
        // Trims by hand: i moves forward over leading characters at or below the space character,
        // then length moves back over trailing ones. For "  1234567890 " i stops at 2 and length
        // at 11, leaving "1234567890" (10 characters, so not empty); for an all-blank string i
        // passes length and the result is empty.
        val str: CharSequence = editText.text.toString()
        var length = str.length - 1
        var matched = 0
        var i = 0
        while (i <= length) {
            val bln2 = str[if (matched == 0) i else length] <= ' '
            if (matched == 0) {
                if (!bln2) {
                    matched = 1
                } else {
                    i++
                }
            } else if (!bln2) {
                break
            } else {
                length--
            }
        }
        val res = str.subSequence(i, length + 1).toString()

        return when {
            res.isEmpty() -> true
            res.length < 8 -> true
            else -> false
        }
    }

    override fun render(viewState: ReverseTransViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }
        //render Transactions
        if (viewState.data?.mResponse != null) {
            // An empty Message shows the list; any other Message replaces it with that text,
            // though the list adapter is still updated below either way.
            if(viewState.data.Message != ""){
                requireView().findViewById<TextView>(R.id.no_transaction_essage).text =
                    viewState.data.Message
                requireView().findViewById<TextView>(R.id.no_transaction_essage).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnr_Transaction_list).visibility = View.GONE
            }else{
                requireView().findViewById<TextView>(R.id.no_transaction_essage).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnr_Transaction_list).visibility = View.VISIBLE
            }
            (requireView().findViewById<RecyclerView>(R.id.list_transactions).adapter as ReverseTransAdapter).apply {

                    // mResponse was checked for null just above.
                    updateItems(viewState.data.mResponse!!.toMutableList())
                }
            requireView().findViewById<TextView>(R.id.transaction_count).text =
                getString(R.string.last_transactions_count, "${viewState.data.mResponse!!.size}")
        }

        if (viewState.transactionbyIDResponse?.transactionID != null) {
            // The lookup result is applied only when the api state's string form is exactly
            // "IdleState()".
            if (viewState.currentApiState.toString() == "IdleState()") {
                // Only a new result object is stored and enables Next, so a later render of the
                // same state keeps a different row the user picked since.
                if (viewState.transactionbyIDResponse !== lastStoredLookup) {
                    lastStoredLookup = viewState.transactionbyIDResponse
                    fromServices { setReverseTransactionItem(viewState.transactionbyIDResponse) }
                    requireView().findViewById<Button>(R.id.btn_next).isEnabled = true
                }
                (requireView().findViewById<RecyclerView>(R.id.list_transactions_by_trnsID).adapter as ReverseTransAdapter).apply {
                    updateItem(viewState.transactionbyIDResponse)
                }

                requireView().findViewById<LinearLayout>(R.id.lnr_transaction_item).show()
                // The scroll waits 500 ms so the newly shown panel can lay out first; the view is
                // read again inside the callback and null-checked, so nothing happens if the view
                // is gone by then.
                Handler().postDelayed({
                    val scrollView = view?.findViewById<ScrollView>(R.id.scv_reversal_transaction)
                    scrollView?.scrollTo(
                        0, scrollView.bottom
                    )
                }, 500)
            }
        }


        // Runs on every render, whatever the data, so the loading overlay and error dialog always
        // follow the current api state.
        handleApiState(
            context, tag.method("render"), viewState.currentApiState,
            loadingView = requireView().findViewById<FrameLayout>(R.id.loading),
            apiErrorReactionsObserver = apiErrorReactionIntentions,
            dialog = apiDialog
        )


    }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        // hide() exposes the subject only as an Observable, so subscribers cannot push values into
        // it.
        return apiErrorReactionIntentions.hide()!!
    }

    override fun TransactionbyIDIntentions(): Observable<String> {
        return transactionSubmission.hide()!!
    }


    override fun onResume() {
        // Intentions are bound again on each resume, before the base class's onResume runs.
        presenter.bindIntentions(this)

        super.onResume()

        // Sets the toolbar title and back arrow, and marks the self-care tab in the main activity.
        inMainActivity { setUpToolbar(
            ToolbarSetup(
                titleId = R.string.transaction_reversal,
                showBackArrow = true
            ), Navigator.SELFCARE_TAB
        ) }

        fromServices {
            firebaseConfig.setCurrentScreen(
                this@ReverseTransFragment.context,
                "Transaction Reverse"
            )
        }
        val calendarEvent: Calendar = Calendar.getInstance()
        val currentDate: Date = calendarEvent.time
        // Uses the default locale, so the month appears as a short month name in that locale's
        // language.
        val dateFormat: DateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val date: String = dateFormat.format(currentDate)

        fromServices {
            // Logs a screen event with the stored IMEI, the formatted time, the stored msisdn and
            // fixed category and label strings.
            gaConfig.logEventTrigger(
                fromServices { preferences.retrieveIMEI() },
                date,
                this@ReverseTransFragment.context,
                preferences.retrieveMsisdn(),
                "Transaction Reversal",
                "Transaction Reversal",
                "Self Care"
            )
        }
    }

}
