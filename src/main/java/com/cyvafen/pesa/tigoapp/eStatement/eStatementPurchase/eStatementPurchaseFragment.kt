/*
 * Shows one e-statement purchase screen: it fills price, title and email from a shared statement
 * item, lets the user pick PDF or Excel, and on confirm checks the email, writes format, email and
 * validity back into that item, then emits the entered PIN. PIN strings and API error reactions
 * leave through two subjects that the presenter subscribes to once intentions are bound in
 * onCreate. View states come back through render, which resets the PIN field each time, drives the
 * loading view and error dialog, and on a result step shows a summary dialog and returns to the
 * root.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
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

/**
 * Acts both as the host fragment and as the view contract its own presenter binds to.
 */
class eStatementPurchaseFragment : RxFragment<eStatementPurchaseView, EstatementPurchaseViewState>(), eStatementPurchaseView {
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Carries each confirmed PIN; internal rather than private, and exposed read-only through
     * statementIntentions.
     */
    internal val pinSubmissions = PublishSubject.create<String>()
    /**
     * Receives the user's reaction to an API error dialog that handleApiState shows, and is
     * exposed through apiErrorReactionIntentions.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * Stays "PDF" unless the Excel radio is checked, and changes only when a radio becomes
     * checked, never when one is unchecked.
     */
    internal var fileType: String = "PDF"

    /**
     * Built lazily on first use because its construction calls requireContext(), which throws
     * before the fragment is attached.
     */
    private val tiledPresenter by lazy {
        eStatementPurchasePresenter(
            AndroidSchedulers.mainThread(),
            fromServices {
                eStatementPurchaseInteractorclass(api, preferences, requireContext())
            },
            requireContext()

        )
    }

    /**
     * The safe call makes the returned view nullable, matching the platform signature.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater?.inflate(R.layout.estatement_purchase_fragment, container, false)


    /**
     * Logs the statement period as an analytics event; the title is compared case-insensitively
     * against four known periods, and any other title logs nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Log the selected statement period to analytics
        if (fromServices { geteStatementItem.title }.equals("Current Month", ignoreCase = true)) {
            val cal = Calendar.getInstance()
            val date =  cal.time
            // The timestamp shows day, abbreviated month, four-digit year and 24-hour time, using
            // the device's default locale and time zone.
            val format1 = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val transTime = format1.format(date)

            fromServices {
                gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, transTime, requireContext(), preferences.retrieveMsisdn(), "Current Month", "Current Month","Self Care")
            }
        } else if (fromServices { geteStatementItem.title }.equals("Last Month", ignoreCase = true)) {
            val cal = Calendar.getInstance()
            val date = cal.time
            val format1 = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val transTime = format1.format(date)
            fromServices {
                gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, transTime, requireContext(), preferences.retrieveMsisdn(), "Last Month","Last Month","Self Care")
            }
        } else if (fromServices { geteStatementItem.title }.equals("Last 3 Months", ignoreCase = true)) {
            val cal = Calendar.getInstance()
            val date =  cal.time
            val format1 = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val transTime = format1.format(date)
            fromServices {
                gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, transTime, requireContext(), preferences.retrieveMsisdn(), "Last 3 Months", "Last 3 Months","Self Care")
            }
        } else if (fromServices { geteStatementItem.title }.equals("Last 6 Months", ignoreCase = true)) {
            val cal = Calendar.getInstance()
            val date =  cal.time
            val format1 = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val transTime = format1.format(date)
            fromServices {
                gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, transTime, requireContext(), preferences.retrieveMsisdn(), "Last 6 Months", "Last 6 Months", "Self Care")
            }
        }

        // Title and fee are shown as stored in the shared item, with no formatting here.
        val statmntType : TextView = view!!.findViewById(R.id.statement_type)
        statmntType.text = fromServices { geteStatementItem.title }

        val statmntPrise : TextView = view!!.findViewById(R.id.statement_price)
        statmntPrise.text = fromServices { geteStatementItem.fee }

        // Prefills the email from preferences; the user may overwrite it before confirming.
        val email : EditText = view!!.findViewById(R.id.form_email)
        email.setText(fromServices { preferences.retrieveEmail() })

        view!!.findViewById<RadioButton>(R.id.radio_pdf).setOnCheckedChangeListener { compoundButton, isActive ->
            if (isActive) {
                fileType = "PDF"
            }
        }

        view!!.findViewById<RadioButton>(R.id.radio_excel).setOnCheckedChangeListener { compoundButton, isActive ->
            if (isActive) {
                fileType = "EXCEL"
            }
        }

        // On confirm, validation only sets the border and the isvalidEmail flag; the PIN is
        // emitted in every branch, whether or not the email is valid.
        view!!.findViewById<Button>(R.id.shop_confirm_transaction).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A blank or whitespace-only email takes the error path without running the regex.
                if (!isEmpty(view!!.findViewById(R.id.form_email))) {
                    if (isEmailValid(view!!.findViewById(R.id.form_email))) {
                        view!!.findViewById<EditText>(R.id.form_email).setBackgroundResource(R.drawable.border)
                        fromServices {
                            geteStatementItem.isvalidEmail = true
                        }
                    } else {
                        view!!.findViewById<EditText>(R.id.form_email).setBackgroundResource(R.drawable.border_error)
                        fromServices {
                            geteStatementItem.isvalidEmail = false
                        }
                    }
                } else {
                    view!!.findViewById<EditText>(R.id.form_email).setBackgroundResource(R.drawable.border_error)
                    fromServices {
                        geteStatementItem.isvalidEmail = false
                    }
                }

                // Writes the chosen format and the raw email text into the shared item before the
                // PIN is emitted, so both are already set when the presenter reacts to the PIN.
                fromServices {
                    geteStatementItem.filetype = fileType
                    geteStatementItem.email = view!!.findViewById<EditText>(R.id.form_email).text.toString()
                }

                val cal = Calendar.getInstance()
                val date =  cal.time
                val format1 = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val transTime = format1.format(date)
                fromServices {
                    gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, transTime, requireContext(), preferences.retrieveMsisdn(), "E-Statement Purchase PIN Confirmation", "E-Statement Purchase PIN Confirmation","Self Care")
                }
                // Emitting here is what triggers the purchase request through statementIntentions.
                pinSubmissions.onNext(view!!.findViewById<PinSubmission>(R.id.pin).getText())
            }

        })

        view!!.findViewById<Button>(R.id.shop_cancel).setOnClickListener {
            inMainActivity {
                this.onBackPressed()
            }
        }

        // The superclass is called only after every listener has been attached.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Trimming drops every character at or below the space code at both ends, so a field holding
     * only spaces, tabs or newlines counts as empty.
     */
    fun isEmpty(editText: EditText): Boolean {
        val value = editText.text.toString()
        return value.trim { it <= ' ' }.isEmpty()
    }

