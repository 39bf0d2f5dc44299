/*
 * Lets the user pick a transaction to reverse, either from a list the presenter loads or by
 * looking one up by ID of at least 8 characters, and then go on to the approval-initiated screen.
 * Clicking a row in either list, or getting a fresh lookup result, stores that item in the shared
 * services through setReverseTransactionItem and enables Next. Next moves on only while that
 * stored item is non-null. The presenter renders view states that fill both lists, and it reads
 * the error-reaction and lookup streams that this view exposes.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.show
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.tigoapp_transaction_approve_fragment.view.*
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Both RecyclerViews use ReverseTransApproveAdapter; the fragment links them so that a pick in one
 * clears the selection in the other.
 */
class ReverseTransApproveFragment : RxFragment<ReverseTransApproveView, ReverseTransApproveViewState>(), ReverseTransApproveView  {

    private val transactionSubmission = PublishSubject.create<String>()
    private val tag = Tag(Layer.VIEW, this)
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * Holds the last lookup response that render stored. It is compared by reference, not by
     * equality.
     */
    private var lastStoredLookup: Any? = null


    /**
     * Built lazily on first use, so the check button and createPresenter share one presenter
     * instance.
     */
    private val tiledPresenter: ReverseTransApprovePresenter by lazy {
        ReverseTransApprovePresenter(AndroidSchedulers.mainThread(), fromServices {
            ReverseTransInteractorApproveClass(
                    api, preferences)
        }, requireContext())
    }

    /**
     * The TypeReference keeps the full generic type, so Jackson rebuilds a
     * ReverseTransApproveViewState from the saved JSON string.
     */
    override val deserializeState: (String) -> ReverseTransApproveViewState get() = { it: String -> ParserProvider.instance.readValue(it, object : TypeReference<ReverseTransApproveViewState>() {}) }

