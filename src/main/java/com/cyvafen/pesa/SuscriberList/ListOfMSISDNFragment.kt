/*
 * Shows a paged, pull-to-refresh list of subscriber records looked up by the ID proof number held
 * in the services layer. onViewCreated wires the swipe layout and RecyclerView and posts the first
 * load. getdetails builds the request and subscribes through FingerPrintInterator, and results
 * come back on the main thread. Successes are merged into list and listAllMSISDN, and the numbers
 * are published to the services layer; failures may trigger re-authentication and a retry. The
 * shared pageNum decides whether a result replaces or extends the list, and every error dialog
 * also navigates back when dismissed.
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
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.io.IOException

import retrofit2.HttpException

class ListOfMSISDNFragment : RxFragment<ChapChapView, ChapChapViewState>(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built once on first access; createPresenter hands back this same instance each time it is
     * asked.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    private var isDataUpdate = false
    var pageNum = 1
    /**
     * Holds every customer MSISDN loaded so far and is shared by reference with the services layer
     * as listOFMSISDN; a page-one result swaps in a new list rather than clearing this one.
     */
    var listAllMSISDN:ArrayList<String> = ArrayList()
    /**
     * Rows accumulated across pages and passed to the adapter as a whole on each update.
     */
    var list:ArrayList<ResponseStatusSubscriberData> = ArrayList()
    private val listDisposables = CompositeDisposable()
    /**
     * Rebuilds the view state from its serialized string; the anonymous TypeReference keeps the
     * target type for the parser.
     */
    override val deserializeState: (serializedState: String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override val createPresenter: (initialState: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.msisdn_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment itself receives the swipe gesture, which lands in onRefresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).setColorSchemeResources(R.color.yellow_dark,
                R.color.blue, R.color.green, R.color.red)
        // Runs after the view is laid out so the spinner can be shown, then starts loading from
        // the current pageNum, which is 1 on a fresh fragment.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).post {

            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing = true
            }
            getdetails("" + pageNum)
        }
        setHasOptionsMenu(true)
        requireView().findViewById<RecyclerView>(R.id.msisdn_list).layoutManager = LinearLayoutManager(context)
        val adapter = ListOfMSISDNAdapter(requireContext(), this)
        adapter.onRowclicked = {
        }
        requireView().findViewById<RecyclerView>(R.id.msisdn_list).adapter = adapter
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onRefresh() {
        // Resetting to 1 makes the result handler clear the list and replace the MSISDN list
        // instead of appending.
        pageNum = 1
        getdetails("" + pageNum)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(false, R.string.list_of_msisdn, null, true, true, true, false, {}), Navigator.SELFCARE_TAB)

        }
    }

    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        // Always returns true, so the back press counts as handled after navigating to the root of
        // the selfcare tab.
        fromMainActivity { navigator.goToRoot(Navigator.SELFCARE_TAB) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        var option = true
        if (id == android.R.id.home) {
            onBackPressed()
        } else if (id == R.id.refresh_sub_list) {
            // A menu refresh does not come from the swipe gesture, so the spinner is turned on by
            // hand before reloading page one.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing = true
            }
            pageNum = 1
            getdetails("" + pageNum)
        } else {
            option = super.onOptionsItemSelected(item)
        }

        return option
    }

    override fun onPause() {
        super.onPause()
        this.isDataUpdate = true
    }

    override fun onDestroyView() {
        // Drops pending list requests so their handlers do not touch a destroyed view; clear,
        // unlike dispose, leaves the container usable if the view is created again.
        listDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Shows the spinner and requests the given page but leaves pageNum as it is, so the handler's
     * replace-or-append choice follows pageNum, not pageno.
     */
    fun loadNextData(pageno: String) {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing = true
        }
        getdetails("" + pageno)
    }

    fun getdetails(pageNumber: String){
        fromServices {
            preferences.saveRequestType("Agent")
        }


        if(requireView().findViewById<FrameLayout>(R.id.loading_subscriber)!=null) {
            requireView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
        }
        val idproff:String? = fromServices {
            getIDProofNumber
        }
        // pageNumber is converted with toInt, so a non-numeric string throws NumberFormatException
        // before any request is sent.
        val lodlist = ListOfMSISDNParameters(false, false,idproff,
                0,10,pageNumber.toInt(),true,"",false, "")
        val lisofmsisdn = fromServices {
            FingerPrintInterator(api,preferences)
        }.getMSISDNList(lodlist).observeOn(AndroidSchedulers.mainThread())

        // Successes go to handleResultStaffActivity and errors to handleResultsStaffActivity;
        // keeping the subscription in listDisposables ties it to the view's lifetime.
        listDisposables.add(lisofmsisdn.subscribe({ this.handleResultStaffActivity(it!!) }) { this.handleResultsStaffActivity(it) })
    }
    private fun handleResultStaffActivity(responseStatus : ResponseListOfMSISDN) {
        // Returns without touching views when the fragment is no longer attached to a context.
        if(this.context==null){
            return
        }
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing = false
        }
        if(requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
            requireView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
        }
        // Only status SC0000 counts as success; an empty or null respData still shows the no-data
        // dialog.
        if ((responseStatus.statusCode).equals("SC0000")) {
            if(responseStatus.respData!=null && responseStatus.respData!!.size>0) {
                // Example: after a refresh with pageNum 1 and three records, list is cleared, a
                // new empty MSISDN list is published, and the adapter is emptied. The three rows
                // are then appended and the adapter updated. With pageNum 2, the three rows are
                // appended after the existing ones instead.
                if (pageNum == 1) {
                    list.clear()
                    listAllMSISDN = arrayListOf()
                    fromServices {
                        listOFMSISDN = listAllMSISDN
                    }
                    (requireView().findViewById<RecyclerView>(R.id.msisdn_list)!!.adapter as ListOfMSISDNAdapter).updateItems(list)
                }
                for (item in responseStatus.respData!!) {
                    list.add(item)
                    // Each record must carry a registrationDTO with a customerMsisdn, or the
                    // non-null assertions throw here.
                    listAllMSISDN.add(item.registrationDTO!!.customerMsisdn!!)
                }
                (requireView().findViewById<RecyclerView>(R.id.msisdn_list)!!.adapter as ListOfMSISDNAdapter).updateItems(list)
                // The services layer is given the same list object again after the append, so it
                // sees every number loaded so far.
                fromServices {
                    listOFMSISDN = listAllMSISDN
                }
            }else {
                val something =
                        requireContext().getString(R.string.no_data_found)
                ShowErroDialog(something)
            }

        }else if(pageNum == 1){
            // On page one, FL0002 shows the no-data message and any other non-success code shows
            // the poor-connectivity message.
            if((responseStatus.statusCode!!).equals("FL0000")){
                ShowErroDialog(getString(R.string.poor_connectivity))
            }else if((responseStatus.statusCode!!).equals("FL0002")){
                ShowErroDialog(getString(R.string.no_data_found))
            }else {
                ShowErroDialog(getString(R.string.poor_connectivity))
            }
        }else{
            // On later pages only FL0000 produces a dialog; other failure codes leave the list as
            // it is without a message.
            if ((responseStatus.statusCode!!).equals("FL0000")) {
                ShowErroDialog(getString(R.string.poor_connectivity))
            }
        }

    }

    /**
     * Error path of the list request: it stops the spinner, then chooses between an HTTP error
     * dialog, a re-authentication retry, and a generic error dialog.
     */
    private fun handleResultsStaffActivity(t: Throwable) {
        if(context==null)
            return
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing = false
        }
        //failure... handle gracefully
        if (t is HttpException) {
            // HTTP errors hide the loading overlay and show the generic retry message unless the
            // activity is finishing.
            try {
                if(requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                    requireView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                }

                Log.e("Error", "HTTP Exception")
                if(!activity!!.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            } catch (e: IOException) {
                if(requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                    requireView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                }
                e.printStackTrace()
            }

        }
        else{
            // A throwable without a message skips the session check and goes straight to the
            // generic error dialog.
            if(t!!.message != null) {
                if(!activity!!.isFinishing) {
                    // Matching on "session" ignores case, so any error text containing that word,
                    // in any case, is treated as an expired session.
                    if (t!!.message!!.toString().contains("session", true)) {
                        // Session expired: re-authenticate, store the new token and reload
                        fromServices {
                            // Authenticates again with the MSISDN stored in preferences, and
                            // delivers the result on the main thread so the reload and dialogs can
                            // touch views.
                            AuthenticateInteractor(api, preferences)
                                    .authenticate(preferences.retrieveMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        preferences.saveToken(it.sessionToken!!)
                                        // The reload asks again for the current pageNum.
                                        getdetails("" + pageNum)
                                    }, { error ->
                                        if(requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                                            requireView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                                        }
                                        // An authentication failure shows its own message text,
                                        // which reads "null" if the error carries none.
                                        ShowErroDialog(error.message.toString())
                                    })
                        }
                    } else {
                        if(requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                            requireView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                        }
                        if(!activity!!.isFinishing) {
                            val something = getString(R.string.something_went_wrong_please_try_again)
                            ShowErroDialog(something)
                        }
                    }
                }
            }else{
                if(requireView().findViewById<FrameLayout>(R.id.loading_subscriber) != null) {
                    requireView().findViewById<FrameLayout>(R.id.loading_subscriber).visibility = View.GONE
                }
                if(!activity!!.isFinishing){
                    val something = getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(something)
                }
            }
        }
    }


    /**
     * Shows the error message in a custom dialog; the only way out is the button, which both
     * dismisses the dialog and navigates back.
     */
    fun ShowErroDialog(message:String?){
        val mBuilder : AlertDialog.Builder
        val mAlertDialog : AlertDialog
        val mView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
        mBuilder = AlertDialog.Builder(requireContext())
                .setView(mView).setTitle("")
        // The dialog's views are looked up only after show, because AlertDialog creates its
        // content view on show.
        mAlertDialog = mBuilder.show()
        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside do not close the dialog, so dismissal always goes through the button and
        // its back navigation.
        mAlertDialog.setCanceledOnTouchOutside(false)
        val title = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
        val logo_image = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
        logo_image.visibility = View.GONE
        title.text = (this.resources.getString(R.string.dear_customer))
        val description = mAlertDialog.findViewById<TextView>(R.id.dsedescription)
        description.text = (message)
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        val mSavemoney = mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        mSavemoney!!.setBackgroundResource(R.drawable.confirm_button)
        mView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
            fromMainActivity {
                // Dismissing an error therefore also leaves this screen, including errors raised
                // for later pages.
                navigator.goBack()
            }
        }
    }
}