    fun isEmailValid(editText: EditText): Boolean {
        return "^\\w+([-+.\']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$".toRegex().matches(editText.text)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding happens once per creation, before the view exists, so the subjects are
        // subscribed before any click can emit.
        presenter.bindIntentions(this)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title comes from the cached bundle item, not from the statement item.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(title = fromServices { getcachedBuybundleitem.headerName }, showBackArrow = true),
                Navigator.SELFCARE_TAB)
        }

        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "E-Statement Purchase")
        }
    }


    /**
     * A TypeReference keeps the full generic type when Jackson parses the saved JSON state.
     */
    override val deserializeState: (String) -> EstatementPurchaseViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<EstatementPurchaseViewState>() {}) }
    /**
     * The saved state passed in is ignored; the same lazy presenter instance is returned every
     * time.
     */
    override val createPresenter: (EstatementPurchaseViewState?) -> RxPresenter<eStatementPurchaseView, EstatementPurchaseViewState>
        get() = { tiledPresenter }


    override fun render(viewState: EstatementPurchaseViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        // Only DISPLAY_RESULT has an effect; every other step falls through to the PIN and API
        // rendering below.
        when(viewState.currentStep) {
            Step.DISPLAY_RESULT -> {
                inMainActivity {

                    showDialog(ShopTransactionConfirmDialog(requireContext(), viewState.summaryFields, viewState.response?.ResponseMessage))

                }
                // Clears the cached offers before going back to the root screen.
                fromServices { getBuybundle.offers = null }
                goToRoot()
            }
            else -> {}
        }
        // Runs on every render, so any PIN the user typed is cleared whenever a new state arrives.
        renderPin(viewState.pin)

        // Shows or hides the loading overlay and the error dialog for the current API state; a
        // choice made in that dialog is pushed into apiErrorReactionIntentions.
        handleApiState(context,
            tag.method("render"),
            viewState.currentApiState,
            view!!.findViewById<RelativeLayout>(R.id.loadingview),
            apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }

    /**
     * Errors are cleared first so messages from an earlier state do not pile up with the new ones.
     */
    fun renderPin(field: ValidatableField<String>) {
        (view!!.findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages)).clearErrors()
        view!!.findViewById<PinSubmission>(R.id.pin).render(field, view!!.findViewById(R.id.shop_confirm_error_messages), R.string.pin_in_validation_phrase)
        view!!.findViewById<PinSubmission>(R.id.pin).setText("")
        view!!.findViewById<PinSubmission>(R.id.pin).clearFocus()
    }

    /**
     * hide() exposes the stream without the subject, so subscribers cannot push values into it.
     */
    override val statementIntentions: Observable<String>
        get() = pinSubmissions.hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()
}
