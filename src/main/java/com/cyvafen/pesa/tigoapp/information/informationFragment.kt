/*
 * Shows the app-information menu as a list and turns row taps into navigation. The view binds to a
 * presenter built lazily from InformationInteractorClass with the api and preferences services.
 * Each view state reaches render, which fills the adapter, shows the statement card and passes the
 * API state to handleApiState. API error reactions go back to the presenter through a subject.
 */
package com.cyvafen.pesa.tigoapp.information

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.tigoapp_information_fragment.*

class informationFragment : RxFragment<informationView, informationViewState>(), informationView {
    private val tag = Tag(Layer.VIEW, this)
    // Passed to handleApiState in render, and exposed to the presenter read-only through
    // apiErrorReactionIntentions().
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    // Restores saved state from a JSON string; the anonymous TypeReference keeps the generic type
    // for Jackson.
    override val deserializeState: (String) -> informationViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<informationViewState>() {})
        }

    // The presenter is shared, so the restored state is not used here
    override val createPresenter: (informationViewState?) -> RxPresenter<informationView, informationViewState>
        get() = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigoapp_information_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.bindIntentions(this)
        list_info.layoutManager = LinearLayoutManager(context)
        list_info.adapter = informationAdapter(requireContext()).apply {
            // An empty url opens the about-the-app screen with a null argument; any other value is
            // passed as the argument of the web screen.
            onRowclicked = {
                if (it.url == ""){
                    fromMainActivity(this@informationFragment) { navigator }
                            .goTo(getString(R.string.api_name_tigo_about_the_app), null)
                }else{
                    fromMainActivity(this@informationFragment) { navigator }
                            .goTo(getString(R.string.api_name_web), it.url)
                }

            }
        }
        fromServices(this) {
            firebaseConfig.setCurrentScreen(this@informationFragment.context, "Information")

        }
    }

    override fun render(viewState: informationViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }
        // The adapter and card change only when the whole chain to listappInfoMenu is non-null,
        // and the non-null assertion below relies on this check; otherwise the card keeps its
        // layout visibility.
        if (viewState.data?.mResponse?.listappInfoMenu != null) {
            (list_info.adapter as informationAdapter).updateItems(viewState.data.mResponse?.listappInfoMenu!!)
            cardview_statement.visibility = View.VISIBLE
        }

        handleApiState(context, tag.method("render"), viewState.currentApiState, loading, apiErrorReactionIntentions,
                dialog = apiDialog)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity(this@informationFragment) {
            setUpToolbar(ToolbarSetup(
                    titleId = R.string.information), Navigator.SELFCARE_TAB)
        }
    }
    // Built once per fragment on first access; requireContext throws if the fragment is not
    // attached at that moment.
    private val tiledPresenter by lazy {
        val mainThread = AndroidSchedulers.mainThread()
        val mIIC = fromServices(this) {
            InformationInteractorClass(api, preferences)
        }
        InformationPresenter(mainThread, mIIC, requireContext())
    }
    // hide() keeps callers from casting back to the subject and emitting into it.
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()!!
}
