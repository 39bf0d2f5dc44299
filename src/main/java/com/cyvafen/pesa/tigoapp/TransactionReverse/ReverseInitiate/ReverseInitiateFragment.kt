/*
 * Shows the transaction picked for reversal, reading its date, amount, ID and receiver from the
 * shared services, and takes the PIN to confirm it. Each tap on the confirm button pushes the
 * typed PIN through pinSubmissions, which the presenter sees as statementIntentions. The presenter
 * sends back view states to render. When a state reaches DISPLAY_RESULT, render shows a summary
 * dialog, clears the bundle offers and calls goToRoot. Every render also redraws the PIN field's
 * validation and hands the API state to handleApiState.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.ShopTransactionConfirmDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.reverse_initiate_fragment.*

import java.text.SimpleDateFormat
import java.util.Calendar

class ReverseInitiateFragment: RxFragment<ReverseInitiateView, ReverseInitiateViewState>(), ReverseInitiateView {

    /**
     * Marks log lines and API-state handling from render as coming from the view layer.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Carries the PIN text at each confirm tap and is exposed read-only through
     * statementIntentions.
     */
    private val pinSubmissions: PublishSubject<String> = PublishSubject.create<String>()
    /**
     * Passed to handleApiState so choices made in the API error dialog come out through
     * apiErrorReactionIntentions().
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()

    private var fileType = "PDF"

    private val apiDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.reverse_initiate_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // These lines use !!, so the shared reverse transaction item must be set before this view
        // is created, or this throws NullPointerException.
        transaction_date.text = fromServices { getreverseTransactionItem!!.transferDateTime }
        transaction_amount.text = fromServices { getreverseTransactionItem!!.amount }
        transaction_id.text = fromServices { getreverseTransactionItem!!.transactionID }
        transaction_receiver.text = fromServices { getreverseTransactionItem!!.receiverMSISDN }

        shop_confirm_transaction
                .setOnClickListener {
                    // Sends whatever the field holds at tap time, including empty text; validation
                    // comes back in the next rendered state.
                    pinSubmissions.onNext(pin.getText())
                }
        shop_cancel
                .setOnClickListener {
                        // Cancel goes through the activity's back handling, which leaves the
                        // reversal without a request.
                        inMainActivity { this.onBackPressed() }
                }
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding happens in onCreate; the subjects are field initialisers, so they already exist
        // before onViewCreated wires the buttons.
        presenter.bindIntentions(this)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.transaction_reversal,
                    showBackArrow = true), Navigator.SELFCARE_TAB)
        }
        fromServices{firebaseConfig.setCurrentScreen(requireContext(),"Transaction Reverse Initiate")}

        val c = Calendar.getInstance()
        // The pattern is day, short month name, four-digit year and 24-hour time, formatted in the
        // device's default locale.
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = df.format(c.time)

        fromServices{gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, formattedDate,requireContext(),preferences.retrieveMsisdn(),"Transaction Reversal Initiate","Transaction Reversal Initiate","Self Care")}
    }

    override val deserializeState = { json: String -> ParserProvider.instance.readValue<ReverseInitiateViewState>(json, object : TypeReference<ReverseInitiateViewState>() {}) }
    /**
     * The saved state is ignored, and every call returns the same lazily built presenter.
     */
    override val createPresenter = { viewState:ReverseInitiateViewState? -> tiledPresenter }

    override fun render(viewState: ReverseInitiateViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        when (viewState.currentStep) {

            Step.DISPLAY_RESULT -> {
                    inMainActivity{
                        showDialog(ShopTransactionConfirmDialog(requireContext(),viewState.getSummaryFields(),viewState.response?.mResponse?.responseMessage))
                    }
                // Clears the cached bundle offers before leaving this screen.
                fromServices{getBuybundle.offers=null}
                    goToRoot()
            }
            else -> {}
        }
        // Runs on every render, so the PIN text is wiped and loses focus after each state change,
        // not only after a failed attempt.
        renderPin(viewState.pin)

        handleApiState(context, tag.method("render"),
                viewState.currentApiState,
                loadingview,
                apiErrorReactionIntentions, {},
                apiDialog)
    }
    fun renderPin(field: ValidatableField<String>) {
        // Old errors are cleared first, so only the current field's messages are shown.
        shop_confirm_error_messages.clearErrors()
        pin.render(field, shop_confirm_error_messages,
                R.string.pin_in_validation_phrase)
        pin.setText("")
        pin.clearFocus()
    }

    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()!!
    override val statementIntentions : Observable<String>
        get() = pinSubmissions.hide()!!
    /**
     * Built lazily, so requireContext is first called on first use, after the fragment is
     * attached, and not at construction.
     */
    private val tiledPresenter: ReverseInitiatePresenter by lazy {
        ReverseInitiatePresenter(AndroidSchedulers.mainThread(), fromServices { ReverseInitiateInteractorclass(api, preferences, requireContext()) }, requireContext())
     }
}
