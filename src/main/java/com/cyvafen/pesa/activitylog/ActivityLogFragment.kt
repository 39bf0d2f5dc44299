/*
 * Displays the activity log screen, sending user intentions out through PublishSubjects exposed as
 * Observables and drawing each new ActivityLogViewState in render. Scrolling to the end emits
 * through the adapter into loadNextPageIntentions, the PIN dialog feeds submitPinIntentions, and
 * API error dialogs feed apiErrorReactionIntentions. The presenter receives these streams through
 * bindIntentions on resume. The RecyclerView must get its adapter in onViewCreated before render
 * runs, because render casts that adapter and hands it the state's list.
 */
package com.cyvafen.pesa.activitylog

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.activitylog.ActivityLogInteractor
import com.cyvafen.pesa.domain.activitylog.ActivityLogPresenter
import com.cyvafen.pesa.domain.activitylog.ActivityLogView
import com.cyvafen.pesa.domain.activitylog.ActivityLogViewState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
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

class ActivityLogFragment : RxFragment<ActivityLogView, ActivityLogViewState>(), ActivityLogView {

    private val tag = Tag(Layer.VIEW, this)
    private val loadNextPageIntentions = PublishSubject.create<Unit>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    internal val submitPinIntentions = PublishSubject.create<String>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * The previous state argument is ignored; the interactor is built from the api and preferences
     * reachable inside fromServices, plus the PIN length from resources.
     */
    override val createPresenter = { _: ActivityLogViewState? ->
        ActivityLogPresenter(
                AndroidSchedulers.mainThread(),
                fromServices {
                    ActivityLogInteractor(
                            api,
                            this@ActivityLogFragment.resources.getInteger(R.integer.pinLength),
                            preferences
                    )
                }
        )
    }

    /**
     * Parses a JSON string back into a view state with the shared parser.
     */
    override val deserializeState: (String) -> ActivityLogViewState =
            { ParserProvider.getInstance().readValue(it, object : TypeReference<ActivityLogViewState>() {}) }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?)
            = inflater?.inflate(R.layout.activity_log_fragment, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        (this.view!!.findViewById(R.id.activity_log) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (this.view!!.findViewById(R.id.activity_log) as RecyclerView).adapter = ActivityLogAdapter(context!!, loadNextPageIntentions)
    }

    override fun onResume() {
        super.onResume()
        // The presenter gets this fragment as its view on every resume.
        presenter.bindIntentions(this)
        fromServices {
            firebaseConfig.setCurrentScreen(this@ActivityLogFragment.context!!, "ActivityLog")
        }
        inMainActivity { setUpToolbar(ToolbarSetup(false, R.string.my_activities, null, true), Navigator.SELFCARE_TAB) }
    }

    override fun render(viewState: ActivityLogViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        inMainActivity {
            // The dialog follows the latest state, shown while it asks for a PIN and dismissed
            // otherwise; submitting emits the entered PIN and cancelling returns to the root.
            if (viewState.askForPin) {
                showDialog(PinSubmissionDialog(this@ActivityLogFragment.context!!, viewState.pin, { submitPinIntentions.onNext(it) }, { this@ActivityLogFragment.goToRoot() }))
            } else {
                dismissDialog()
            }
        }
        ((view!!.findViewById(R.id.activity_log) as RecyclerView).adapter as ActivityLogAdapter).updateItems(viewState.list)

        // The loading frame and error dialog follow currentApiState, and reactions chosen in the
        // dialog are emitted into apiErrorReactionIntentions.
        handleApiState(
                context,
                tag.method("render"),
                viewState.currentApiState,
                view!!.findViewById(R.id.loading) as FrameLayout?,
                apiErrorReactionIntentions, dialog = apiDialog
        )
    }

    /**
     * Returns true after navigating to the root, marking the back press as handled.
     */
    override fun onBackPressed() = true.also { goToRoot() }

    /**
     * hide() hands out plain Observables, so holders of these streams cannot push values into the
     * subjects.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

    override fun loadNextPageIntentions(): Observable<Unit> = loadNextPageIntentions.hide()

    override fun submitPinIntentions(): Observable<String> = submitPinIntentions.hide()
}
