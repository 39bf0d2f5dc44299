/*
 * Shows a paged, swipe-to-refresh list of the mobile numbers found for the ID proof number held by
 * the services layer, filtered by the registration type the user selected. Loads can start from
 * onViewCreated, a swipe, the refresh menu item or loadNextData, and all of them go through
 * getdetails, which builds a ListOfMSISDNParameters request, sends it through FingerPrintInterator
 * and observes the result on the main thread. handleResultStaffActivity counts primary and
 * secondary lines into shared services state, fills list and listAllMSISDN, and hands the rows to
 * ConfirmMSISDNAdapter. Failures go to handleResultsStaffActivity, which may re-authenticate and
 * retry, and every error ends in ShowErroDialog, whose button navigates back.
 */
package com.cyvafen.pesa.SuscriberList

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import kotlinx.android.synthetic.main.msisdn_list_fragment.view.*

import retrofit2.HttpException

/**
 * It is used for Showing the Confimation MSISDN List by taking inputs
 */
class ConfirmMSISDNListFragment : RxFragment<ChapChapView, ChapChapViewState>(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the customerMsisdn of each row in list, in the same order, and is published to the
     * services layer as listOFMSISDN. On page 1 it is replaced by a new ArrayList, so listOFMSISDN
     * is then pointed at the new instance.
     */
    var listAllMSISDN : ArrayList<String> = ArrayList()
    /**
     * Rows given to ConfirmMSISDNAdapter, holding only entries that match the selected
     * registration type; it is cleared on page 1 and appended to otherwise.
     */
    var list : ArrayList<ResponseStatusSubscriberData> = ArrayList()
    /**
     * Created lazily with the Android main-thread scheduler and returned by createPresenter, so
     * every call to createPresenter gets this same instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    private var isDataUpdate = false
    /**
     * Decides whether a result resets the list and the shared counts (value 1) or is appended to
     * them; each refresh path sets it to 1.
     */
    var pageNum : Int = 1
    /**
     * Rebuilds saved view state from its serialized string with the shared Jackson parser; the
     * anonymous TypeReference keeps the generic target type at runtime.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})}
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.msisdn_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The shared primary flag and secondary count are reset before the first load, so counting
        // in handleResultStaffActivity starts from false and "0".
        fromServices {
            primaryMSISDNAvailable = false
        }
        fromServices {
            secondaryMSISDNCount = "0"
        }
        this.view.swipe_container_staff.setOnRefreshListener(this)
        this.view.swipe_container_staff.setColorSchemeResources(R.color.yellow_dark,
            R.color.blue,
            R.color.green,
            R.color.red)
        // Posting to the layout's queue runs the first load once the view is attached, so the
        // spinner can be shown before getdetails requests page pageNum, which is 1 on a new
        // fragment.
        this.view.swipe_container_staff.post(Runnable {
            this.view.swipe_container_staff?.isRefreshing = true
            getdetails(""+pageNum)
        })

        setHasOptionsMenu(true)
        this.view.msisdn_list.layoutManager = LinearLayoutManager(context)
        // The adapter receives this fragment as well as the context; its row click handler is set
        // to do nothing.
        val adapter = ConfirmMSISDNAdapter(context, this)
        adapter.onRowclicked = {
        }
        this.view.msisdn_list.adapter = adapter

        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Swipe handler: reloads from page 1, so when the result arrives the rows are cleared and the
     * counts start again. A swipe shows the spinner by itself, so it is not switched on here.
     */
    override fun onRefresh() {
            pageNum = 1
            getdetails(""+pageNum)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup
                    (false, R.string.confirm_your_mobile_number,
                    null, true, true, true),
                Navigator.SELFCARE_TAB
            )
        }
    }

    /**
     * Goes to the screen named by the api_name_confirm_msisdn_details string instead of simply
     * popping back, and returns true so the press counts as handled.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_confirm_msisdn_details),null,true)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // The toolbar home button goes through onBackPressed, so both exits lead to the same
        // screen. The refresh item repeats the swipe-refresh path but has to switch the spinner on
        // by hand, because no swipe took place.
        return if (item?.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else if (item?.itemId == R.id.refresh_sub_list) {

                view.swipe_container_staff?.isRefreshing = true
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
     * Requests the given page with the spinner on. The string must parse as an Int in getdetails.
     * pageNum is not changed here, so handleResultStaffActivity still chooses between reset and
     * append by its current value.
     */
    fun loadNextData(pageno : String){
        view.swipe_container_staff?.isRefreshing = true
        getdetails(""+pageno)
    }

    /** It is used to call the API for Confirm MSISDN List**/

    fun getdetails(pageNumber: String) {
        // Stores Agent as the request type in preferences before the request is built.
        fromServices { preferences.saveRequestType("Agent") }
        view.loading_subscriber?.visibility = View.GONE
        val nin: String = fromServices { getIDProofNumber }
        val confirmMSISDNDetailsParameter: ListOfMSISDNParameters

        // pageNumber.toInt() throws NumberFormatException for a non-numeric string before any
        // request is sent; every other argument is the same on every page.
        confirmMSISDNDetailsParameter = ListOfMSISDNParameters(
            false,false,nin,0,200,
            pageNumber.toInt(),true,"",false,""
        )
        var getMultipleMSISDNsObservable: Observable<ResponseListOfMSISDN?> =
            fromServices { FingerPrintInterator(api, preferences) }.getMSISDNList(
                confirmMSISDNDetailsParameter
            )
        // Results are observed on the main thread because both handlers change views.
        getMultipleMSISDNsObservable.observeOn(AndroidSchedulers.mainThread()).subscribe({
            handleResultStaffActivity(it!!)
        }, {
            handleResultsStaffActivity(it)
        })


    }


    /**
     * Handles a response that arrived without an error. Example: with option NIDA on page 1, a
     * page holding an INDIVIDUAL Primary line, a Diplomat line and two FOREIGNER Secondary lines
     * sets primaryMSISDNAvailable to true and the secondary count to "2" in the first pass. The
     * second pass then adds the three matching rows to list and their numbers to listAllMSISDN.
     */
    private fun handleResultStaffActivity(responseStatus: ResponseListOfMSISDN) {
        // The response can arrive after the fragment is detached or its view is destroyed. With no
        // context or view, the result is dropped and no view is touched.
        if (context != null && view != null) {
            view.swipe_container_staff?.isRefreshing = false
            view.loading_subscriber?.visibility = View.GONE

            // Only status SC0000 with a non-empty respData updates the list; SC0000 with null or
            // empty data shows the no-data dialog.
            if (responseStatus.statusCode.equals("SC0000")) {
                if (responseStatus.respData != null && responseStatus.respData!!.size > 0) {
                    // Page 1 resets the shared counts before counting, so results from earlier
                    // loads are not added in.
                    if (pageNum == 1) {
                        fromServices { primaryMSISDNAvailable = false }
                        fromServices { secondaryMSISDNCount = "0" }
                    }
                    // First pass: count primary and secondary lines of the selected registration type
                    responseStatus.respData!!.forEach {
                        // The selected option is read again for every entry and compared ignoring
                        // case. An option other than NIDA, Visitor or Diplomat leaves every entry
                        // uncounted and, in the second pass, unlisted.
                        if(fromServices { getConfirmMSISDNOptionSelected }.equals("NIDA", true)){
                            // For NIDA an entry passes only if its representation type is
                            // INDIVIDUAL, FOREIGNER or EMPTY_REPRESENTATION_TYPE in any case, or
                            // is null or empty. return@forEach leaves only this lambda, so the
                            // loop goes on to the next entry. A null registrationDTO makes !!
                            // throw.
                            if (!it.registrationDTO!!.representationType.equals("INDIVIDUAL",true)
                                && !it.registrationDTO!!.representationType.equals("FOREIGNER",true)
                                && !it.registrationDTO!!.representationType.equals("EMPTY_REPRESENTATION_TYPE",true)
                                && !it.registrationDTO!!.representationType.isNullOrEmpty()
                            ) {
                                return@forEach
                            }
                            // The line type is compared with exact case, unlike the representation
                            // type. A type other than Primary or Secondary passes the filter but
                            // is not counted.
                            if(it.registrationDTO!!.subscriberLineType == "Primary"){
                                fromServices { primaryMSISDNAvailable = true }
                            }
                            else if(it.registrationDTO!!.subscriberLineType == "Secondary"){
                                // The secondary count is kept as a String, so it is parsed and
                                // stored back, e.g. "2" becomes "3". It is reset to "0" in
                                // onViewCreated and when page 1 is loaded, so the counts add up
                                // across the later pages.
                                val count: Int = fromServices {getSecondaryMSISDNCount}.toInt()
                                fromServices { secondaryMSISDNCount = (count + 1).toString() }
                            }

                      }
                        else if(fromServices { getConfirmMSISDNOptionSelected }.equals("Visitor", true)){
                            // Visitor and Diplomat entries pass only if their representation type
                            // equals the option name, ignoring case.
                            if (!it.registrationDTO!!.representationType.equals("Visitor",true)
                            ) {
                                return@forEach
                            }
                            if(it.registrationDTO!!.subscriberLineType == "Primary"){
                                fromServices { primaryMSISDNAvailable = true }
                            }else if(it.registrationDTO!!.subscriberLineType == "Secondary"){
                                val count: Int = fromServices {getSecondaryMSISDNCount}.toInt()
                                fromServices { secondaryMSISDNCount = (count + 1).toString() }
                            }

                        }
                        else if(fromServices { getConfirmMSISDNOptionSelected }.equals("Diplomat", true)){
                            if (!it!!.registrationDTO!!.representationType.equals("Diplomat",true)
                            ) {
                                return@forEach
                            }
                            if(it.registrationDTO!!.subscriberLineType == "Primary"){
                                fromServices { primaryMSISDNAvailable = true }

                            }else if(it.registrationDTO!!.subscriberLineType == "Secondary"){
                                val count: Int = fromServices {getSecondaryMSISDNCount}.toInt()
                                fromServices { secondaryMSISDNCount = (count + 1).toString() }
                            }
                        }


                    }
                    // On page 1 the old rows are cleared and the adapter is given the empty list
                    // before the second pass. listOFMSISDN is pointed at the new listAllMSISDN.
                    if (pageNum == 1) {
                        list.clear()
                        listAllMSISDN = ArrayList()

                        fromServices { listOFMSISDN = listAllMSISDN }


                        (view.msisdn_list.adapter as ConfirmMSISDNAdapter).updateItems(list)
                    }
                    // Second pass: collect the entries of the selected registration type
                    responseStatus.respData!!.forEach {

                        // The filters here are the same as in the first pass, so list gets every
                        // entry that passed the filter there, including entries whose line type
                        // was not counted.
                        if(fromServices { getConfirmMSISDNOptionSelected }.equals("NIDA", true)){
                            if (!it.registrationDTO!!.representationType.equals("INDIVIDUAL",true)
                                && !it.registrationDTO!!.representationType.equals("FOREIGNER",true)
                                && !it.registrationDTO!!.representationType.equals("EMPTY_REPRESENTATION_TYPE",true)
                                && !it.registrationDTO!!.representationType.isNullOrEmpty()
                            ) {
                                return@forEach
                            }
                            list.add(it)
                            // customerMsisdn must be non-null, or !! throws and the rest of the
                            // page is not added.
                            listAllMSISDN.add(it!!.registrationDTO!!.customerMsisdn!!)

                        }
                        else if(fromServices { getConfirmMSISDNOptionSelected }.equals("Visitor", true)){
                            if (!it.registrationDTO!!.representationType.equals("Visitor",true)
                            ) {
                                return@forEach
                            }
                            list.add(it)
                            listAllMSISDN.add(it!!.registrationDTO!!.customerMsisdn!!)

                        }
                        else if(fromServices { getConfirmMSISDNOptionSelected }.equals("Diplomat", true)){
                            if (!it!!.registrationDTO!!.representationType.equals("Diplomat",true)
                            ) {
                                return@forEach
                            }
                            list.add(it)
                            listAllMSISDN.add(it!!.registrationDTO!!.customerMsisdn!!)

                        }


                    }
                    (view.msisdn_list.adapter as ConfirmMSISDNAdapter).updateItems(list)

                    fromServices { listOFMSISDN = listAllMSISDN }

                } else
                {
                     // An empty result on any page, not only on the first, shows this dialog, and
                     // closing it navigates back.
                     ShowErroDialog(context.getString(R.string.no_data_found))
                }

            } else {
                // On page 1 every code other than SC0000 shows a dialog: FL0002 gets the no-data
                // text and any other code the poor-connectivity text. On later pages only FL0000
                // shows one, and other codes just stop the spinner.
                if (pageNum == 1) {
                    if (responseStatus.statusCode!!.equals("FL0000")) {
                        ShowErroDialog(getString(R.string.poor_connectivity))
                    } else if (responseStatus.statusCode!!.equals("FL0002")) {
                        ShowErroDialog(getString(R.string.no_data_found))
                    } else {
                        ShowErroDialog(getString(R.string.poor_connectivity))
                    }
                } else {
                    if (responseStatus.statusCode!!.equals("FL0000")) {
                        ShowErroDialog(getString(R.string.poor_connectivity))
                    }
                }

            }
        }
    }

    /**
     * Handles a failed request, starting by stopping the spinner. An HTTP error, an error with a
     * null message, or a message that does not mention session ends in the generic dialog, which
     * is shown only while the activity is not finishing.
     */
    private fun handleResultsStaffActivity(t: Throwable) {
        if (context != null && view != null) {
            view.swipe_container_staff?.isRefreshing = false

            // HTTP errors hide the loader, log and show the generic dialog.
            if (t is HttpException) {
                try {
                    view.loading_subscriber?.visibility = View.GONE
                    Log.e("Error", "HTTP Exception")
                    if (!(this.activity).isFinishing) {
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                    }
                }
                catch (e: IOException) {
                    // handle IOException
                    view.loading_subscriber?.visibility = View.GONE
                    e.printStackTrace()
                }
            } else if (t.message != null) {
                if (!(this.activity).isFinishing) {
                    // Matches session anywhere in the message, ignoring case; for example "Session
                    // expired" and "invalid_session" both match.
                    if (t.message.toString().contains("session", true)) {
                        // Session expired: re-authenticate and reload the list
                        fromServices {
                            // Authenticates again with the stored MSISDN, saves the new session
                            // token, then repeats getdetails for pageNum. If authentication fails,
                            // the loader is hidden and the failure's message is shown in the
                            // dialog.
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    preferences.saveToken(it.sessionToken!!)
                                    getdetails(""+pageNum)
                                }, {
                                    view.loading_subscriber?.visibility = View.GONE
                                    ShowErroDialog(it.message.toString())
                                })
                        }
                    } else {

                        view.loading_subscriber?.visibility = View.GONE
                        if (!(this.activity).isFinishing) {
                            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                        }
                    }
                }
            } else {
                view.loading_subscriber?.visibility = View.GONE
                if (!(this.activity).isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }

            }
        }
    }



    /** Shows an error dialog with the given message; closing it navigates back. */
    fun ShowErroDialog(message : String){
        // Inflated with a null parent, so the root layout parameters from the XML are not applied.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(dialogView)
            .setTitle("");
        // show() creates and displays the dialog. The child lookups below come after it because
        // the dialog's content views exist only once it has been shown.
        val mAlertDialog = mBuilder.show();
        // The transparent window background lets the layout's own background show. Touches outside
        // the dialog do not close it.
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCanceledOnTouchOutside(false);

        // Every lookup uses !!, so the dse_dialog layout must contain logo_image, dsetitle,
        // dsedescription and dse_cancleprmotp.
        mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.setText(resources.getString(R.string.dear_customer))
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setText(""+message)
        // Keeps the title's current typeface and only adds bold to it.
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)

        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)
        // dialogView is the view set on the dialog, so this is the same button styled above.
        // Dismissing and then calling navigator.goBack leaves this screen after every error or
        // no-data message.
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp)!!.setOnClickListener {
            mAlertDialog.dismiss()
            fromMainActivity {
                navigator.goBack()
            }
        }

    }
}
