/*
 * Shows an order summary for buying IPO shares and collects a PIN to pay for them. The quote
 * (share count or amount, plus price per share) is read from preferences when the view is created,
 * and the computed share count and total are written back when the user confirms. A confirm click
 * pushes the PIN into pinSubmissions, which the presenter receives through checkBalanceIntentions.
 * The presenter answers with view states that render draws. At Step.DISPLAY_RESULT, render shows a
 * transaction summary dialog built from the stored quote and the response, then moves to the IPO
 * details screen.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaView
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.Step
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.plan_payby_tigopesa_ipoorder.*

class PaybyTigoPesaIPOFragment :
        RxFragment<PaybyTigoPesaView, PaybyTigoPesaViewState>(),
        PaybyTigoPesaView {
    private val tag = Tag(Layer.VIEW, this)
    // A hot subject: a PIN emitted before the presenter subscribes is lost. The presenter reads it
    // only through checkBalanceIntentions.
    internal val pinSubmissions: PublishSubject<String> = PublishSubject.create()
    private val airtimeSubmissions: PublishSubject<String> = PublishSubject.create()
    private val apiErrorReactionIntentions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    // Handed to handleApiState on every render to hold the API error dialog.
    private val apiDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()
    var isCalled = false

    // Built on first access, so context must already be non-null at that point. Every call to
    // createPresenter returns this same instance.
    private val tiledPresenter by lazy {
        val scheduler = AndroidSchedulers.mainThread()
        val interactor = fromServices { PaybyTigoPesaInteractor(api, preferences, context!!) }
        PaybyTigoPesaIPOPresenter(scheduler, interactor, context!!)
    }

    // Rebuilds a saved view state from its JSON string with the shared Jackson parser.
    protected override val deserializeState: (String) -> PaybyTigoPesaViewState
        get() = { stringState -> ParserProvider.getInstance().readValue(stringState, object : TypeReference<PaybyTigoPesaViewState>() {}) }

    // The restored state argument is ignored; the lazily built presenter is returned as is.
    protected override val createPresenter: (PaybyTigoPesaViewState?) -> RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.plan_payby_tigopesa_ipoorder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val amount = fromServices { preferences.retrieveqouteamount() }
        val share = fromServices { preferences.retrievenoofshareqoute() }
        val price =  fromServices { preferences.retrievepricePerShare() }
        // Stays empty when the quote holds neither a share count nor an amount.
        var transamount = ""
        // A quote holds either a share count or an amount; the other one is derived from the price per share
        if (share.length > 0) {
            po_tigo_shares.text = share
            // Example: price 500 and share 4 give a total of 2000 Tsh.
            po_confirm_amount.text = (Integer.parseInt(price) * Integer.parseInt(share)).toString() + " Tsh"
            po_total_amount.text = (Integer.parseInt(price) * Integer.parseInt(share)).toString() + " Tsh"
            transamount = (Integer.parseInt(price) * Integer.parseInt(share)).toString()
        } else if (amount.length > 0) {
            // Integer division drops any remainder. Example: amount 1050 at price 100 gives 10
            // shares, so the total shown is 1000 Tsh, not 1050.
            po_tigo_shares.text = (Integer.parseInt(amount) / Integer.parseInt(price)).toString()
            po_confirm_amount.text = (Integer.parseInt(po_tigo_shares.text.toString()) * Integer.parseInt(price)).toString() + " Tsh"
            po_total_amount.text= (Integer.parseInt(po_tigo_shares.text.toString()) * Integer.parseInt(price)).toString() + " Tsh"
            transamount = (Integer.parseInt(po_tigo_shares.text.toString()) * Integer.parseInt(price)).toString()
        }
        po_shop_confirm_transaction.setOnClickListener {
            // Saves the final share count and amount so the result summary in render shows the
            // values actually submitted.
            fromServices { preferences.noofshareqoute(po_tigo_shares.text.toString()) }
            fromServices { preferences.qouteamount(transamount) }
            pinSubmissions.onNext(po_pin.getText())
        }

        po_shop_cancel.setOnClickListener {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_ipo_place_order), null, true)
            }
        }
        // Called after the listeners are attached.
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound in onCreate, before any view exists. This works because the subjects are plain
        // fields and need no views.
        presenter.bindIntentions(this)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                    title = getString(R.string.ipoordersummery),
                    showBackArrow = true), Navigator.MONEY_TAB)
        }
    }

    override fun render(viewState: PaybyTigoPesaViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }
        when (viewState.currentStep) {

            Step.DISPLAY_RESULT -> {
                // The share count and amount come from preferences as saved at the confirm click,
                // not from the view state.
                val transactionSummaries = mapOf(SummaryField.ORDER_ID to viewState.iporesponse?.orderNo, SummaryField.NO_OF_SHARES to fromServices { preferences.retrievenoofshareqoute() }, SummaryField.AMOUNT to fromServices { preferences.retrieveqouteamount() }, SummaryField.TRANSACTION_ID to viewState.iporesponse?.transactionId)
                inMainActivity {
                    showDialog(TransactionConfirmDialog(context!!, transactionSummaries, viewState.response?.description))
                }
                // Navigation starts right after the dialog is requested, so the dialog is shown
                // over the details screen.
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_ipo_details), null, true)
                }
            }

            else -> {
            }
        }
        // Runs for every state, so each render also empties the PIN field.
        renderPin(viewState.pin)
        handleApiState(context, tag.method("render"), viewState.currentApiState,
                loadingview_po, apiErrorReactionIntentions, dialog = apiDialog
        )
    }

    // Old errors are cleared first so only the current validation result is shown. The field is
    // then emptied so an entered PIN is never kept on screen.
    fun renderPin(field: ValidatableField<String>) {
        po_shop_confirm_error_messages.clearErrors()
        po_pin.render(field, po_shop_confirm_error_messages,name = R.string.pin_in_validation_phrase)
        po_pin.setText("")
        po_pin.clearFocus()
    }

    // Returning true marks the back press as handled. It leads to the same place-order screen as
    // the cancel button.
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_ipo_place_order), null, true)
        }
        return true
    }

    override fun checkBalanceIntentions(): Observable<String> {
        // hide() exposes the subject only as an Observable, so subscribers cannot push values into
        // it.
        return pinSubmissions.hide()
    }

    override fun checkAirtimeIntentions(): Observable<String> {
        return airtimeSubmissions.hide()
    }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        return apiErrorReactionIntentions.hide()
    }
}
