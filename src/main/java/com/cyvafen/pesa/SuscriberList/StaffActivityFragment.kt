/*
 * Shows an agent's staff list fetched page by page from a backend, with pull-to-refresh, a toolbar
 * refresh item and extra pages requested through loadNextData. getdetails builds a
 * StaffActivityListParameters request from the stored MSISDN and language and subscribes to
 * FingerPrintInterator's StaffActivityList, and results come back on the main thread to
 * handleResultStaffActivity or handleResultsStaffActivity. The shared field pageNum decides
 * whether a result replaces or extends the accumulated list, and which error dialogs appear.
 * backpressedorhome, set in onDestroy, stops late callbacks from touching views. Errors end in
 * ShowErroDialog, whose button also navigates back, and a session error triggers re-authentication
 * and a retry.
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
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.StaffActivityListParameters
import com.cyvafen.pesa.domain.api.responses.ResponseAgentStaffList
import com.cyvafen.pesa.domain.api.responses.ResponseStaffActivityList
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import java.io.IOException

/**
 * Acts as its own SwipeRefreshLayout listener, so a pull gesture calls onRefresh directly.
 */
class StaffActivityFragment : RxFragment<ChapChapView, ChapChapViewState>(), SwipeRefreshLayout.OnRefreshListener {
    private var isDataUpdate: Boolean = false
    /**
     * A pull always reloads page 0, so the result replaces the list instead of adding to it.
     */
    override fun onRefresh() {
        pageNum = 0
        getdetails(pageNum.toString())

    }

    /**
     * Current page index; 0 means the next success clears the list first, and it also chooses
     * which failure codes raise a dialog.
     */
    var pageNum: Int = 0
    /**
     * Stays 0 while the fragment lives; onDestroy sets it to 1, and both result handlers then
     * ignore responses that arrive afterwards.
     */
    var backpressedorhome: Int = 0
    /**
     * Passed to setSelectedTab after every successful page that carries a list.
     */
    var selectedtab = 1
    /**
     * Created lazily on the main-thread scheduler; createPresenter hands back this same instance
     * whatever state it is given.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(computationScheduler = AndroidSchedulers.mainThread())
    }
    /**
     * The anonymous TypeReference keeps the full type for Jackson when a saved state string is
     * parsed back.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.instance.readValue<ChapChapViewState>(it, object : TypeReference<ChapChapViewState>() {})
    }
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { tiledPresenter }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater?.inflate(R.layout.staff_activity_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setOnRefreshListener(this)
        this.view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setColorSchemeResources(R.color.yellow_dark, R.color.blue, R.color.green,
                R.color.red)

        // Posting defers the first load until the layout is attached, so setting isRefreshing
        // shows the spinner; on a fresh view pageNum is 0.
        this.view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).post( {
            if (this.view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
                this.view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing = true
            }
            getdetails("" + pageNum)
        })
        // Needed so the toolbar's refresh item is routed to onOptionsItemSelected.
        setHasOptionsMenu(true)
        this.view.findViewById<RecyclerView>(R.id.subscriber_log_staff).layoutManager = LinearLayoutManager(context)
        // The adapter receives this fragment, and updateItems is later called on it with the
        // accumulated list.
        this.view.findViewById<RecyclerView>(R.id.subscriber_log_staff).adapter = StaffActivityListAdapter(context, this).apply {
            onRowclicked = {

            }
        }
        // The base class is called only after the swipe layout and recycler are set up.
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onResume() {
        super.onResume()

        // The toolbar is reset on every resume, because another screen may have changed it in the
        // meantime.
        inMainActivity {
            setUpToolbar(ToolbarSetup(false, R.string.my_staff_list, showSearch = true, showBackArrow = true), Navigator.MONEY_TAB)
        }
    }


    /**
     * Always reports the back press as handled, after sending navigation to the root of the money
     * tab.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        fromMainActivity { navigator.goToRoot(Navigator.MONEY_TAB) }


        return true
    }

    /**
     * The home arrow behaves like back; the refresh item works like a pull, resetting to page 0
     * and showing the spinner.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when {
            item?.itemId == android.R.id.home -> {
                onBackPressed()
            }
            item?.itemId == R.id.refresh_sub_list -> {
                if (view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
                    view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing = true
                }
                pageNum = 0
                getdetails("" + pageNum)


                true
            }
            else-> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    /**
     * Marks the fragment as gone so pending responses are dropped by the backpressedorhome checks.
     */
    override fun onDestroy() {
        super.onDestroy()
        backpressedorhome = 1
    }

