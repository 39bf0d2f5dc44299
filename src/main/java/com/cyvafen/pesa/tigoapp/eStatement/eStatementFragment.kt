/*
 * Shows a list of statement menu entries and opens a details screen for the row the user taps. The
 * presenter is created on first use with the main-thread scheduler and an interactor built from
 * the shared services. onViewCreated binds the presenter, attaches an empty adapter and logs the
 * screen view. render then fills that adapter once data arrives and passes the API state on for
 * loading and error handling. Clicked rows are handed to the next screen through the services
 * object, and onResume sets the toolbar.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.tigoapp_statement_fragment.view.*
import java.text.SimpleDateFormat
import java.util.Calendar

class eStatementFragment : RxFragment<TigoappeStatementView, TigoappeStatementViewState>(), TigoappeStatementView {

    private val tag = Tag(Layer.VIEW, this)
    /**
     * Error reactions flow through this subject: render passes it to handleApiState, and
     * apiErrorReactionIntentions exposes it read-only.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    // create presenter
    private val tiledPresenter : TigoappeStatementPresenter by lazy {
        // Built once on first access, and createPresenter returns this same instance on every
        // call. this.context is read at that moment.
        TigoappeStatementPresenter(
            AndroidSchedulers.mainThread(),
            fromServices { TigoappeStatementInteractorClass(api, preferences) },
            this.context
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater?.inflate(
            R.layout.tigoapp_statement_fragment,
            container,
            false)

    // associate view state and presenter
    override val createPresenter: (TigoappeStatementViewState?) -> RxPresenter<TigoappeStatementView, TigoappeStatementViewState>
        get() = {
            tiledPresenter
        }

    // restore view state from its serialized form
    override val deserializeState: (String) -> TigoappeStatementViewState
        get() = {
            ParserProvider.instance.readValue<TigoappeStatementViewState>(
                it, object : TypeReference<TigoappeStatementViewState>() {}
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.bindIntentions(this)

        // Setup statement list
        with(this.view.list_statements) {
            // Specify a linear layout manager for the statement list
            layoutManager = LinearLayoutManager(this@eStatementFragment.context)
        }

        // Specify an adapter with empty data first
        val adapter = TigoAppeStatementAdapter(requireContext())
        // The clicked item is stored on the services object before navigating. A callback of
        // exactly "-" opens the last-five-transactions details screen, and any other value opens
        // the general details screen.
        adapter.onRowclicked = { item ->
            fromServices {
                eStatementItem = item
            }
            if (item.callback == "-") {
                fromMainActivity { navigator }
                    .goTo(getString(com.cyvafen.pesa.R.string.api_name_tigoapp_e_statement_last_five_transactiondetails), null)
            } else {
                fromMainActivity { navigator }
                    .goTo(getString(com.cyvafen.pesa.R.string.api_name_tigoapp_e_statement_details), null)
            }
        }
        // The adapter starts empty here. render later casts list_statements.adapter to
        // TigoAppeStatementAdapter, so it must be attached before the first render and must keep
        // that type.
        this.view.list_statements.adapter = adapter

        fromServices {
            firebaseConfig.setCurrentScreen(this@eStatementFragment.context, "E-Statement")
        }

        // The format below uses the device's default locale and time zone, with a short month name
        // and 24-hour time.
        val currentDate = Calendar.getInstance().time

        //set the format to dd-MMM-yyyy HH:mm:ss
        @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")

        // Format the current date as a string
        val dateString = dateFormat.format(currentDate)

        fromServices {
            // The analytics event carries the IMEI, the formatted timestamp and the msisdn, plus
            // fixed screen and category labels.
            gAConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, dateString,  this@eStatementFragment.context, preferences.retrieveMsisdn(), "E-Statement", "E-Statement", "Self Care")
        }
    }

    /**
     * Called for each new view state.
     */
    override fun render(viewState: TigoappeStatementViewState) {

        logDebug(tag.method("render")) { "Rendering $viewState" }

        //Show the statement menu once it is loaded
        viewState.data?.mResponse?.listeStatementMenu?.let {
            val adapter = requireView().list_statements.adapter as TigoAppeStatementAdapter
            adapter.updateItems(it)
            requireView().cardview_statement.visibility = View.VISIBLE
        }

        // This runs on every render, whether or not data is present, so loading and error display
        // follow currentApiState independently of the list.
        handleApiState(context,
            tag.method("render"),
            viewState.currentApiState,
            requireView().loading,
            apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // The string template turns a null title into the text "null" rather than failing.
            setUpToolbar(ToolbarSetup(title = fromServices { "${geteSelfcareItem.title}" }, showBackArrow = true), Navigator.SELFCARE_TAB)
        }
    }

    /**
     * hide() returns the subject as a plain Observable, so callers cannot emit into it. The !!
     * only asserts the platform-typed result is non-null.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()!!
}
