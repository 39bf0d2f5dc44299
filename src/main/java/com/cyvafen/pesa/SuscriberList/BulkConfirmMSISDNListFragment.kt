/*
 * Shows a corporate customer's MSISDN lines so that the non-confirmed ones can be bulk confirmed.
 * onViewCreated wires up the tabs, the buttons and swipe-to-refresh, then posts the first fetch.
 * getdetails builds a ListOfMSISDNParameters request and subscribes to it on the main thread.
 * handleResultStaffActivity sorts the returned lines by subscriberLineType into primary, secondary
 * and other lists, and only the other lists reach the adapter and the count text. Failures go to
 * handleResultsStaffActivity. Both handlers may open ShowErroDialog, and setting goBack to 1
 * beforehand makes the dialog's button navigate back.
 */
package com.cyvafen.pesa.SuscriberList

import android.app.AlertDialog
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

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import retrofit2.HttpException

/**
 * Uses the plan presenter for its Rx plumbing and handles pull-to-refresh itself through
 * onRefresh.
 */
class BulkConfirmMSISDNListFragment : RxFragment<ChapChapView, ChapChapViewState>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * These three counts hold the sizes of listPrimary, listSecondary and listNormal after the
     * latest successful response.
     */
    var primaryCount = 0
    var secondaryCount = 0
    /**
     * The code here only ever sets this to 1. handleResultStaffActivity checks it to decide
     * whether to clear the lists before adding lines and which failure codes show a dialog.
     */
    var pageNum = 1
    var nonConfirmedCount = 0
    /**
     * Collects every customerMsisdn received. On page 1 it is replaced by a new list, which is
     * then handed to the services as listOFMSISDN.
     */
    var listAllMSISDN = ArrayList<String>()
    var selectedtab:Int = 0
    private var isDataUpdate = false
    /**
     * Backing data for the adapter: lines whose type is neither Primary nor Secondary.
     */
    var list = ArrayList<ResponseStatusSubscriberData>()
    var listPrimary = ArrayList<ResponseStatusSubscriberData>()
    var listSecondary = ArrayList<ResponseStatusSubscriberData>()
    var listNormal = ArrayList<ResponseStatusSubscriberData>()
    override val deserializeState: (String) -> ChapChapViewState
        get() = { DeserializeStateParser()(it) }

    /**
     * Ignores the restored state and always returns the same presenter instance.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Built on first access and reused for the fragment's lifetime.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenterProvider()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View? {
        return inflater?.inflate(R.layout.misdn_list_fragment_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fromServices { SaveAgentRequestType(this) }
        // Highlights the non-confirmed tab to match the list, which only ever shows non-confirmed
        // lines.
        selectNonConfirmed()
        getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setOnRefreshListener(this)
        getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setColorSchemeResources(
                R.color.yellow_dark,
                R.color.blue,
                R.color.green,
                R.color.red)

        // Posting defers the spinner and the first fetch until the layout is attached, so
        // setRefreshing(true) takes effect on a laid-out view.
        getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).post {
            if (getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
                getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setRefreshing(true)
            }
            getdetails("" + pageNum)
        }
        // Without this, onOptionsItemSelected would never receive the home and refresh items.
        setHasOptionsMenu(true)
        getView().findViewById<RecyclerView>(R.id.msisdn_list).layoutManager = LinearLayoutManager(context)
        // The response handler casts this adapter back to BulkConfirmMSISDNAdapter, so installing
        // another adapter type would throw ClassCastException there.
        getView().findViewById<RecyclerView>(R.id.msisdn_list).adapter =
                BulkConfirmMSISDNAdapter(context, this@BulkConfirmMSISDNListFragment).apply {
                    onRowclicked = AgentStaffListResponseIgnorer
                }

        getView().findViewById<LinearLayout>(R.id.non_confirmed_tab).setOnClickListener(NonConfirmedTabClickListener(this))
        getView().findViewById<LinearLayout>(R.id.primary_tab).setOnClickListener(PrimaryTabClickListener(this))
        getView().findViewById<LinearLayout>(R.id.secondary_tab).setOnClickListener(SecondaryTabClickListener(this))
        getView().findViewById<Button>(R.id.next_select_bulk).setOnClickListener(BulkConfirmClickListener(this))
        getView().findViewById<Button>(R.id.cancle_select_bulk).setOnClickListener {
            fromMainActivity { NavigateToConfirmMsisdnBulk(it) }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Resetting to page 1 makes the response handler clear and rebuild the lists instead of
     * appending to them.
     */
    override fun onRefresh() {
        pageNum = 1
        getdetails("" + pageNum)
    }

    /**
     * Changes only the tab styling: full opacity and a visible marker for the chosen tab, half
     * opacity and hidden markers for the rest. The list contents stay the same.
     */
    fun selectPrimary() {
        getView().findViewById<LinearLayout>(R.id.primary_tab).setAlpha(1.0f)
        getView().findViewById<LinearLayout>(R.id.secondary_tab).setAlpha(0.5f)
        getView().findViewById<LinearLayout>(R.id.non_confirmed_tab).setAlpha(0.5f)
        getView().findViewById<TextView>(R.id.primary_tab_selected).visibility = View.VISIBLE
        getView().findViewById<TextView>(R.id.secondary_tab_selected).visibility = View.GONE
        getView().findViewById<TextView>(R.id.non_confirmed_tab_selected).visibility = View.GONE

    }

    fun selectSecondary() {
        getView().findViewById<LinearLayout>(R.id.secondary_tab).setAlpha(1.0f)
        getView().findViewById<LinearLayout>(R.id.primary_tab).setAlpha(0.5f)
        getView().findViewById<LinearLayout>(R.id.non_confirmed_tab).setAlpha(0.5f)
        getView().findViewById<TextView>(R.id.secondary_tab_selected).visibility = View.VISIBLE
        getView().findViewById<TextView>(R.id.primary_tab_selected).visibility = View.GONE
        getView().findViewById<TextView>(R.id.non_confirmed_tab_selected).visibility = View.GONE
    }

    fun selectNonConfirmed() {
        getView().findViewById<LinearLayout>(R.id.non_confirmed_tab).setAlpha(1.0f)
        getView().findViewById<LinearLayout>(R.id.primary_tab).setAlpha(0.5f)
        getView().findViewById<LinearLayout>(R.id.secondary_tab).setAlpha(0.5f)
        getView().findViewById<TextView>(R.id.non_confirmed_tab_selected).visibility = View.VISIBLE
        getView().findViewById<TextView>(R.id.primary_tab_selected).visibility = View.GONE
        getView().findViewById<TextView>(R.id.secondary_tab_selected).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        inMainActivity { ToolbarSelfcareSetup(it) }
    }

    /**
     * Returns true to report the back press as handled after navigating away.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        fromMainActivity { BulkConfirmGoToAction(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home arrow behaves like back, and the refresh item shows the spinner and reloads
        // page 1, the same as swiping.
        return if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else if (item != null && item.itemId == R.id.refresh_sub_list) {

            if (getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
                getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setRefreshing(true)
            }
            pageNum = 1
            getdetails("" + pageNum)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    /**
     * Every error path sets this to 1 before calling ShowErroDialog, and the dialog's button
     * checks it to decide whether to navigate back.
     */
    var goBack = 0

    /**
     * The page sent in the request comes from pageno, but pageNum is left unchanged, so the
     * response handler still branches on pageNum.
     */
    fun loadNextData(pageno: String) {
        if (getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
            getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setRefreshing(true)
        }
        getdetails("" + pageno)
    }


    /**
     * Gets one page of lines. Both service resets run first, then the request is built and sent,
     * and its result arrives on the main thread.
     */
    fun getdetails(pageNumber: String) {
        fromServices { ClearCheckedMsisdnBulk(this) }
        fromServices { PrimaryMsisdnCountReset(this) }
    if (getView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
            getView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
        }
        // For a non-corporate registration, the ID proof number from the services goes into
        // idProofNumber. Otherwise that field stays empty.
        val flag = fromServices { getCorporateRegisteration }
        var lineFilter: String = ""
        if (!flag) {
            lineFilter = fromServices { IdProofNumberSelector(this) }
        }
        // Asks for up to 2000 lines per page. pageNumber must be a decimal string, or toInt throws
        // NumberFormatException before anything is sent.
        val listOfMsisdnRequest = ListOfMSISDNParameters(
                isTemporaryDetails = false,
                isLegacyData = false,
                idProofNumber = lineFilter,
                retailerId = 0,
                perPageCount = 2000,
                pageNo = pageNumber.toInt(),
                isMobileRequest = true,
                customerMsisdn = "",
                isCorporateRequest = true, companyName = fromServices { CompanyNameSelector(this) })

        // observeOn moves both callbacks to the main thread, so they can touch views directly.
        val observable: Observable<ResponseListOfMSISDN?> = fromServices { FingerPrintInteratorFactory(this) }
                .getMSISDNList(listOfMsisdnRequest)
                .observeOn(AndroidSchedulers.mainThread())
        // The returned Disposable is not kept, so a response can arrive after the view is gone.
        // Both handlers check context and view for this reason.
        observable.subscribe(
                { responseStatus -> //Success
                    handleResultStaffActivity(responseStatus!!)
                },
                { error ->
                    handleResultsStaffActivity(error)
                }
        )
    }

    /**
     * Stops the spinner and loading overlay, then handles SC0000 responses with data by grouping
     * and displaying the lines. Every other outcome ends in a dialog, except non-FL0000 failures
     * after page 1, which show nothing.
     */
    private fun handleResultStaffActivity(responseStatus: ResponseListOfMSISDN) {
        // A null context or view means the fragment is no longer attached or its view is gone, so
        // the response is dropped without touching views.
        if (context != null && view != null) {
            if (getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
                getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setRefreshing(false)
            }
            if (getView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                getView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
            }

            // The success code is compared case-sensitively. A null or empty respData still counts
            // as success but shows the no-data dialog.
            if (responseStatus.statusCode.equals("SC0000", ignoreCase = false) ) {
                    if (responseStatus.respData != null) {
                        if (responseStatus.respData!!.size > 0) {
                            // Bump the stored primary count once for every primary line in the response
                            for (data in responseStatus.respData!!) {
                                if (data.registrationDTO!!.subscriberLineType.equals("Primary", ignoreCase = false)) {
                                    // Each primary line reads the stored count, adds one and
                                    // writes it back. For example, a stored "4" and two primary
                                    // lines end as "6". This match is case-sensitive, unlike the
                                    // grouping below, so "PRIMARY" is grouped as primary but not
                                    // counted here.
                                    var count = 0
                                    count = count.plus(fromServices { PrimaryMsisdnCountGetter(this) }
                                    .toInt())
                                    count++
                                    fromServices { setPrimaryMSISDNCountBulk(count.toString()) }
                                }
                            }
                            // On page 1 the adapter is first emptied and the services get a fresh
                            // listAllMSISDN, so lines from earlier loads are dropped before the
                            // new ones are added.
                            if (pageNum == 1) {
                                list.clear()
                                listPrimary.clear()
                                listSecondary.clear()
                                listNormal.clear()
                                listAllMSISDN = ArrayList<String>()
                                fromServices { listOFMSISDN = listAllMSISDN }
                                getView().findViewById<RecyclerView>(R.id.msisdn_list).apply {
                                    var plansHomeAdapter = adapter as BulkConfirmMSISDNAdapter
                                    plansHomeAdapter.updateItems(list)
                                }
                            }
                            for (data in responseStatus.respData!!) {
                                // customerMsisdn is force-unwrapped, so a line without one throws
                                // inside the success callback.
                                listAllMSISDN.add(data.registrationDTO!!.customerMsisdn!!)
                                // Grouping ignores case, and any other type value falls through to
                                // listNormal.
                                if (data.registrationDTO!!.subscriberLineType.equals("Primary", ignoreCase = true)) {
                                    listPrimary.add(data)
                                } else if (data.registrationDTO!!.subscriberLineType.equals("Secondary", ignoreCase = true)) {
                                    listSecondary.add(data)
                                } else {
                                    listNormal.add(data)
                                }
                            }

                            // Example: 3 primary, 1 secondary and 5 other lines give counts of 3,
                            // 1 and 5. The text then reads "Non Confirmed MSISDN Count: 5" and the
                            // buttons are shown.
                            primaryCount = listPrimary.size
                            secondaryCount = listSecondary.size
                            nonConfirmedCount = listNormal.size

                            // Only non-confirmed lines are shown. When pageNum is not 1, they are
                            // appended to whatever list already holds.
                            for (data in listNormal) {
                                list.add(data)
                            }

                            getView().findViewById<RecyclerView>(R.id.msisdn_list).apply {
                                var plansHomeAdapter = adapter as BulkConfirmMSISDNAdapter
                                plansHomeAdapter.updateItems(list)
                            }
                            // Publishes the list again so the services see the numbers just added.
                            fromServices { listOFMSISDN = listAllMSISDN }
                            getView().findViewById<TextView>(R.id.count_txt).text = "Non Confirmed MSISDN Count: ${nonConfirmedCount}"
                            // The action buttons are shown only while there are non-confirmed
                            // lines.
                            if (nonConfirmedCount > 0) {
                                getView().findViewById<LinearLayout>(R.id.ll_button).visibility = View.VISIBLE
                            } else {
                                getView().findViewById<LinearLayout>(R.id.ll_button).visibility = View.GONE
                            }


                        } else {
                            goBack = 1
                            ShowErroDialog(getContext().getString(R.string.no_data_found))
                        }
                    } else {
                        goBack = 1
                        ShowErroDialog(getContext().getString(R.string.no_data_found))
                    }

                } else {
                    // On page 1, FL0000 and any unknown code show the poor-connectivity dialog,
                    // and FL0002 shows no-data. On later pages only FL0000 shows a dialog, so
                    // other codes just stop the spinner.
                    if (pageNum == 1) {
                        if (responseStatus.statusCode!!.equals("FL0000")) {
                            goBack = 1
                            ShowErroDialog(getString(R.string.poor_connectivity))

                        } else {
                            if (responseStatus.statusCode!!.equals("FL0002")) {
                                goBack = 1
                                ShowErroDialog(getString(R.string.no_data_found))

                            } else {
                                goBack = 1
                                ShowErroDialog(getString(R.string.poor_connectivity))
                            }
                        }

                    } else {
                        if (responseStatus.statusCode!!.equals("FL0000")) {
                            goBack = 1
                            ShowErroDialog(getString(R.string.poor_connectivity))
                        }
                    }
            }
        }
    }

    /**
     * Same view guard and cleanup as the success handler, then picks a reaction based on the kind
     * of error.
     */
    private fun handleResultsStaffActivity(t: Throwable) {
        if (context != null && view != null) {
            if (getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
                getView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setRefreshing(false)
            }
            if (getView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                getView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
            }
            // HTTP errors are logged and shown with the generic dialog.
            if (t is HttpException) {
                try {
                    if (getView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                        getView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                    // Showing a dialog while the activity is finishing would attach it to a dying
                    // window, so the dialog is skipped then.
                    if (!activity.isFinishing) {
                        goBack = 1
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                    }
                } catch (ex: IOException) {
                    if (getView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                        getView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                    }
                    ex.printStackTrace()
                }
            } else if (t.message != null) {
                if (!activity.isFinishing) {
                    // An error message containing "session" in any case hands off to
                    // AuthenticateMsisdnAction instead of showing a dialog. goBack is left as it
                    // was.
                    if (t.message.toString().contains("session", ignoreCase = true)) {
                        fromServices { AuthenticateMsisdnAction(this@BulkConfirmMSISDNListFragment)(this) }
                    } else {
                        if (getView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                            getView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                        }
                        if (!activity.isFinishing) {
                            goBack = 1
                            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                        }
                    }
                }
            } else {
                // An error with no message gets the generic retry dialog.
                if (getView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                    getView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                }
                if (!activity.isFinishing) {
                    goBack = 1
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * Shows a styled one-button dialog with the given message. The view is inflated without a
     * parent because the dialog supplies its own window.
     */
    fun ShowErroDialog(message: String) {

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        // show() runs before the findViewById calls below, so the content view is already in place
        // when they look it up.
        val mAlertDialog = AlertDialog.Builder(context)
                .setView(dialogView)
                .setTitle("")
                .show()
        // The transparent window background lets the dse_dialog layout's own background show
        // instead of the default frame.
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This only blocks outside taps. The back key can still cancel the dialog without running
        // the button's navigation.
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = ImageView.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setText(resources.getString(R.string.dear_customer))
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setText(message)
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // This is the same button found through mAlertDialog above, because dialogView is the
        // dialog's content view.
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
            // Dismisses the dialog first, then navigates back only when the path that opened it
            // set goBack to 1.
            if (goBack == 1) {
                fromMainActivity { BulkConfirmGoBackNavigation(it) }
            }
        }
    }
}