    override val createPresenter: (state: ReverseTransApproveViewState?) -> RxPresenter<ReverseTransApproveView, ReverseTransApproveViewState> get() = {
        tiledPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigoapp_transaction_approve_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Clears any item stored on an earlier visit, so Next can't act on a stale pick.
        fromServices{setReverseTransactionItem(null)}

        requireView().list_transactions.layoutManager = LinearLayoutManager(context)
        requireView().list_transactions.adapter = ReverseTransApproveAdapter(requireContext()).apply {
            // A list row replaces the stored item, scrolls the page to the bottom and clears the
            // lookup list's selection.
            onRowclicked = { item ->
                fromServices{setReverseTransactionItem(item)}
                requireView().scv_reversal_transaction.scrollTo(0,requireView().scv_reversal_transaction.bottom)
                (requireView().list_transactions_by_trnsID.adapter as ReverseTransApproveAdapter).clearSelectedButton(true)
                requireView().btn_next.isEnabled =true
            }
        }

        requireView().list_transactions_by_trnsID.layoutManager = LinearLayoutManager(context)
        requireView().list_transactions_by_trnsID.adapter = ReverseTransApproveAdapter(requireContext()).apply {
            // A lookup row does the same, but clears the main list's selection instead.
            onRowclicked = { item ->
                fromServices{setReverseTransactionItem(item)}
                requireView().btn_next.isEnabled =true
                (requireView().list_transactions.adapter as ReverseTransApproveAdapter).clearSelectedButton(true)
            }
        }

        requireView().check_transaction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // For example, "  1234567 " trims to 7 characters, so it gets the error border and
                // no lookup runs.
                if (isEmpty(getView().input)!=true) {
                    getView().input.setBackgroundResource(R.drawable.border)
                    // The raw text is sent, not the trimmed text checked above.
                    tiledPresenter.validateTransactionID(getView().input.text.toString())
                    (requireView().list_transactions_by_trnsID.adapter as ReverseTransApproveAdapter).clearSelectedButton(true)
                    (requireView().list_transactions.adapter as ReverseTransApproveAdapter).clearSelectedButton(true)
                    // Next stays disabled and the old result stays hidden until render shows a new
                    // lookup.
                    requireView().btn_next.isEnabled =false
                    requireView().lnr_transaction_item.hide()

                }else{
                    getView().input.setBackgroundResource(R.drawable.border_error)
                }
            }
        })

        requireView().btn_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Checks the shared item, not the button state, because a row click or a lookup
                // may have set it.
                if (fromServices{getreverseTransactionItem!=null}){
                    // Empties the ID field before leaving, so an old ID isn't shown on return.
                    getView().input.text.clear()
                    // Navigation is keyed by a route name from string resources and passes no
                    // arguments.
                    fromMainActivity { navigator }.goTo(getString(R.string.api_name_tigoapp_transaction_approve_initiated), null)
                }else{
                    requireView().btn_next.isEnabled =false
                }
            }
        })
    }

    /**
     * Returns true when the input is too short to look up, not only when it is blank.
     */
    fun isEmpty(editText: EditText): Boolean {
        val length = editText.text.toString().trim()

        // Checks if after trimming the String is empty or shorter than 8 characters
        if (length.isEmpty()) {
            return true
        }
        else if (length.length < 8) {
            return true
        } else {
            return false
        }
    }


    override fun render(viewState: ReverseTransApproveViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        // The message text and the list show one at a time. The adapter is still filled with
        // mResponse either way.
        if (viewState.data?.mResponse!=null){
            if (viewState.data?.Message!=""){
                requireView().no_transaction_essage.text = viewState.data?.Message
                requireView().no_transaction_essage.visibility= View.VISIBLE
                requireView().lnr_Transaction_list.visibility= View.GONE


            }else{
                requireView().no_transaction_essage.visibility= View.GONE
                requireView().lnr_Transaction_list.visibility = View.VISIBLE

            }

            (requireView().list_transactions.adapter as ReverseTransApproveAdapter).updateItems(viewState.data?.mResponse!!)
        }
        // The lookup result is applied only while the API state's string form is "IdleState()",
        // meaning no request is loading or failing.
        if (viewState.transactionbyIDResponse?.transactionID!=null && (viewState.currentApiState.toString().equals("IdleState()"))) {

            // A newly looked-up transaction becomes the stored item straight away, so Next can
            // proceed without a row click; a re-rendered one doesn't replace a row picked since.
            if (viewState.transactionbyIDResponse !== lastStoredLookup) {
                lastStoredLookup = viewState.transactionbyIDResponse
                fromServices{setReverseTransactionItem(viewState.transactionbyIDResponse)}
                requireView().btn_next.isEnabled =true
            }

            (requireView().list_transactions_by_trnsID.adapter as ReverseTransApproveAdapter).updateItem(
                    viewState.transactionbyIDResponse!!)
            // Shows the lookup result. The scroll waits 500 ms so the new row can lay out first,
            // and view?.let skips it if the view has been destroyed by then.
            requireView().lnr_transaction_item.show()
            Handler().postDelayed({view?.let { it.scv_reversal_transaction.scrollTo(0,it.scv_reversal_transaction.bottom) }}, 500)
        }

        // Drives the loading view and the error dialog from the API state. Dialog choices feed
        // into apiErrorReactionIntentions.
        handleApiState(context, tag.method("render"), viewState.currentApiState, getView().loading,
                apiErrorReactionIntentions, dialog = apiDialog)

    }

    override fun onResume() {
        // Rebinds the view's intention streams to the presenter on every resume, before the base
        // class resumes.
        presenter.bindIntentions(this)
        super.onResume()
        inMainActivity { setUpToolbar(ToolbarSetup(false,R.string.transaction_approval, showBackArrow = true), Navigator.SELFCARE_TAB) }

        val calendar = Calendar.getInstance()
        val time = calendar.time
        // Timestamp in day-month-year, 24-hour form, sent with the analytics event below.
        val formatter : SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val todayTime = formatter.format(time)
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(),"Transaction Approve") }

        fromServices{
            gaConfig.logEventTrigger(fromServices {preferences.retrieveIMEI()},todayTime,requireContext(),preferences.retrieveMsisdn(),"Transaction Reversal Approve","Transaction Reversal Approve","Self Care")
        }
    }

    /**
     * hide() exposes the subject only as an Observable, so subscribers can't push into it.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()!!

    /**
     * Exposes the transaction ID subject read-only for the presenter's lookup intention.
     */
    override fun TransactionbyIDIntentions(): Observable<String> = transactionSubmission.hide()!!

}
