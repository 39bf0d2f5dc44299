/*
 * Sets up the shared money-transfer screen for cashing out through an agent. It builds a cash-out
 * presenter, turns saved JSON back into view state and relabels the form so the receiver field
 * asks for an agent number. The base fragment calls createPresenter to get its presenter,
 * renderReceiverNumber to show validation for the agent field, and submittedForm to read what the
 * user entered. When the view is created, it also reports the screen and a "Cash Out" event to
 * analytics.
 */
package com.cyvafen.pesa.transfers.cashout

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.database.CashOutRepository
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.SubmittedFormTopUp
import com.cyvafen.pesa.domain.transfers.cashout.CashOutPresenter
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.AgentsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar

class CashOutFragment : MoneyTransferFragment(
    layoutId = R.layout.money_transfer_fragment,
    formLayoutId = R.layout.cash_out_form
) {

    override val submittedFormTopUp: SubmittedFormTopUp
        get() = TODO("not implemented")

    /**
     * The anonymous TypeReference keeps the full MoneyTransferViewState type at runtime, so
     * Jackson's readValue knows what to build from the JSON.
     */
    override val deserializeState: (json: String) -> MoneyTransferViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<MoneyTransferViewState>() {}) }

    /**
     * Each call builds a new repository, interactor and presenter, and the presenter's results are
     * delivered on the Android main thread.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = { initialState ->
            val scheduler = AndroidSchedulers.mainThread()
            val api = fromServices { api }
            val repository = CashOutRepository(requireContext())
            val moneyTransferInteractor = CashOutInteractor(
                dependencies = AgentsDependencies(
                    repository, resources, api, fromServices { preferences }, fromServices { getCachedParameters }
                ))

            CashOutPresenter(scheduler, moneyTransferInteractor)
        }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // The base setup runs first, and then the generic transfer form is relabelled for
        // cash-out.
        super.onViewCreated(view, savedInstanceState)
        transactionConfirmView.setScreenDescription(R.string.you_will_cashout_from_the_agent)
        // An agent number is typed in by hand, so the contact picker button on the receiver field
        // is hidden.
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).hideChooseButton()
        val captionReceiver = requireView().findViewById<TextView>(R.id.caption)

        captionReceiver .text = getString(R.string.from)
        requireView().findViewById<AutoCompleteTextView>(R.id.input).hint =
            getString(R.string.enter_a_valid_agent_number)
        requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).hint =
            getString(R.string.enter_amount_to_cash_out)

        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "Cash Out")
        }

        // The timestamp is day, short month name, four-digit year and 24-hour time, using the
        // device's default locale and time zone.
        val cal = Calendar.getInstance()
        val date = cal.time
        val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        fromServices {
            // The inner fromServices call reads the device identifier from preferences, and the
            // subscriber number comes from the same preferences. "Cash Out" fills all three label
            // slots.
            gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, formatter.format(date),
                requireContext(),
                preferences.retrieveMsisdn(), "Cash Out", "Cash Out", "Cash Out")
        }
    }

    /**
     * The toolbar gets the cash-out title and a back arrow, and the money tab is shown as
     * selected.
     */
    override fun setUpToolbar() = inMainActivity {
        setUpToolbar(
            ToolbarSetup(
                titleId = R.string.cash_out,
                showBackArrow = true
            ),
            tab = Navigator.MONEY_TAB
        )
    }

    /**
     * overwritePrevious is false, so the agent number's error is added to the shared form error
     * list instead of replacing the messages already there.
     */
    override fun renderReceiverNumber(receiver: ValidatableField<String>) {
        requireView().findViewById<ContactInput>(R.id.receiver_number_input)
            .render(
                field = receiver,
                errorMessages = requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages),
                name = R.string.agent_number,
                overwritePrevious = false
            )
    }

    /**
     * The form is read from the views again on each access. Amount text that isn't a number
     * becomes 0.0: "250" gives 250.0, while "" or "abc" gives 0.0.
     */
    override val submittedForm: SubmittedForm get() = SubmittedForm(
        receiverNumber = requireView().findViewById<ContactInput>(R.id.receiver_number_input).text,
        amount = requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull()
            ?: 0.0,
        description = requireView().findViewById<CaptionedSubmission>(R.id.description_input).text
    )
}
