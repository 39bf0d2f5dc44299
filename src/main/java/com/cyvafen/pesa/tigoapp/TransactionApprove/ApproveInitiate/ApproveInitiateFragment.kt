/*
 * Screen for approving or rejecting a pending transaction reversal and confirming the choice with
 * a PIN. It fills its text fields from the reversal item held in shared services and writes the
 * approve or reject choice back onto that same item as a string flag. Each confirm click pushes
 * the PIN text into a subject that the presenter observes. The presenter's states come back
 * through render, which on DISPLAY_RESULT shows a result dialog, clears the shared offers and
 * returns to root, then re-renders the PIN field and the API loading or error state. The presenter
 * is bound in onCreate, which Android runs before the view is created.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.ShopTransactionConfirmDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

class ApproveInitiateFragment : RxFragment<ApproveInitiateView, ApproveInitiateViewState>(), ApproveInitiateView {

    private val tag = Tag(Layer.VIEW, this)

    /**
     * Each confirm click emits the PIN text here, and statementIntentions exposes it as a
     * read-only stream.
     */
    private val pinSubmissions = PublishSubject.create<String>()

    /**
     * Reactions from the API error dialog flow through here to the presenter, and handleApiState
     * is given this subject on every render.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()



    /**
     * Passed to handleApiState on each render as the dialog slot it uses for API errors.
     */
    private val apiDialog =
        DismissableDialog<ApiErrorReactionDialog>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater?.inflate(R.layout.approve_initiate_fragment, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // These fields come from the shared reversal item, not from the view state, so that item
        // must already be set when the view is created.
        view!!.findViewById<TextView>(R.id.transaction_date).text = fromServices { (getreverseTransactionItem!!.transferDateTime) }

        view.findViewById<TextView>(R.id.transaction_amount).text = fromServices { (getreverseTransactionItem!!.amount) }

        view.findViewById<TextView>(R.id.transaction_id).text = fromServices { (getreverseTransactionItem!!.transactionID) }

        view.findViewById<TextView>(R.id.transaction_receiver).text = fromServices { (getreverseTransactionItem!!.senderMSISDN) }

        //approval is the default selection
        fromServices { getreverseTransactionItem!!.isRejection = "false" }

        // Only the newly checked button writes the flag, so it follows the last selection, and
        // events for a button being unchecked are ignored.
        view.findViewById<RadioButton>(R.id.radio_approve_reversal).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {


                fromServices { getreverseTransactionItem!!.isRejection = "false" }
            }
        }

        view.findViewById<RadioButton>(R.id.radio_reject_reversal).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {


                fromServices { getreverseTransactionItem!!.isRejection = "true" }
            }
        }





        // The PIN is read when the button is clicked, and the matching validation result comes
        // back through renderPin.
        view.findViewById<Button>(R.id.shop_confirm_transaction).setOnClickListener { pinSubmissions.onNext(view.findViewById<PinSubmission>(R.id.pin).getText()) }

        // Cancel hands off to the activity's back handling.
        view.findViewById<Button>(R.id.shop_cancel).setOnClickListener { inMainActivity { onBackPressed() } }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding in onCreate subscribes the presenter to the intention streams once for each
        // fragment instance.
        presenter.bindIntentions(this)
    }

    override fun onResume() {
        super.onResume()


        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.transaction_approval
                ), Navigator.SELFCARE_TAB
            )
        }

        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Transaction Approve Initiate") }


        // The timestamp uses the device's default locale and time zone: a two-digit day, an
        // abbreviated month name, a four-digit year and a 24-hour time.
        val c = Calendar.getInstance()
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = df.format(c.time)

        // The analytics event, with the IMEI and MSISDN, is logged each time the screen resumes.
        fromServices { gaConfig.logEventTrigger(fromServices { (preferences.retrieveIMEI()) }, formattedDate, requireContext(), preferences.retrieveMsisdn(), "Transaction Approval Confirmation", "Transaction Approval Confirmation", "Self Care") }

    }


    /**
     * Restores saved state by parsing its string form with the shared parser, and the
     * TypeReference keeps the concrete state type.
     */
    override val deserializeState: (String) -> ApproveInitiateViewState
        get() = { ParserProvider.instance.readValue<ApproveInitiateViewState>(it, object : TypeReference<ApproveInitiateViewState>() {})}

    /**
     * The restored state is ignored, and this always returns the same lazily built presenter.
     */
    override val createPresenter: (ApproveInitiateViewState?) -> RxPresenter<ApproveInitiateView, ApproveInitiateViewState>
        get() = { tiledPresenter }

    /**
     * Built on first access, which requires an attached fragment because requireContext throws
     * otherwise.
     */
    private val tiledPresenter by lazy {
        ApproveInitiatePresenter(AndroidSchedulers.mainThread(),
            fromServices { ApproveInitiateInteractorclass(api, preferences, requireContext()) }, requireContext())
    }
    override val statementIntentions: Observable<String>
        get() = pinSubmissions.hide()


    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()


    override fun render(viewState: ApproveInitiateViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }
        // Only DISPLAY_RESULT navigates, and every other step falls through to the PIN and API
        // rendering.
        when (viewState.currentStep) {

            Step.DISPLAY_RESULT -> {
                inMainActivity {
                    showDialog(ShopTransactionConfirmDialog(requireContext(), viewState.getSummaryFields(), viewState.response?.mResponse?.responseMessage))
                }

                // Clears the offers cached in shared services once the result has been shown.
                fromServices { getBuybundle.offers = null }


                goToRoot()
            }
            else -> {}
        }
        // Runs for every state, after the result branch.
        renderPin(viewState.pin)
        handleApiState(context,
            tag.method("render"), viewState.currentApiState,
            view!!.findViewById<RelativeLayout>(R.id.loadingview), apiErrorReactionIntentions, dialog = apiDialog
        )
    }

	

    /**
     * Clears the previous error messages first so that only the current field's errors show, then
     * empties and unfocuses the PIN entry, so each rendered state leaves the PIN blank.
     */
    fun renderPin(field: ValidatableField<String>) {
        view!!.findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages).clearErrors()

        view!!.findViewById<PinSubmission>(R.id.pin).render(field, view!!.findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages), R.string.pin_in_validation_phrase)
        view!!.findViewById<PinSubmission>(R.id.pin).setText("")
        view!!.findViewById<PinSubmission>(R.id.pin).clearFocus()
    }



}
