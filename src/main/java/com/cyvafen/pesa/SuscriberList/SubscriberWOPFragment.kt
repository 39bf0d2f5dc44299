/*
 * Shows a paged, tabbed list of subscriber records fetched from the server, with pull-to-refresh
 * and a menu refresh. Four tab headers map selectedtab 0–3 to an operation type. getdetails builds
 * the request for the current tab and a page string, and handleResultIPO either replaces list
 * (page 0) or appends to it before handing it to SubscriberListAdapter. Failures go through
 * handleResultsIPOError, which can re-authenticate and repeat the request. pageNum, selectedtab
 * and list are shared by every load path, and backpressedorhome, set in onDestroy, makes late
 * responses do nothing.
 */
package com.cyvafen.pesa.SuscriberList

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.SubscriberListParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberList
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import retrofit2.HttpException

/**
 * Acts as its own SwipeRefreshLayout listener, so a swipe gesture calls onRefresh. The presenter
 * and state deserializer that RxFragment asks for are supplied at the bottom.
 */
class SubscriberWOPFragment : RxFragment<ChapChapView, ChapChapViewState>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays 0 while the fragment is alive; onDestroy sets it to 1, after which both response
     * handlers return without touching any view.
     */
    var backpressedorhome=0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.suscriber_log_fragment, container, false)
    private var isDataUpdate = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Highlights the Re-Registration tab first because selectedtab starts at 1, so the first
        // load and the highlight agree.
        selectReRegister()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setColorSchemeResources(R.color.yellow_dark,
                R.color.blue,
                R.color.green,
                R.color.red)
        // post queues the runnable on the UI thread, so starting the spinner and requesting the
        // first page happen after onViewCreated has returned.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).post(
                object : Runnable {
                    override fun run() {

                        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container) != null) {
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setRefreshing(true)
                        }
                        getdetails("" + pageNum)
                    }
                }
        )
        // Without this the fragment's onOptionsItemSelected would not receive the home and
        // refresh_sub_list items.
        setHasOptionsMenu(true);
        requireView().findViewById<RecyclerView>(R.id.subscriber_log).setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<RecyclerView>(R.id.subscriber_log).setAdapter(
                SubscriberListAdapter(requireContext(), this).apply {
                    // Row clicks get an empty handler, so tapping a row does nothing here.
                    onRowclicked = {

                    }
                })
        // Every tab header follows the same pattern. A tap while the spinner runs is ignored, so
        // selectedtab and list cannot change under a pending response. Tapping the tab already
        // selected only reapplies its highlight. Switching tabs empties the list on screen, resets
        // pageNum to 0 and loads the first page of the new operation type.
        requireView().findViewById<LinearLayout>(R.id.register_tab).setOnClickListener {
            if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing) {
                if (selectedtab != 0) {
                    list.clear()
                    (requireView().findViewById<RecyclerView>(R.id.subscriber_log).adapter as SubscriberListAdapter).updateItems(list)
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container) != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setRefreshing(true)
                    }
                    pageNum = 0
                    selectedtab = 0
                    getdetails("" + pageNum)
                }
                selectRegister()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.reregister_tab).setOnClickListener {
            if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing) {
                if (selectedtab != 1) {
                    list.clear()
                    (requireView().findViewById<RecyclerView>(R.id.subscriber_log).adapter as SubscriberListAdapter).updateItems(list)
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container) != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setRefreshing(true)
                    }
                    pageNum = 0
                    selectedtab = 1
                    getdetails("" + pageNum)
                }
                selectReRegister()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.simswap_tab).setOnClickListener {
            if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing) {
                if (selectedtab != 2) {
                    list.clear()
                    (requireView().findViewById<RecyclerView>(R.id.subscriber_log).adapter as SubscriberListAdapter).updateItems(list)
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container) != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setRefreshing(true)
                    }
                    pageNum = 0
                    selectedtab = 2
                    getdetails("" + pageNum)
                }
                selectSimSwap()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.simupgrade_tab).setOnClickListener {
            if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing) {
                if (selectedtab != 3) {
                    list.clear()
                    (requireView().findViewById<RecyclerView>(R.id.subscriber_log).adapter as SubscriberListAdapter).updateItems(list)
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container) != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setRefreshing(true)
                    }
                    pageNum = 0
                    selectedtab = 3
                    getdetails("" + pageNum)
                }
                selectSimUpgrade()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Each select method gives one tab full opacity and shows its indicator, while the other three
     * are dimmed to half opacity and their indicators hidden. They are called right after
     * selectedtab changes, which keeps the highlight in step with the tab being loaded.
     */
    private fun selectRegister() {
        requireView().findViewById<LinearLayout>(R.id.register_tab).setAlpha(1.0f)
        requireView().findViewById<LinearLayout>(R.id.reregister_tab).setAlpha(0.5f)
        requireView().findViewById<LinearLayout>(R.id.simswap_tab).setAlpha(0.5f)
        requireView().findViewById<LinearLayout>(R.id.simupgrade_tab).setAlpha(0.5f)
        requireView().findViewById<TextView>(R.id.register_tab_selected).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.reregister_tab_selected).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.simswap_tab_selected).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.simupgrade_tab_selected).setVisibility(View.GONE)
    }

    /**
     * The swipe gesture has already shown the spinner. The current tab is reloaded from page 0, so
     * handleResultIPO replaces the list instead of appending to it.
     */
    override fun onRefresh() {

        pageNum = 0
        getdetails("" + pageNum)
    }

    private fun selectReRegister() {
        requireView().findViewById<LinearLayout>(R.id.register_tab).setAlpha(0.5f)
        requireView().findViewById<LinearLayout>(R.id.reregister_tab).setAlpha(1.0f)
        requireView().findViewById<LinearLayout>(R.id.simswap_tab).setAlpha(0.5f)
        requireView().findViewById<LinearLayout>(R.id.simupgrade_tab).setAlpha(0.5f)
        requireView().findViewById<TextView>(R.id.register_tab_selected).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.reregister_tab_selected).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.simswap_tab_selected).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.simupgrade_tab_selected).setVisibility(View.GONE)
    }

    private fun selectSimSwap() {
        requireView().findViewById<LinearLayout>(R.id.register_tab).setAlpha(0.5f)
        requireView().findViewById<LinearLayout>(R.id.reregister_tab).setAlpha(0.5f)
        requireView().findViewById<LinearLayout>(R.id.simswap_tab).setAlpha(1.0f)
        requireView().findViewById<LinearLayout>(R.id.simupgrade_tab).setAlpha(0.5f)
        requireView().findViewById<TextView>(R.id.register_tab_selected).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.reregister_tab_selected).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.simswap_tab_selected).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.simupgrade_tab_selected).setVisibility(View.GONE)
    }

    private fun selectSimUpgrade() {
        requireView().findViewById<LinearLayout>(R.id.register_tab).setAlpha(0.5f)
        requireView().findViewById<LinearLayout>(R.id.reregister_tab).setAlpha(0.5f)
        requireView().findViewById<LinearLayout>(R.id.simswap_tab).setAlpha(0.5f)
        requireView().findViewById<LinearLayout>(R.id.simupgrade_tab).setAlpha(1.0f)
        requireView().findViewById<TextView>(R.id.register_tab_selected).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.reregister_tab_selected).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.simswap_tab_selected).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.simupgrade_tab_selected).setVisibility(View.VISIBLE)
    }



    /**
     * Page index of the next load; 0 makes the response replace list, and any other value makes it
     * append.
     */
    var pageNum = 0
    /**
     * 0 Registration, 1 Biometric ReRegistration (the default), 2 SIM SWAP, 3 UPGRADE_TO_4G;
     * getdetails turns this into operationType.
     */
    var selectedtab:Int = 1
    override fun onResume() {
        super.onResume()
        // Reapplies the title, back arrow and money tab to the activity's toolbar each time the
        // fragment resumes.
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.reg_status,
                    showBackArrow = true),
                    tab = Navigator.MONEY_TAB)
        }

    }

    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        fromMainActivity {
            navigator.goToRoot(Navigator.MONEY_TAB)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when {
            // The toolbar back arrow takes the same path as the back key.
            item?.itemId == android.R.id.home -> {
                onBackPressed()
            }
            // Reloads page 0 of the current tab; unlike the tab headers, it does not check whether
            // a load is already running.
            item?.itemId == R.id.refresh_sub_list -> {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setRefreshing(true)
                }
                pageNum = 0
                getdetails("" + pageNum)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    /**
     * Rows gathered across pages for the current tab. They are cleared on a tab switch and when
     * page 0 arrives, and the whole list is handed to the adapter each time.
     */
    var list: ArrayList<com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberListData> = ArrayList()
    override fun onDestroy() {
        super.onDestroy()
        backpressedorhome=1
    }
    /**
     * Loads the given page of the current tab with the spinner on. The page string goes into the
     * request as given, and pageNum is left unchanged.
     */
    fun loadNextData(pageno:String){
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setRefreshing(true)
        }
        getdetails("" + pageno)
    }
    /**
     * Sends one subscriber list request for selectedtab and the given page, ten rows per page. The
     * result reaches handleResultIPO, or handleResultsIPOError on failure, on the main thread.
     */
    fun getdetails(pageNumber:String) {
        fromServices {
            // Marks the request as an agent request. The session-renewal path switches this to App
            // before authenticating, and its retry comes back through here, which sets Agent
            // again.
            preferences.saveRequestType("Agent")
        }
        if (requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
            requireView().findViewById<FrameLayout>(R.id.loading_subscriber).setVisibility(View.GONE)
        }

        var msisdn =  ""
        // A TL user queries with getFLMSISDN. Any other user queries with the stored MSISDN minus
        // its first three characters.
        if (fromServices { preferences.retrieveUserType() == "TL" }) {
            msisdn = fromServices { getFLMSISDN }
        } else {
            var smsisdn = ""
            smsisdn = fromServices { preferences.retrieveMsisdn() }
            val length = smsisdn.length
            // Drops the first three characters, so a 12-character value keeps its last 9. A stored
            // value shorter than 3 characters makes substring throw.
            msisdn = smsisdn.substring(3, length)
        }

        // Maps selectedtab to the server's operation type. Any value other than 0, 2 or 3,
        // including the default 1, gives Biometric ReRegistration.
        var tabname = "Biometric ReRegistration"
        if(selectedtab==0){
            tabname = "Registration"
        }else if(selectedtab==2){
            tabname = "SIM SWAP"
        }else if(selectedtab==3){
            tabname = "UPGRADE_TO_4G"
        }
        // searchChannelType is sent empty and both flags false, and perPageCount fixes the page
        // size at ten rows.
        val parameters = SubscriberListParameters(isTemporaryDetails =  false,
                isLegacyData =  false,
                retailerMsisdn =  msisdn.getTrimmedMSISDN(),
                pageNumber =  pageNumber,
                perPageCount =  "10",
                searchChannelType =  "",
                operationType = tabname
                )

        // A new interactor is built for each request from the services' api and preferences.
        // Results are observed on the main thread because both handlers update views directly.
        val observable:Observable<ResponseStatusSubscriberList?> = fromServices { FingerPrintInterator(api, preferences) }
                .SubscriberList(parameters)
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(
                {(handleResultIPO(it!!)) },
                {(handleResultsIPOError(it)) })
    }

    /**
     * Ignored once the fragment is destroyed. Otherwise it stops both loading indicators and acts
     * on the status code: SC0000 is success, and anything else is an error whose dialog depends on
     * whether this was the first page.
     */
    private fun handleResultIPO(responseStatus: ResponseStatusSubscriberList) {
        if(backpressedorhome==0) {
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container) != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setRefreshing(false)
            }
            if (requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                requireView().findViewById<FrameLayout>(R.id.loading_subscriber).setVisibility(View.GONE)
            }
            // The status code must be present; !! throws if the response leaves it out.
            val status_code = responseStatus.statusCode!!
            when {
                status_code.equals("SC0000") -> {
                    // A success with no responseMap shows nothing and leaves the list as it was.
                    if (responseStatus.responseMap != null) {
                        if (responseStatus.responseMap!!.respData != null) {
                            // Page 0 replaces the list and later pages append. For example, a
                            // refresh returning 7 rows shows exactly those 7, and a following page
                            // of 3 rows brings the total to 10.
                            if (pageNum == 0) {
                                list.clear()
                                (requireView().findViewById<RecyclerView>(R.id.subscriber_log).adapter as SubscriberListAdapter).updateItems(list)
                            }
                            for (data in responseStatus.responseMap!!.respData!!) {
                                list.add(data)
                            }
                            // The services' selectedTab is updated only after a successful page,
                            // so it names the tab whose rows are on screen.
                            fromServices {
                                selectedTab =selectedtab
                            }
                            (requireView().findViewById<RecyclerView>(R.id.subscriber_log).adapter as SubscriberListAdapter).updateItems(list)
                                // An empty first page shows the no-data dialog, while an empty
                                // later page adds nothing and shows no message.
                                if (responseStatus.responseMap!!.respData!!.size == 0 && pageNum == 0) {
                                    ShowErroDialog(requireContext().getString(R.string.no_data_found))
                                }
                        } else {
                            ShowErroDialog(requireContext().getString(R.string.no_data_found))
                        }
                    }
                }
               else -> {
                        // On page 0 every failure code shows a dialog: FL0002 gives no data found,
                        // and any other code gives poor connectivity. On later pages only FL0000
                        // shows a dialog, so a later page failing with FL0002 leaves the list
                        // unchanged with no message.
                        if (pageNum == 0) {
                            if (status_code.equals("FL0000")) {
                                ShowErroDialog(getString(R.string.poor_connectivity))
                            } else if (status_code.equals("FL0002")) {
                                ShowErroDialog(getString(R.string.no_data_found))
                            } else {
                                ShowErroDialog(getString(R.string.poor_connectivity))
                            }
                        } else {
                            if (status_code.equals("FL0000")) {
                                ShowErroDialog(getString(R.string.poor_connectivity))
                            }
                        }
                }
            }
        }
    }
    /**
     * Also ignored after onDestroy. After stopping the spinner it takes one of four paths: HTTP
     * failures, messages that mention a session, other messages, and errors with no message.
     */
    private fun handleResultsIPOError(t: Throwable) {
        if(backpressedorhome==0) {
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container) != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).setRefreshing(false)
            }
            // HTTP errors are logged and shown with the server-error dialog. The spinner has
            // already been stopped.
            if (t is HttpException) {
                try {
                    if (requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                        requireView().findViewById<FrameLayout>(R.id.loading_subscriber).setVisibility(View.GONE)
                    }
                    Log.e("Error", "HTTP Exception");
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!)
                    }
                } catch (exception: IOException) {
                    if (requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                        requireView().findViewById<FrameLayout>(R.id.loading_subscriber).setVisibility(View.GONE)
                    }
                    exception.printStackTrace();
                }
            } else if (t.message != null) {
                // An expired session is renewed and the list is requested again
                if (!requireActivity().isFinishing && t.message.toString().contains("session", true)) {
                    // The session match ignores case, so Session or SESSION also triggers renewal.
                    // The request type is set to App before authenticating, and the retry through
                    // getdetails sets it back to Agent.
                    fromServices {
                        preferences.saveRequestType("App")
                    }
                    fromServices {
                        // Authenticates with the stored MSISDN. On success the new token is saved
                        // and the same page is requested again; on failure the loader is hidden
                        // and the error's own message is shown.
                        AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ response ->
                                    preferences.saveToken(response.sessionToken!!)
                                    // After a new token the current page is requested again.
                                    getdetails("" + pageNum)
                                }, {
                                    if (requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                                        requireView().findViewById<FrameLayout>(R.id.loading_subscriber).setVisibility(View.GONE)
                                    }
                                    ShowErroDialog(it.message.toString())
                                })
                    }
                } else if (!requireActivity().isFinishing) {
                    // Any other error with a message gets the generic server error, skipped while
                    // the activity is finishing, as on the other paths of this method.
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!)
                }
            } else {
                // Errors with no message get the same generic server error dialog, after the
                // loader is hidden.
                if (requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                    requireView().findViewById<FrameLayout>(R.id.loading_subscriber).setVisibility(View.GONE)
                }
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!)
                }
            }

        }
    }


    /**
     * Builds and shows a new custom dialog on every call, so several failures put several dialogs
     * on screen at once.
     */
    internal fun ShowErroDialog(messagetxt: String) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = android.app.AlertDialog.Builder(context)
                .setView(dialogView)
                .setTitle("")
        val mAlertDialog = mBuilder.show()
        // A transparent window background lets the inflated layout's own background show in place
        // of the default dialog frame.
        mAlertDialog.getWindow().setBackgroundDrawable(ColorDrawable(resources.getColor(android.R.color.transparent)))
        // A tap outside the dialog does not close it; the button in the layout does.
        mAlertDialog.setCanceledOnTouchOutside(false)
        val logoimage = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
        logoimage.visibility = View.GONE

        mAlertDialog.findViewById<TextView>(R.id.dsetitle)?.text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.text = messagetxt
        // Keeps the title's current typeface and only adds bold to it.
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)?.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)?.setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)?.setBackgroundResource(R.drawable.confirm_button)


        // dialogView is the content view given to the builder, so this is the same button that was
        // styled through mAlertDialog above.
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
        }
    }

    /**
     * RxFragment gets the same lazily built PlanPresenter on every call, whatever saved state is
     * passed in.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
            { tiledPresenter }

    /**
     * Restores a saved view state from its JSON string with the shared Jackson mapper; the
     * TypeReference carries the full target type to the parser.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * Created on first use with the main-thread scheduler, then reused for the rest of this
     * fragment instance's life.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(
                AndroidSchedulers.mainThread()
        )
    }
}
