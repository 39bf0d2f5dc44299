/*
 * Shows the IPO hub screen: a menu list, a dashboard of client and order totals, and fixed
 * shortcut rows, each opening another screen through the main activity's navigator. onViewCreated
 * sets the row-click rules by whether the stored IPO account status is "REGISTERED". updateMenu
 * then fills the list, either from stored partial-KYC state or by fetching the menu, while
 * getDashboardData and, when nothing is cached, loadKyc start their own requests. Every
 * subscription goes into one CompositeDisposable cleared with the view, and results arrive on the
 * main thread in handlers that write through getView(). Non-HTTP errors whose message contains
 * "session" send the user back to onboarding.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import android.content.Intent
import android.support.v4.app.Fragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.onboarding.OnboardingActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TigoappIPODashboardResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppIPOAdapter
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoInteractorClass
import com.cyvafen.pesa.restart
import com.cyvafen.pesa.restartApp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.cyvafen.pesa.domain.api.ParserProvider
import com.fasterxml.jackson.core.type.TypeReference

import java.io.IOException

import kotlinx.android.synthetic.main.dse_dialog.*
import kotlinx.android.synthetic.main.dse_dialog.view.*

import retrofit2.HttpException

class TigoIPOFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Set to true in onPause.
     */
    private var isDataUpdate:Boolean=false
    /**
     * Holds every request started here so onDestroyView can drop them all together; without it a
     * late result would reach getView()!! after the view is gone.
     */
    private val disposables = CompositeDisposable()
    /**
     * Built on first use and then reused, so the presenter is the same object for the life of the
     * fragment.
     */
    private val tiledPresenter :PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    /**
     * Rebuilds the saved view state from its string form; the anonymous TypeReference keeps the
     * generic type so the parser knows to build a ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * Ignores the restored state it is given and always returns the single lazily built presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false: the container only supplies layout parameters, and the framework
        // adds the view itself.
        return  inflater?.inflate(R.layout.tigo_ipo_details,container,false)
    }

    /**
     * The whole setup runs inside one try, so a NullPointerException at any step stops the rest,
     * including the dashboard and KYC loads, and shows the generic error dialog instead.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // When this check is true the list gets no layout manager or adapter and updateMenu is
            // skipped, which matters because updateMenu casts the adapter to TigoAppIPOAdapter.
            if (!fromServices { navigationInstanceNull }) {
                getView()!!.findViewById<RecyclerView>(R.id.ipo_menu).layoutManager = LinearLayoutManager(context)
                if (fromServices { preferences.getIpoAccountStatus() }.equals("REGISTERED")) {
                    // Registered accounts get the full click rules: each row is matched by its
                    // navigation string against a string resource, in the order written.
                    getView()!!.findViewById<RecyclerView>(R.id.ipo_menu).adapter = TigoAppIPOAdapter(requireContext()).apply {
                        onRowclicked = {
                            if (it.navigation.equals(getString(R.string.api_name_ipo_info))){
                                fromMainActivity{navigator}.goTo(it.navigation!!, null)
                            }else if (it.navigation.equals(getString(R.string.api_name_kyc_details)))
                            {
                                // Stored pre-list KYC and document details are deleted before the
                                // KYC screen opens, so it starts empty.
                                fromServices{dbController.deletePrelistKYC()
                                }
                                fromServices{dbController.deleteDocumentDetails()
                                }
                                fromMainActivity{navigator}.goTo(it.navigation!!, null)
                            }else if (it.navigation.equals(getString(R.string.api_name_ccd_details)))
                            {
                                // The CSD screen opens only when getIPOCSDVerify() is true;
                                // otherwise the dialog names the stored FSP and MSISDN through the
                                // verified_csd format string.
                                if (fromServices { preferences.getIPOCSDVerify() }){
                                    fromMainActivity{navigator}.goTo(it.navigation!!, null)
                                }else
                                {
                                    val msg=resources.getString(R.string.verified_csd,fromServices { preferences.getIPOFSP() },fromServices { preferences.retrieveMsisdn() })
                                    ShowErroDialog(msg)
                                }
                            }else if (it.navigation.equals(getString(R.string.api_name_get_quote)))
                            {
                                // Quote, place order, order status, allocation and refund use the
                                // opposite test: they open only when getIPOCSDVerify() is false
                                // and show their own message when it is true.
                                if (fromServices { preferences.getIPOCSDVerify() }){
                                    val msg=resources.getString(R.string.ipo_csd_verifyfor_qoute)
                                    ShowErroDialog(msg)
                                }else
                                {
                                    fromMainActivity{navigator}.goTo(getString(R.string.api_name_get_quote), null)
                                }
                            }
                            else if (it.navigation.equals(getString(R.string.api_name_ipo_place_order)))
                            {
                                if (fromServices { preferences.getIPOCSDVerify() }){
                                    val msg=resources.getString(R.string.ipo_csd_verifyfor_po)
                                    ShowErroDialog(msg)
                                }else
                                {
                                    fromMainActivity{navigator}.goTo(getString(R.string.api_name_ipo_place_order), null)
                                }
                            }
                            else if (it.navigation.equals(getString(R.string.api_name_ipo_order_status)))
                            {
                                if (fromServices { preferences.getIPOCSDVerify() }){
                                    val msg=resources.getString(R.string.ipo_csd_verifyfor_status)
                                    ShowErroDialog(msg)
                                }else
                                {
                                    fromMainActivity{navigator}.goTo(getString(R.string.api_name_ipo_order_status), null)
                                }

                            }
                            else if (it.navigation.equals(getString(R.string.api_name_get_allocation)))
                            {
                                if (fromServices { preferences.getIPOCSDVerify() }){
                                    val msg=resources.getString(R.string.ipo_csd_verifyfor_allocation)
                                    ShowErroDialog(msg)
                                }else
                                {
                                    fromMainActivity{navigator}.goTo(getString(R.string.api_name_get_allocation), null)
                                }

                            }
                            else if (it.navigation.equals(getString(R.string.api_name_get_refund)))
                            {
                                if (fromServices { preferences.getIPOCSDVerify() }){
                                    val msg=resources.getString(R.string.ipo_csd_verifyfor_refund)
                                    ShowErroDialog(msg)
                                }else
                                {
                                    fromMainActivity{navigator}.goTo(getString(R.string.api_name_get_refund), null)
                                }

                            }else
                            {
                                // A row whose navigation matches none of the names above goes back
                                // instead of opening a screen.
                                inMainActivity { onBackPressed() }
                            }
                        }
                    }
                } else {
                    // Accounts that are not registered get narrower rules: only the IPO info and
                    // KYC rows open screens, other rows do nothing, and no stored KYC data is
                    // deleted here.
                    getView()!!.findViewById<RecyclerView>(R.id.ipo_menu).adapter = TigoAppIPOAdapter(requireContext()).apply {
                        onRowclicked = {
                            if (it.navigation.equals(getString(R.string.api_name_ipo_info))) {
                                fromMainActivity{navigator}.goTo(it.navigation!!, null)
                            } else if (it.navigation.equals(getString(R.string.api_name_kyc_details))) {
                                fromMainActivity{navigator}.goTo(it.navigation!!, null)

                            }
                        }
                    }
                }
                // Needs to run after an adapter has been set, because it and handleResultIPO cast
                // the list's adapter to TigoAppIPOAdapter.
                updateMenu()
                // Saves the subscription fee as the price per share; when that call's result is
                // not null, it is saved a second time.
                if (!fromServices { preferences.savepricePerShare(fromServices{subscriptionFee}) }.equals(null)) {
                    fromServices { preferences.savepricePerShare(fromServices{subscriptionFee}) }
                }
                // The fixed shortcut rows open their screens directly; unlike the list rows, they
                // apply no registration or CSD checks, and only the KYC row clears stored data
                // first.
                getView()!!.findViewById<LinearLayout>(R.id.lnr_ipo_info).setOnClickListener {
                    fromMainActivity{navigate(getString(R.string.api_name_ipo_info))}
                }
                getView()!!.findViewById<LinearLayout>(R.id.lnr_kyc).setOnClickListener {
                    fromServices{dbController.deletePrelistKYC()
                    }
                    fromServices{dbController.deleteDocumentDetails()
                    }
                    fromMainActivity{navigate(getString(R.string.api_name_kyc_details))}
                }
                getView()!!.findViewById<LinearLayout>(R.id.lnr_csd).setOnClickListener {
                    fromMainActivity{navigate(getString(R.string.api_name_ccd_details))}
                }
                getView()!!.findViewById<LinearLayout>(R.id.lnr_quote).setOnClickListener {
                    fromMainActivity{navigate(getString(R.string.api_name_get_quote))}
                }
                getView()!!.findViewById<LinearLayout>(R.id.lnr_place_ipo_order).setOnClickListener {
                    fromMainActivity{navigate(getString(R.string.api_name_ipo_place_order))}
                }
                getView()!!.findViewById<LinearLayout>(R.id.lnr_check_status).setOnClickListener {
                    fromMainActivity{navigate(getString(R.string.api_name_ipo_order_status))}
                }
                getView()!!.findViewById<LinearLayout>(R.id.lnr_allocation).setOnClickListener {
                    fromMainActivity{navigate(getString(R.string.api_name_get_allocation))}
                }
                getView()!!.findViewById<LinearLayout>(R.id.lnr_refund).setOnClickListener {
                    fromMainActivity{navigate(getString(R.string.api_name_get_refund))}
                }
            }
            // Runs whether or not the navigation check above passed.
            getDashboardData()
            // The screens after the hub read the customer's IPO KYC (CSD number, share price).
            if (fromServices { cachedIPOKYC } == null) loadKyc()

        }catch (ex:NullPointerException)
        {
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
        }

        // The base class's onViewCreated is called only after all of this setup, or after the
        // error dialog.
        super.onViewCreated(view, savedInstanceState)
    }
    /**
     * Shows a loading view over the list until a request ends; uses the adapter set in
     * onViewCreated.
     */
    fun updateMenu() {
        // With partial KYC stored, the menu is built locally with no request. Example: partial KYC
        // true and no stored account number gives the inactive menu labelled "Partial"; with
        // account number A1 it gives the active menu labelled A1.
        if (fromServices { preferences.getIpoPartialKYCStatus() })   {
            if (fromServices { fromServices { preferences.getIpoAccountNumber() }.equals(null) }) {
                (getView()!!.findViewById<RecyclerView>(R.id.ipo_menu).adapter as TigoAppIPOAdapter).updateItems(fromServices{formInactiveMenu()}, "Partial")
            } else {
                (getView()!!.findViewById<RecyclerView>(R.id.ipo_menu).adapter as TigoAppIPOAdapter).updateItems(fromServices{formActiveMenu()}, fromServices { preferences.getIpoAccountNumber() })
            }
        }else{
            // Hidden by handleResultIPO and by handleResultsIPOError.
            getView()!!.findViewById<View>(R.id.ipoloading).visibility = View.VISIBLE
            // Without partial KYC, the menu comes from the server, and handleResultIPO chooses the
            // same way once formMenuDetails has stored the response.
            fromServices(SelfcareInteractorFactory).getIPOMenu()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this@TigoIPOFragment::handleResultIPO, this@TigoIPOFragment::handleResultsIPOError)
                    .let { disposables.add(it) }
        }
    }
    /**
     * Fetches the client and order totals; results and errors go to the dashboard handlers.
     */
    fun getDashboardData() {

        fromServices(SelfcareInteractorFactory).TotalInfoIPO()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this@TigoIPOFragment::handleResultIPODashboard, this@TigoIPOFragment::handleResultsIPOErrorDashboard)
                .let { disposables.add(it) }
    }

    /** Loads the customer's IPO KYC for the screens after the hub, and the share price it quotes. */
    private fun loadKyc() {
        // The interactor gets the preferences, the API, the supported locales, two callbacks that
        // restart the app through the main activity, and the PIN length from resources.
        fromServices { PersonalinfoInteractorClass(preferences, api, getCachedParameters.supportedLocales,
                { inMainActivity { restartApp() } }, { inMainActivity { restart() } }, this@TigoIPOFragment.resources.getInteger(R.integer.pinLength)) }
                .getKYCDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ kyc ->
                    fromServices { cachedIPOKYC = kyc.mResponse; preferences.savepricePerShare(subscriptionFee) }
                }, this@TigoIPOFragment::handleResultsIPOErrorDashboard)
                .let { disposables.add(it) }
    }

    /**
     * Sets the title again every time the fragment comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity { setTitle(getString(R.string.choose_offers)) }
    }
    override fun onPause() {
        super.onPause()
        isDataUpdate=true

    }
    /**
     * clear() disposes pending requests but keeps the container usable, so a later recreated view
     * can add new ones.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
    /**
     * Hides the loading view first, so it goes away even when the response has no body and the
     * menu stays as it was.
     */
    private fun handleResultIPO(responseStatus: TigoappIPOResponse) {
        getView()!!.findViewById<View>(R.id.ipoloading).visibility = View.GONE
        if (responseStatus!!.mResponse != null)
        {
            fromServices{formMenuDetails(responseStatus.mResponse!!)}
            if (fromServices { fromServices { preferences.getIpoAccountNumber() }.equals(null) }) {
                getView()!!.findViewById<RecyclerView>(R.id.ipo_menu).adapter.let {
                    (it as TigoAppIPOAdapter).updateItems(fromServices{formInactiveMenu()}, "Partial")
                }
            } else {
                getView()!!.findViewById<RecyclerView>(R.id.ipo_menu).adapter.let {
                    (it as TigoAppIPOAdapter).updateItems(fromServices{formActiveMenu()}, fromServices { preferences.getIpoAccountNumber() })
                }
            }
        }

    }
    /**
     * HTTP errors only hide the loader and log, without a dialog. Other errors with a message
     * containing "session" in any case, such as "Session expired", restart at onboarding. Anything
     * else shows the generic dialog unless the activity is finishing.
     */
    private fun handleResultsIPOError(t: Throwable) {
        if ((t is HttpException)) {
            try {
                getView()!!.findViewById<View>(R.id.ipoloading).visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                getView()!!.findViewById<View>(R.id.ipoloading).visibility = View.GONE
                e.printStackTrace()
            }
        } else if (t.message != null) {
            getView()!!.findViewById<View>(R.id.ipoloading).visibility = View.GONE
            if (t.message.toString().contains("session", ignoreCase = true)) {
                fromServices{handleSessionError(this@TigoIPOFragment)}
            } else if (!requireActivity().isFinishing) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        } else {
            getView()!!.findViewById<View>(R.id.ipoloading).visibility = View.GONE
            if (!requireActivity().isFinishing) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))

            }
        }
    }
    /**
     * Shows a message in the shared dse_dialog layout with the "dear customer" title. The layout's
     * image is hidden, and the window background is transparent so only the layout's own drawing
     * shows. A touch outside does not close it; its button dismisses it.
     */
    fun ShowErroDialog(message:String)
    {
        val dselayout = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val dselayoutDialog = AlertDialog.Builder(context).setView(dselayout).setTitle("").show()
        dselayoutDialog.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dselayoutDialog.setCanceledOnTouchOutside(false)
        dselayoutDialog.findViewById<ImageView>(R.id.logo_image).visibility= View.GONE
        dselayoutDialog.dsetitle.setText(resources.getString(R.string.dear_customer))
        dselayoutDialog.dsedescription.setText(message)
        dselayoutDialog.dsetitle.setTypeface(dselayoutDialog.dsetitle.getTypeface(), Typeface.BOLD)
        dselayoutDialog.dsedescription.setTextColor(Color.DKGRAY)
        dselayoutDialog.dse_cancleprmotp.setBackgroundResource(R.drawable.confirm_button)
        dselayout.dse_cancleprmotp.setOnClickListener {
            dselayoutDialog.dismiss()  }
    }
    /**
     * Example: noClient "120", orderAmount "5000", orderCount "3" shows 120 with its suffix lines,
     * "5000 Tsh", and the orders label followed directly by "3". An empty string leaves that part
     * hidden or unchanged. Because every part uses !!, a missing clientDetails or orderDetails
     * throws at that point, and the catch just prints it, leaving the later parts unset.
     */
    private fun handleResultIPODashboard(responseStatus: TigoappIPODashboardResponse?) {
        if (responseStatus != null)
        {
            try {
                getView()!!.findViewById<TextView>(R.id.no_of_clients_suffix).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.no_of_clients_right_now).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.no_of_amount_prefix).visibility = View.GONE
                if (responseStatus.clientDetails?.noClient!!.length>0)
                {
                    getView()!!.findViewById<TextView>(R.id.no_of_clients).text=responseStatus.clientDetails?.noClient!!
                    getView()!!.findViewById<TextView>(R.id.no_of_clients_right_now).visibility = View.VISIBLE
                    getView()!!.findViewById<TextView>(R.id.no_of_clients_suffix).visibility = View.VISIBLE
                    getView()!!.findViewById<TextView>(R.id.no_of_clients_suffix).setText(getString(R.string.client))
                    getView()!!.findViewById<TextView>(R.id.no_of_clients_right_now).setText(getString(R.string.right_now))
                }
                if (responseStatus.orderDetails?.orderAmount!!.length>0)
                {
                    getView()!!.findViewById<TextView>(R.id.no_of_amount_dashboard).text="${responseStatus.orderDetails?.orderAmount!!}"+" "+"Tsh"
                    getView()!!.findViewById<TextView>(R.id.no_of_amount_prefix).setText(getString(R.string.ipo_amount))
                    getView()!!.findViewById<TextView>(R.id.no_of_amount_prefix).visibility = View.VISIBLE
                }
                if (responseStatus.orderDetails?.orderCount!!.length>0)
                {
                    getView()!!.findViewById<TextView>(R.id.no_of_orders_dashboard).text="${getString(R.string.ipo_orders)}"+ responseStatus.orderDetails?.orderCount!!
                }
            }catch (excption:NullPointerException)
            {
                excption.printStackTrace()
            }

        }
    }
    /**
     * Handles errors from both the dashboard and KYC loads without disturbing the screen. HTTP
     * errors are only logged, and a message containing "session" restarts at onboarding. Other
     * messages are ignored, and only an error with no message shows the generic dialog.
     */
    private fun handleResultsIPOErrorDashboard(t: Throwable) {
        if ((t is HttpException)) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (t.message != null) {
            if (t.message.toString().contains("session", ignoreCase = true)) {
                fromServices{handleSessionError(this@TigoIPOFragment)}
            }
        } else {
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))

        }
    }

    /** Opens the screen [apiName] names. */
    private fun navigate(apiName: String) {
        // Opens the named screen with no extra arguments, the same as the list rows.
        fromMainActivity { navigator }.goTo(apiName, null)
    }

    /** A run-out session: marks it and starts again at login. */
    private fun handleSessionError(fragment: Fragment) {
        // The flag is set before the onboarding activity starts; NEW_TASK with CLEAR_TASK removes
        // the current task's activities, so going back cannot return to this screen.
        fromServices { sessionFlag = true }
        fragment.startActivity(Intent(fragment.requireContext(), OnboardingActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