    /**
     * Requests the given page but leaves pageNum unchanged, so the result handler decides clearing
     * and dialogs from the field, not from pageno.
     */
    fun loadNextData(pageno: String) {
        if (view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing = true
        }
        getdetails("" + pageno)
    }


    /**
     * Each call records the request type "Agent" in preferences before the request is built.
     */
    fun getdetails(pageNumber: String) {
        fromServices { preferences.saveRequestType("Agent") }

        if (view.findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
            view.findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
        }
        val mnumber = fromServices { preferences.retrieveMsisdn() }

        // Drops the first three characters of the stored MSISDN, so "abc123" becomes "123"; a
        // value shorter than three characters throws here.
        val subscriberMsisdn = mnumber.substring(3, mnumber.length)

        var Language = "2"
        val locale = fromServices { preferences.retrieveLanguage() }

        // Language code "1" is sent for English and "2" for any other locale; a missing stored
        // locale throws at the !!.
        if (locale!!.language == "en") {
            Language = "1"

        } else {
            Language = "2"

        }


        // The page number is passed through as a string, along with the fixed request code
        // GET_AGENT_STAFF_LIST.
        val params = StaffActivityListParameters(
                getTrimmedMSISDN(subscriberMsisdn),
                "GET_AGENT_STAFF_LIST",
                Language, "2", pageNumber, "10")
        // Results are observed on the main thread because both handlers touch views; the
        // subscription is not kept, and a null success item throws at it!!.
        fromServices { FingerPrintInterator(api,preferences) }.StaffActivityList(params).observeOn(AndroidSchedulers.mainThread()).apply {
            subscribe({ handleResultStaffActivity(it!!) }, { handleResultsStaffActivity(it) })
        }

    }

    /**
     * Clears both loading indicators first, so every outcome ends the spinner.
     */
    private fun handleResultStaffActivity(responseStatus: ResponseStaffActivityList) {
        if (backpressedorhome == 0 && view != null) {
            if (view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
                view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing = false
            }
            if (view.findViewById<FrameLayout>(R.id.loading_subscriber) != null)
                view.findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE

            // A null statusCode throws; "SC0000" is handled as success and every other code as a
            // failure.
            when (responseStatus.statusCode!!) {
                "SC0000" -> {
                    if (responseStatus.responseData != null) {
                        if (responseStatus.responseData!!.agentStaffList != null) {
                            // On page 0 the old rows are dropped and the adapter is shown the
                            // empty list before the new page is added.
                            if (pageNum == 0) {
                                list.clear()
                                (view.findViewById<RecyclerView>(R.id.subscriber_log_staff).adapter as StaffActivityListAdapter).updateItems(list)

                            }
                            // Rows are appended in server order, so later pages extend the same
                            // list the adapter already shows.
                            for (list1 in responseStatus.responseData!!.agentStaffList!!) {
                                list.add(list1)
                            }
                            fromServices { setSelectedTab(selectedtab) }
                            (view.findViewById<RecyclerView>(R.id.subscriber_log_staff).adapter as StaffActivityListAdapter).updateItems(list)

                            // An empty first page reports no data; an empty later page is silent
                            // and simply ends paging.
                            if (responseStatus.responseData!!.agentStaffList!!.size == 0) {
                                if (pageNum == 0) {
                                    ShowErroDialog(context.getString(R.string.no_data_found))
                                }
                            }

                        } else {

                            // A response without a staff list reports no data whatever the page.
                            ShowErroDialog(context.getString(R.string.no_data_found))
                        }
                    }
                }
                else -> {


                    // On page 0, FL0002 means no data and any other failure code shows poor
                    // connectivity; on later pages only FL0000 raises a dialog and other codes are
                    // silent.
                    if (pageNum == 0) {
                        if (responseStatus.statusCode!! == "FL0000") {
                            ShowErroDialog(getString(R.string.poor_connectivity))

                        } else if (responseStatus.statusCode!! == "FL0002") {
                            ShowErroDialog(getString(R.string.no_data_found))

                        } else {
                            ShowErroDialog(getString(R.string.poor_connectivity))


                        }
                    } else {
                        if (responseStatus.statusCode!! == "FL0000") {
                            ShowErroDialog(getString(R.string.poor_connectivity))

                        }
                    }
                }

            }

        }

    }


