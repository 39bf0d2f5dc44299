/*
 * Shows the user's activity log as a paged list and relays their actions to a presenter. The
 * fragment implements ActivityLogView by exposing three PublishSubjects as read-only Observables;
 * the presenter subscribes to them when bindIntentions runs in onResume. The presenter is built
 * with the main-thread scheduler and an interactor that takes the API, the configured PIN length
 * and the preferences. Each render passes the new item list to the adapter and the current API
 * state to handleApiState. The adapter must be attached in onViewCreated before the first render,
 * because render casts it.
 */
package com.cyvafen.pesa.tigoapp.activitylog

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
import com.cyvafen.pesa.activitylog.ActivityLogAdapter
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.activitylog.ActivityLogInteractor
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

class TigoAppActivityLogFragment : RxFragment<ActivityLogView, ActivityLogViewState>(), ActivityLogView {
    private val tag = Tag(Layer.VIEW, this)
    /**
     * Handed to the adapter, which emits into it; the presenter receives those emissions through
     * loadNextPageIntentions().
     */
    private val loadNextPageIntentions = PublishSubject.create<Unit>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val submitPinIntentions = PublishSubject.create<String>()
    /**
     * One holder reused across renders, so handleApiState works with the same dialog slot each
     * time.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Ignores the restored state passed in and always builds a fresh presenter.
     */
    override val createPresenter = { _: ActivityLogViewState? ->
        TigoAppActivityLogPresenter(
                AndroidSchedulers.mainThread(),
                fromServices {
                    ActivityLogInteractor(
                            api,
                            resources.getInteger(R.integer.pinLength),
                            preferences
                    )
                }
        )
    }

    /**
     * The anonymous TypeReference subclass keeps the generic type at runtime, so Jackson can parse
     * the saved JSON string back into an ActivityLogViewState.
     */
    override val deserializeState: (String) -> ActivityLogViewState = {
        ParserProvider.getInstance().readValue<ActivityLogViewState>(it, object : TypeReference<ActivityLogViewState>() {})
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_log_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<RecyclerView>(R.id.activity_log).apply {
            layoutManager = LinearLayoutManager(context)
        }
        this.view!!.findViewById<RecyclerView>(R.id.activity_log).apply {
            // render casts this adapter to ActivityLogAdapter, so it must be set here or the cast
            // fails on the first render.
            adapter = ActivityLogAdapter(context!!, loadNextPageIntentions)
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscribes the presenter to this fragment's intention streams.
        presenter.bindIntentions(this)

        inMainActivity {
            setUpToolbar(
                    ToolbarSetup(
                            titleId = R.string.my_activities
                    ),
                    Navigator.SELFCARE_TAB
            )
        }
    }

    override fun render(viewState: ActivityLogViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        (view!!.findViewById<RecyclerView>(R.id.activity_log).adapter as ActivityLogAdapter).apply {
            updateItems(viewState.list)
        }

        // Receives the loading overlay and the error-reaction subject, so reactions chosen in the
        // dialog can reach the presenter.
        handleApiState(
                context,
                tag.method("render"),
                viewState.currentApiState,
                view!!.findViewById<FrameLayout>(R.id.loading),
                apiErrorReactionIntentions,
                dialog = apiDialog
        )
    }

    override fun onBackPressed(): Boolean {
        goToRoot()
        // Returning true marks the back press as handled after navigating to the root.
        return true
    }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        // hide() exposes the subject only as an Observable, so subscribers cannot cast it back and
        // emit into it.
        return apiErrorReactionIntentions.hide()
    }

    override fun loadNextPageIntentions(): Observable<Unit> {
        return loadNextPageIntentions.hide()
    }

    override fun submitPinIntentions(): Observable<String> {
        return submitPinIntentions.hide()
    }

}
