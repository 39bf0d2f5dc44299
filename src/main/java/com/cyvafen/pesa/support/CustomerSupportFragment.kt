/*
 * Customer support screen that lets the user call a support number through a presenter loop. A
 * button click pushes into callSupportIntentions. The presenter is bound on each onResume and
 * answers with view states. When a state carries a callSupport number, render emits on
 * callSupportHandledIntentions and then dials from the main activity. onViewCreated also records
 * screen analytics.
 */
package com.cyvafen.pesa.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.callNumber
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.support.CustomerSupportInteractor
import com.cyvafen.pesa.domain.support.CustomerSupportPresenter
import com.cyvafen.pesa.domain.support.CustomerSupportView
import com.cyvafen.pesa.domain.support.CustomerSupportViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import com.fasterxml.jackson.core.type.TypeReference

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

class CustomerSupportFragment: RxFragment<CustomerSupportView, CustomerSupportViewState>(), CustomerSupportView {

    private val tag = Tag(Layer.VIEW, this)

    /**
     * The subjects are exposed through hide(), so the presenter can subscribe to them but cannot
     * push events into them.
     */
    private val callSupportIntentions = PublishSubject.create<Unit>()
    private val callSupportHandledIntentions = PublishSubject.create<Unit>()

    /**
     * Builds the presenter on the main-thread scheduler with an interactor that reads cached
     * parameters from the app services. The saved-state argument is ignored.
     */
    override val createPresenter = { _: CustomerSupportViewState? ->
        CustomerSupportPresenter(scheduler = AndroidSchedulers.mainThread(),
            interactor = CustomerSupportInteractor(parameters =
                    fromServices(this) { getCachedParameters }))
    }

    /**
     * Restores a saved view state from its serialized string with the shared Jackson parser. The
     * TypeReference carries the full target type.
     */
    override val deserializeState: (String) -> CustomerSupportViewState = {
        ParserProvider.instance.readValue<CustomerSupportViewState>(it,
            object: TypeReference<CustomerSupportViewState>() {})
    }

    override fun render(viewState: CustomerSupportViewState): Unit = with (viewState) {
        logDebug(tag.method("render")) { "Rendering state: $viewState" }

        // Only states with a non-null callSupport number trigger a call. For each such render, the
        // handled signal is emitted before the number is dialed.
        callSupport?.let { number ->
            callSupportHandledIntentions.onNext(Unit)

            inMainActivity {
                callNumber(number)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.customer_support_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.call_support).setOnClickListener {
            callSupportIntentions.onNext(Unit)
        }

        fromServices(this) { firebaseConfig.setCurrentScreen(requireContext(), "Customer Support") }
        val cal = Calendar.getInstance()
        val time = cal.time
        // SimpleDateFormat uses the device's default locale and time zone, so the month
        // abbreviation follows the locale.
        val dateStr = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(time)

        // Analytics event for opening this screen, stamped with the current date
        fromServices(this) {
            // Passes the IMEI from a nested services lookup, the formatted timestamp, the context,
            // the stored MSISDN and three fixed labels for this screen.
            gAConfig.logEventTrigger(fromServices(this@CustomerSupportFragment) { preferences.retrieveIMEI() }, dateStr, requireContext(), preferences.retrieveMsisdn(), "Customer Support", "Customer Support", "Self Care")
        }
    }

    override fun onResume() {
        super.onResume()

        // Binding in onResume rebinds the intentions every time the fragment returns to the
        // foreground.
        presenter.bindIntentions(this)
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.customer_support), tab = Navigator.SELFCARE_TAB)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back always navigates to the root and returns true, which marks the press as consumed.
        goToRoot.invoke()

        return true
    }

    override fun callSupportIntentions(): Observable<Unit> = callSupportIntentions.hide()!!

    override fun callSupportHandledIntentions(): Observable<Unit> = callSupportHandledIntentions.hide()!!

}
