/*
 * Shows the "about this app" screen: it inflates a fixed layout, writes a literal into the version
 * label and, on each resume, sets the toolbar title with a back arrow. State handling goes through
 * RxFragment. The presenter is built lazily from the main-thread scheduler and an interactor over
 * api and preferences, and saved state is read back from a string by Jackson. Each rendered state
 * is logged, and its API state goes to handleApiState, which can show a dismissable dialog. The
 * reactions chosen there come back out through a subject exposed as an intention stream.
 */
package com.cyvafen.pesa.tigoapp.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class informationAboutAppFragment : RxFragment<informationView, informationViewState>(), informationView {

    private val tag = Tag(Layer.VIEW, this)
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()

    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()


    /**
     * Built on first access and then reused; context!! throws if that first access happens while
     * the fragment has no context.
     */
    private val tiledPresenter by lazy {
        InformationPresenter(
            AndroidSchedulers.mainThread(),
            fromServices {
                InformationInteractorClass(
                    api,
                    preferences
                )
            },
            context!!
        )
    }

    /**
     * The anonymous TypeReference keeps the full generic type for Jackson when it turns the saved
     * string back into a state.
     */
    override val deserializeState: (String) -> informationViewState = {
        ParserProvider.instance.readValue(it, object : TypeReference<informationViewState>() {})
    }

    /**
     * Ignores the restored-state argument and returns the single lazy presenter each time.
     */
    override val createPresenter: (informationViewState?) -> RxPresenter<informationView, informationViewState> = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigoapp_information_about_app_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val txtVersion = view.findViewById<TextView>(R.id.txt_version)
        // Sets a fixed literal; nothing here reads the version from the package.
        txtVersion.text = "1.5.96"
    }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        // hide() wraps the subject, so holders of this Observable cannot emit into it.
        return apiErrorReactionIntentions.hide()!!

    }

    override fun render(viewState: informationViewState) {

        logDebug(tag.method("render")) { "Rendering $viewState" }


        // The subject and the shared apiDialog holder are passed in, so reactions picked in the
        // dialog reach apiErrorReactionIntentions.
        handleApiState(
            context, tag.method("render"), viewState.currentApiState,
            null, apiErrorReactionIntentions, {}, apiDialog
        )

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and back arrow come back when the fragment returns to
        // the front.
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.about_this_app,showBackArrow = true), Navigator.SELFCARE_TAB)

        }
    }


}
