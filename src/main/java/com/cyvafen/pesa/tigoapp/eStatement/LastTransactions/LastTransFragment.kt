/*
 * Shows the user's recent transactions. The fragment binds its intention streams to a presenter
 * that is built lazily. It renders each view state the presenter sends back and fills a list with
 * the transactions that come back. A PIN dialog stays open while the state asks for a PIN. A
 * submitted PIN goes out through submitPinIntentions, and cancelling navigates back. Loading and
 * API errors go to handleApiState, which pushes the chosen error reactions into
 * apiErrorReactionIntentions. Analytics events are logged when the view is created and again on
 * resume.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.tigoapp_last_five_trans_fragment.view.*

import java.text.SimpleDateFormat
import java.util.Calendar

class LastTransFragment : RxFragment<LastTransView, LastTransViewState>(), LastTransView {
    private val tag = Tag(Layer.VIEW, this)

    override val deserializeState: (String) -> LastTransViewState =
            {
                ParserProvider.instance.readValue(it, object : TypeReference<LastTransViewState>() {})
            }

    /**
     * Ignores any restored state and returns the same lazy presenter every time.
     */
    override val createPresenter: (LastTransViewState?) -> RxPresenter<LastTransView, LastTransViewState> =
            { tiledPresenter }

    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    internal val submitPinIntentions = PublishSubject.create<String>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Built on first access, which needs the fragment attached because it calls requireContext and
     * reads resources; the interactor gets the configured PIN length.
     */
    private val tiledPresenter: LastTransPresenter by lazy {
        LastTransPresenter(
                AndroidSchedulers.mainThread(),
                fromServices {
                    LastTransInteractorClass(api, resources.getInteger(R.integer.pinLength), preferences)
                },
                requireContext()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.tigoapp_last_five_trans_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.bindIntentions(this)

        this.view.lst_last_transations.layoutManager = LinearLayoutManager(context)
        this.view.lst_last_transations.adapter = LastTransAdapter(requireContext()).apply {
            // Row clicks are set to a no-op, so tapping a transaction does nothing.
            onRowclicked = { }
        }
        val c = Calendar.getInstance()
        // The timestamp uses the device's default locale and time zone, producing a day,
        // abbreviated month name, year and 24-hour time.
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = df.format(c.time)
        fromServices {

        gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() },
                formattedDate,requireContext(),preferences.retrieveMsisdn(),"Last 5 Transaction","Last 5 Transaction","Self Care")
            }

    }

    override fun render(viewState: LastTransViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        inMainActivity {
            // The dialog is shown whenever askForPin is true, pre-filled with the state's pin; any
            // other state dismisses it.
            if (viewState.askForPin) showDialog(LastTransPinSubmissionDialog(
                    requireContext(), viewState.pin,
                    onPinSubmitted = { submitPinIntentions.onNext(it) },
                    onCancelled = { onBackPressed() }
            )) else dismissDialog()
        }

        // The list is replaced and the card shown only when transactions are non-null; a later
        // state without data leaves the previous list and card visible.
        viewState.data?.mResponse?.transaction?.let {
            (requireView().lst_last_transations.adapter as LastTransAdapter).
                    updateItems(viewState.data?.mResponse?.transaction!!)
            requireView().cardview_last_transactions.visibility = View.VISIBLE

        }

        // Passes the current API state, the loading view, the error-reaction subject and the
        // dialog holder so that handleApiState can drive loading and error display.
        handleApiState(
                context, tag.method("render"), viewState.currentApiState,
                loadingView = requireView().loading,
                apiErrorReactionsObserver = apiErrorReactionIntentions,
                dialog = apiDialog
        )
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                    titleId = R.string.last_five_transactions
            ), tab = Navigator.SELFCARE_TAB)
        }
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(),"Last 5 Transaction")
        }
    }

    /**
     * hide() exposes the subject only as an Observable, so subscribers cannot push values into it.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()!!
    override fun submitPinIntentions(): Observable<String> = submitPinIntentions.hide()!!
}