    /**
     * Accumulates rows across pages; the same instance is handed to the adapter on every update.
     */
    var list: ArrayList<ResponseAgentStaffList> = arrayListOf()

    /**
     * Like the success handler, it ends the spinner and does nothing once the view is gone or the
     * fragment was destroyed.
     */
    private fun handleResultsStaffActivity(throwable: Throwable) {
        if (backpressedorhome == 0 && view != null) {
            if (view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
                view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing = false
            }
            when (throwable) {
                is HttpException -> {
                    // An HTTP failure of any status shows the generic retry message, unless the
                    // activity is finishing.
                    try {
                        if (view.findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                            view.findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                        }
                        Log.e("Error", "HTTP Exception")
                        if (!(activity.isFinishing)) {
                            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                        }
                    } catch (e: IOException) {
                        if (view.findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                            view.findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                        }
                        e.printStackTrace()
                    }
                }
                else -> {
                    // Without a message the error cannot be checked for "session", so the generic
                    // dialog is shown.
                    if (throwable.message != null) {
                        if (!(activity.isFinishing)) {
                            // The check ignores case, so "Session expired" and "invalid SESSION"
                            // both take the re-authentication path.
                            if (throwable.message.toString().contains("session", ignoreCase = true)) {
                                // Session expired: re-authenticate, then reload the current page
                                fromServices {
                                    // The new token is saved before the page is requested again. A
                                    // null `sessionToken` throws inside the success callback.
                                    AuthenticateInteractor(api, preferences)
                                            .authenticate(preferences.retrieveMsisdn())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ it ->
                                                preferences.saveToken(it.sessionToken!!)
                                                // The retry uses pageNum, which may differ from the
                                                // page that failed when it was requested through
                                                // loadNextData.
                                                getdetails("" + pageNum)
                                            }, {
                                                if (view.findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                                                    view.findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                                                }
                                                // A failed re-authentication shows its own message
                                                // text, which reads "null" when the error has no
                                                // message.
                                                ShowErroDialog(it.message.toString())
                                            })
                                }

                            } else {
                                if (view.findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                                    view.findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                                }
                                if (!(activity.isFinishing)) {

                                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                                }
                            }
                        }
                    } else {
                        if (view.findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                            view.findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                        }
                        if (!(activity.isFinishing)) {

                            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds the app's own dialog layout with a transparent window and an empty title, so only the
     * inflated view shows.
     */
    internal fun ShowErroDialog(message: String) {


        //AlertDialogBox
        val mlayoutInflater = LayoutInflater.from(context)
        val promptsViewForgotPassword = mlayoutInflater.inflate(R.layout.dse_dialog, null)
        val pinpassworddialog = AlertDialog.Builder(context)
        pinpassworddialog.setView(promptsViewForgotPassword)
        pinpassworddialog.setTitle("")
        // The views are looked up only after show(), because the dialog's content is not set up
        // before that.
        val mAlertDialog = pinpassworddialog.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // An outside touch cannot close it, but the default back key still can, and that path
        // skips the navigation below.
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // The listener goes on the inflated view's button, which is the same button styled just
        // above.
        promptsViewForgotPassword.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            // Pressing the button both closes the dialog and navigates back, so every error dialog
            // also leaves this screen.
            mAlertDialog.dismiss()
            fromMainActivity{ navigator.goBack() }
        }


    }


}
