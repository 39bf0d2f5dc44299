/*
 * Shows a customer support screen that hides contact rows switched off in the self-care menu
 * settings and sends taps on the other rows to the main activity's navigator. A tap on the call
 * button does not dial directly: it becomes an intention that the presenter subscribes to once
 * bindIntentions runs in onResume. When a rendered state carries a support number, the fragment
 * first emits a "handled" acknowledgement and then asks the main activity to dial. Saved view
 * state is rebuilt from a JSON string through the shared parser.
 */
package com.cyvafen.pesa.tigoapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.callNumber
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.selfcareMenuSettings
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.support.CustomerSupportInteractor
import com.cyvafen.pesa.domain.support.CustomerSupportPresenter
import com.cyvafen.pesa.domain.support.CustomerSupportView
import com.cyvafen.pesa.domain.support.CustomerSupportViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class TigoAppCustomerSupportFragment : RxFragment<CustomerSupportView,CustomerSupportViewState>(), CustomerSupportView, View.OnClickListener {

    private val tag = Tag(Layer.VIEW, this)
    /**
     * PublishSubject replays nothing, so a tap made before the presenter subscribes is dropped.
     */
    private val callSupportIntentions = PublishSubject.create<Unit>()
    private val callSupportHandledIntentions = PublishSubject.create<Unit>()

    /**
     * The presenter delivers on the Android main thread and gets its data from an interactor built
     * on the cached parameters held by the services.
     */
    override val createPresenter: (CustomerSupportViewState?) -> RxPresenter<CustomerSupportView, CustomerSupportViewState> get() = { CustomerSupportPresenter(AndroidSchedulers.mainThread(), CustomerSupportInteractor(fromServices { getCachedParameters })) }

    /**
     * The anonymous TypeReference gives the parser the full target type for the JSON string.
     */
    override val deserializeState: (String) -> CustomerSupportViewState get() = {
        ParserProvider.instance.readValue(it, object : TypeReference<CustomerSupportViewState>() {})}

    override fun render(viewState: CustomerSupportViewState) {
        logDebug(tag.method("render")) { "Rendering state: $viewState" }
        // A null number means no call is pending, and render only logs.
        viewState.callSupport?.let { number ->
            callSupportHandledIntentions.onNext(Unit)
            inMainActivity { callNumber(number) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigoapp_customer_support_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val menusettings: selfcareMenuSettings? = fromServices { getSelfcare.menuSettings }
        // A row is hidden only when its setting is exactly the string "false"; missing settings or
        // any other value leave the row visible.
        if(menusettings?.CS_instantChat == "false"){
            this.view!!.findViewById<LinearLayout>(R.id.lnr_instant_chat).hide()
        }
        if(menusettings?.CS_email == "false"){
            this.view!!.findViewById<LinearLayout>(R.id.lnr_email).hide()
        }
        if(menusettings?.CS_facebook == "false"){
            this.view!!.findViewById<LinearLayout>(R.id.lnr_facebook).hide()
        }
        if(menusettings?.CS_twitter == "false"){
            this.view!!.findViewById<LinearLayout>(R.id.lnr_twitter).hide()
        }
        if(menusettings?.CS_instagram == "false"){
            this.view!!.findViewById<LinearLayout>(R.id.lnr_instagram).hide()
        }
        // Listeners are attached to every row, including rows hidden above.
        val callSupport = this.view!!.findViewById<Button>(R.id.call_support)
        callSupport.setOnClickListener(this)
        val linearLayoutInstantChat = this.view!!.findViewById<LinearLayout>(R.id.lnr_instant_chat)
        linearLayoutInstantChat.setOnClickListener(this)
        val linearLayoutEmail = this.view!!.findViewById<LinearLayout>(R.id.lnr_email)
        linearLayoutEmail.setOnClickListener(this)
        val linearLayoutFacebook = this.view!!.findViewById<LinearLayout>(R.id.lnr_facebook)
        linearLayoutFacebook.setOnClickListener(this)
        val linearLayoutTwitter = this.view!!.findViewById<LinearLayout>(R.id.lnr_twitter)
        linearLayoutTwitter.setOnClickListener(this)
        val linearLayoutInstagram = this.view!!.findViewById<LinearLayout>(R.id.lnr_instagram)
        linearLayoutInstagram.setOnClickListener(this)

        // The superclass runs only after all listeners are in place.
        super.onViewCreated(view, savedInstanceState)
    }
    override fun onClick(v: View?) {
        val c = context
        val tag = v?.id
        // Each branch matches the tapped view's id against a freshly looked-up view's id; a null
        // view or an unknown id does nothing.
        if (tag != null && tag == this.view!!.findViewById<Button>(R.id.call_support).id) {
            callSupportIntentions.onNext(Unit)
        }else if (tag != null && tag == this.view!!.findViewById<LinearLayout>(R.id.lnr_facebook).id) {
            fromMainActivity {
                // The destination is named by a string resource and passed to the navigator with a
                // null second argument.
                navigator.goTo(getString(R.string.api_name_tigoapp_facebook), null)
            }
        }else if (tag != null && tag == this.view!!.findViewById<LinearLayout>(R.id.lnr_email).id) {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigoapp_email), null)
            }
        }else if (tag != null && tag == this.view!!.findViewById<LinearLayout>(R.id.lnr_instant_chat).id) {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigoapp_chat), null)
            }
        }else if (tag != null && tag == this.view!!.findViewById<LinearLayout>(R.id.lnr_twitter).id) {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigoapp_twitter), null)
            }
        }else if (tag != null && tag == this.view!!.findViewById<LinearLayout>(R.id.lnr_instagram).id) {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigoapp_instagram), null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Intentions are bound on every resume, not once at creation.
        presenter.bindIntentions(this)
        inMainActivity {
            // The toolbar shows a back arrow and ties this screen to the self-care tab.
            setUpToolbar(ToolbarSetup(titleId = R.string.customer_support, showBackArrow = true),Navigator.SELFCARE_TAB)
        }
        // The screen name is reported through the Firebase config service each time the screen
        // resumes.
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Customer Support") }
    }

    /**
     * hide() hands out a read-only Observable, so callers cannot push values into the subject.
     */
    override fun callSupportIntentions() = callSupportIntentions.hide()!!

    override fun callSupportHandledIntentions() = callSupportHandledIntentions.hide()!!
}
