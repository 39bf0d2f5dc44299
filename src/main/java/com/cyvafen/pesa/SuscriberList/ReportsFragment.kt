/*
 * Shows a sales report screen for either a team leader, with one table row per freelancer, or a
 * single freelancer, labelled with the current month and year. Once the view exists,
 * getReportsData either starts a server request through an Rx stream or decrypts and parses a
 * cached copy, and both routes end in updateUI. handleResponse and handleError route server
 * results: a success is cached and rendered, a "session" message hands off to reauthentication
 * helpers, and anything else opens a modal error dialog whose button returns to the root screen.
 * The type field set in getReportsData decides which branch updateUI takes, so it must be set
 * before any response is rendered.
 */
package com.cyvafen.pesa.SuscriberList

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView

import com.facebook.FacebookSdk
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.ReportsRequestParameters
import com.cyvafen.pesa.domain.api.responses.ReportResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDate
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.util.Calendar

import org.json.JSONObject

import retrofit2.HttpException

/**
 * Lifecycle drives the loading: onViewCreated starts it, and onDestroyView cancels any request
 * still pending through reportsDisposable. Every view lookup goes through requireView(), so
 * rendering and error handling need the fragment's view to exist.
 */
class ReportsFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built on first access and then reused, so createPresenter hands out the same instance on
     * every call.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter()
    }

    private var isDataUpdate = false
    /**
     * Holds the subscription of the latest server request so that onDestroyView can cancel it;
     * each new request replaces the stored value.
     */
    private var reportsDisposable: Disposable? = null
    /**
     * Public flag that starts at 0 and is set to 1 in onDestroy.
     */
    var backpressedorhome = 0
    /**
     * Ignores the saved state it receives and always returns the single lazily built presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
    /**
     * Ignores the serialized string and returns a state wrapping a response whose four fields are
     * all null.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ChapChapViewState(com.cyvafen.pesa.domain.api.requests.ChapChapResponse(null, null, null, null)) }
    var pageNum: Int = 0
    var selectedtab = 1
    var appversion = ""
    var MSISDN = ""
    /**
     * Set to "TL" or "FL" at the start of each getReportsData call; updateUI compares it to "TL"
     * ignoring case to choose the team-leader layout.
     */
    var type = ""
    var list = ArrayList<ResponseStatusSubscriberData>()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Passing container with attachToRoot false gives the layout its parent's layout params
        // without adding it; the fragment machinery attaches it.
        return inflater?.inflate(R.layout.agent_report_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null result becomes an empty string, and ShowErroDialog then leaves out its version
        // suffix.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR,this), "1.5.96") ?: ""

        // Loading starts here and not in onCreateView because getReportsData reads views through
        // requireView(), which throws until the view has been created.
        getReportsData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar is set up again when the user comes back to this
        // screen.
        inMainActivity { ReportsToolbarSetup(it) }
    }

    /**
     * Always reports the back press as consumed, after asking the main activity to go back to the
     * root screen.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        fromMainActivity { GoToRootOnBack(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        // The toolbar's up/home button gets the same handling as the system back button.
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    override fun onDestroyView() {
        // Disposing before the view is torn down stops a late response from reaching
        // handleResponse, whose requireView() calls would throw once the view is gone.
        reportsDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        backpressedorhome = 1
    }

    fun getReportsData() {
        // The whole load is skipped when the fragment has no context or the layout lacks the
        // loading overlay; when it runs, the overlay is shown until a handler or updateUI hides
        // it.
        if (context != null && requireView().findViewById<RelativeLayout>(R.id.loading_reports) != null) {
            val progress_bar: RelativeLayout? = requireView().findViewById<RelativeLayout>(R.id.loading_reports)
            progress_bar!!.visibility = View.VISIBLE
            // Only an exact "TL" gives team-leader mode; any other value, null included, maps to
            // "FL".
            type = if (fromServices { ReportsDataUserType()(this) } == "TL")
                "TL"
            else
                "FL"

            // Request from the server when nothing is cached or the stored date is today; otherwise decode the cached report
            if ((fromServices { ReportsDataResponse()(this) } as CharSequence).isEmpty() || getDate("today") == fromServices { ReportsDataExpiryDate()(this) }) {
                // The request type is recorded through the services helper before the call is
                // built.
                fromServices { ReportsDataSetRequestType()(this) }
                val sessiontoken = fromServices { ReportsDataSessionToken()(this) }
                val number = fromServices { ReportsDataNumber()(this) }
                // The request carries the number read from the services helper together with the
                // type worked out above.
                var reqParams = ReportsRequestParameters(number, type)
                val highLightedOfferApi = fromServices { ReportsDataAddModifyEmailInteractor()(this) }
                val offersResponse = highLightedOfferApi.GetReportsData(reqParams)
                // Results are moved to the main thread because both handlers change views.
                val subscribeObserver = offersResponse.observeOn(AndroidSchedulers.mainThread())
                reportsDisposable = subscribeObserver.subscribe({ handleResponse(it) }, { handleError(it) })
            } else {
                // Cache path: any failure while decrypting or parsing clears the stored response,
                // logs it, hides the overlay and shows the generic server error.
                try {
                    val obj = ReportResponse()
                    if (fromServices { ReportsDataResponse()(this) } != null) {
                        var data= fromServices { ReportsDataDecryptedString()(this) }
                        // The stored string is run through AESUtils.decrypt before being read as
                        // JSON.
                        val dcdata = AESUtils.decrypt(data)
                        val objectMapper = ObjectMapper()
                        // Wrapping the text in JSONObject makes anything that is not a JSON object
                        // throw a JSONException, which the catch below handles; Jackson then maps
                        // the tree onto ReportResponse.
                        val jsonNode = objectMapper.readTree(JSONObject(dcdata).toString())
                        val resultobj = objectMapper.treeToValue(jsonNode, ReportResponse::class.java)
                        updateUI(resultobj)
                    } else {
                        updateUI(obj)
                    }
                } catch (e: Throwable) {
                    fromServices { ReportsDataClearResponse()(this) }
                    Log.e("My App Error", "Could not parse malformed JSON: \"" + e.message + "\"")
                    // progress_bar is known to be non-null here because the outer check already
                    // found the overlay and it was dereferenced with !!.
                    progress_bar.visibility = View.GONE
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App")
                }
            }
        }
    }


    /**
     * Hides the loading overlay, then renders one of three cases: a team-leader summary plus
     * freelancer rows, a freelancer summary, or a "no data" dialog. Values go through
     * nullCheckforname, so missing fields show as blank text.
     */
    private fun updateUI(offersResponse: ReportResponse)
    {
        if (context != null && requireView().findViewById<RelativeLayout>(R.id.loading_reports) != null) {
            val progress_bar: RelativeLayout? = requireView().findViewById<RelativeLayout>(R.id.loading_reports)
            progress_bar!!.visibility = View.GONE
        }
        if (offersResponse.mResponse != null){
            if (type.equals("TL", true))
            {
                // A team-leader report with no teamLeader block shows the "no data" dialog and
                // none of the summary.
                if (offersResponse.mResponse!!.teamLeader != null) {
                    val data = offersResponse.mResponse!!.teamLeader!!
                    var title_text6 = requireView().findViewById<TextView>(R.id.tl_full_name_title)
                    title_text6.text = data.FullName.nullCheckforname()
                    var title_text7 = requireView().findViewById<TextView>(R.id.tl_designation_name_title)
                    title_text7.text = "Team Leader"
                    var title_text8 = requireView().findViewById<TextView>(R.id.tl_name_full)
                    title_text8.text = data.FullName.nullCheckforname()
                    var total_tl = requireView().findViewById<TextView>(R.id.total_tl)
                    total_tl.text = data.total.nullCheckforname()
                    var total_tl_reg = requireView().findViewById<TextView>(R.id.tl_total_reg)
                    total_tl_reg.text = data.registration.nullCheckforname()
                    var total_re_reg_tl = requireView().findViewById<TextView>(R.id.total_re_reg_tl)
                    total_re_reg_tl.text = data.reRegistration.nullCheckforname()
                    var total_simswap_tl = requireView().findViewById<TextView>(R.id.total_simswap_tl)
                    total_simswap_tl.text = data.SIMSwap.nullCheckforname()
                    var total_sim_upgrade_tl = requireView().findViewById<TextView>(R.id.total_sim_upgrade_tl)
                    total_sim_upgrade_tl.text = data.SIMUpgrade.nullCheckforname()
                    var tl_msisdn = requireView().findViewById<TextView>(R.id.tl_msisdn)
                    tl_msisdn.text = data.MSISDN.nullCheckforname()
                    // Calendar.MONTH counts from 0, which is what this array expects: a MONTH of 2
                    // picks "March", so in March of 2024 the label reads month_to_report + " -
                    // March 2024". The date comes from the device clock, not from the response.
                    val Months: Array<String> = arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
                    var mtd_label = requireView().findViewById<TextView>(R.id.mtd_label)
                    mtd_label.text = getString(R.string.month_to_report) + " - " + Months[Calendar.getInstance().get(Calendar.MONTH)] + " " + Calendar.getInstance().get(Calendar.YEAR)

                    // A missing or empty freelancer list leaves the team-leader summary on screen
                    // with no table rows and no dialog, unlike the freelancer branch.
                    if (offersResponse.mResponse!!.freelanceList != null) {
                        val data = offersResponse.mResponse!!.freelanceList!!
                        // The counter places rows in list order at the top of the table: three
                        // freelancers go to positions 0, 1 and 2, ahead of any children the layout
                        // already defines.
                        var index = 0
                        if(data.size > 0)
                        {
                            for (i in data) {
                                val inflater =
                                        FacebookSdk.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                // Each row is inflated with no parent, filled, and then added to
                                // the table below.
                                val convertView: View = inflater.inflate(R.layout.agent_report_row, null)
                                val new_view: LinearLayout = convertView as LinearLayout
                                var fl_name_full = new_view.findViewById<TextView>(R.id.fl_name_full)
                                fl_name_full.text = i.FullName.nullCheckforname()
                                var font: Typeface? = null
                                // The bold font is used only for the MSISDN; the other text in the
                                // row gets the regular font loaded further down.
                                font = Typeface.createFromAsset(getContext()!!.getAssets(), "fonts/cronos_bold.otf")
                                var fl_msisdn = new_view.findViewById<TextView>(R.id.fl_msisdn)
                                fl_msisdn.typeface = font
                                fl_msisdn.text = i.MSISDN.nullCheckforname()
                                var dynamic_total = new_view.findViewById<TextView>(R.id.dynamic_total)
                                dynamic_total.text = i.total.nullCheckforname()
                                var dynamic_reg_total = new_view.findViewById<TextView>(R.id.dynamic_reg_total)
                                dynamic_reg_total.text = i.registration.nullCheckforname()
                                var dynamic_re_reg_total = new_view.findViewById<TextView>(R.id.dynamic_re_reg_total)
                                dynamic_re_reg_total.text = i.reRegistration.nullCheckforname()
                                var dynamic_sim_swap_total = new_view.findViewById<TextView>(R.id.dynamic_sim_swap_total)
                                dynamic_sim_swap_total.text = i.SIMSwap.nullCheckforname()
                                var dynamic_sim_upgrade_total = new_view.findViewById<TextView>(R.id.dynamic_sim_upgrade_total)
                                dynamic_sim_upgrade_total.text = i.SIMUpgrade.nullCheckforname()

                                // Both fonts are loaded from assets again for every row.
                                font = Typeface.createFromAsset(getContext()!!.getAssets(), "fonts/cronos.ttf")
                                var dynamic_total1 = new_view.findViewById<TextView>(R.id.dynamic_total)
                                dynamic_total1.typeface = font
                                var fl_name_full1 = new_view.findViewById<TextView>(R.id.fl_name_full)
                                fl_name_full1.typeface = font
                                var dynamic_reg_total1 = new_view.findViewById<TextView>(R.id.dynamic_reg_total)
                                dynamic_reg_total1.typeface = font
                                var dynamic_re_reg_total1 = new_view.findViewById<TextView>(R.id.dynamic_re_reg_total)
                                dynamic_re_reg_total1.typeface = font
                                var dynamic_sim_swap_total1 = new_view.findViewById<TextView>(R.id.dynamic_sim_swap_total)
                                dynamic_sim_swap_total1.typeface = font
                                var dynamic_sim_upgrade_total1 = new_view.findViewById<TextView>(R.id.dynamic_sim_upgrade_total)
                                dynamic_sim_upgrade_total1.typeface = font
                                val mTableLayout = requireView().findViewById<TableLayout>(R.id.dynamic_row_table)
                                // Row views are added and never removed, so each run of updateUI
                                // adds its rows to what is already in the table.
                                mTableLayout.addView(new_view, index)
                                index = index + 1
                            }
                        }

                    }
                } else {
                    val message = getString(R.string.no_data_found)
                    ShowErroDialog(message, appversion, "App")
                }
            }else{
                // Freelancer mode shows its data in the same summary views the team-leader layout
                // uses, with the designation set to "Freelancer".
                if (offersResponse.mResponse!!.freelanceList != null) {
                    val data = offersResponse.mResponse!!.freelanceList!!
                    if(data.size > 0)
                    {
                        // Every entry writes to the same views, so only the last one stays
                        // visible: with two entries, the second entry's figures are what the user
                        // sees.
                        for (i in data) {
                            var title_text6 = requireView().findViewById<TextView>(R.id.tl_full_name_title)
                            title_text6.text = i.FullName.nullCheckforname()
                            var title_text7 = requireView().findViewById<TextView>(R.id.tl_designation_name_title)
                            title_text7.text = "Freelancer"
                            var title_text8 = requireView().findViewById<TextView>(R.id.tl_name_full)
                            title_text8.text = i.FullName.nullCheckforname()
                            var total_tl = requireView().findViewById<TextView>(R.id.total_tl)
                            total_tl.text = i.total.nullCheckforname()
                            var total_tl_reg = requireView().findViewById<TextView>(R.id.tl_total_reg)
                            total_tl_reg.text = i.registration.nullCheckforname()
                            var total_re_reg_tl = requireView().findViewById<TextView>(R.id.total_re_reg_tl)
                            total_re_reg_tl.text = i.reRegistration.nullCheckforname()
                            var total_simswap_tl = requireView().findViewById<TextView>(R.id.total_simswap_tl)
                            total_simswap_tl.text = i.SIMSwap.nullCheckforname()
                            var total_sim_upgrade_tl = requireView().findViewById<TextView>(R.id.total_sim_upgrade_tl)
                            total_sim_upgrade_tl.text = i.SIMUpgrade.nullCheckforname()
                            var tl_msisdn = requireView().findViewById<TextView>(R.id.tl_msisdn)
                            tl_msisdn.text = i.MSISDN.nullCheckforname()
                        }
                        // The month label is written only when at least one freelancer entry was
                        // shown.
                        val Months: Array<String> = arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
                        var mtd_label = requireView().findViewById<TextView>(R.id.mtd_label)
                        mtd_label.text = getString(R.string.month_to_report) + " - " + Months[Calendar.getInstance().get(Calendar.MONTH)] + " " + Calendar.getInstance().get(Calendar.YEAR)

                    }else{
                        val message = getString(R.string.no_data_found)
                        ShowErroDialog(message, appversion, "App")
                    }

                }else{
                    val message = getString(R.string.no_data_found)
                    ShowErroDialog(message, appversion, "App")
                }


            }
        }else{   // no response case
            // This branch is reached only after mResponse tested null, and the safe call then
            // yields null too, so unless mResponse changes in between, the final else and its "no
            // data" dialog are what run.
            if (offersResponse.mResponse?.freelanceList != null) {
                val data = offersResponse.mResponse!!.freelanceList!!
                if(data.size > 0)
                {
                    for (i in data) {
                        var title_text6 = requireView().findViewById<TextView>(R.id.tl_full_name_title)
                        title_text6.text = i.FullName.nullCheckforname()
                        var title_text7 = requireView().findViewById<TextView>(R.id.tl_designation_name_title)
                        title_text7.text = "Freelancer"
                        var title_text8 = requireView().findViewById<TextView>(R.id.tl_name_full)
                        title_text8.text = i.FullName.nullCheckforname()
                        var total_tl = requireView().findViewById<TextView>(R.id.total_tl)
                        total_tl.text = i.total.nullCheckforname()
                        var total_tl_reg = requireView().findViewById<TextView>(R.id.tl_total_reg)
                        total_tl_reg.text = i.registration.nullCheckforname()
                        var total_re_reg_tl = requireView().findViewById<TextView>(R.id.total_re_reg_tl)
                        total_re_reg_tl.text = i.reRegistration.nullCheckforname()
                        var total_simswap_tl = requireView().findViewById<TextView>(R.id.total_simswap_tl)
                        total_simswap_tl.text = i.SIMSwap.nullCheckforname()
                        var total_sim_upgrade_tl = requireView().findViewById<TextView>(R.id.total_sim_upgrade_tl)
                        total_sim_upgrade_tl.text = i.SIMUpgrade.nullCheckforname()
                        var tl_msisdn = requireView().findViewById<TextView>(R.id.tl_msisdn)
                        tl_msisdn.text = i.MSISDN.nullCheckforname()
                    }
                    val Months: Array<String> = arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
                    var mtd_label = requireView().findViewById<TextView>(R.id.mtd_label)
                    mtd_label.text = getString(R.string.month_to_report) + " - " + Months[Calendar.getInstance().get(Calendar.MONTH)] + " " + Calendar.getInstance().get(Calendar.YEAR)

                }else{
                    val message = getString(R.string.no_data_found)
                    ShowErroDialog(message, appversion, "App")
                }

            }else{
                val message = getString(R.string.no_data_found)
                ShowErroDialog(message, appversion, "App")
            }
        }
    }

    /**
     * Hides the overlay, then sorts a server reply into success, an expired session, or an error
     * dialog. A session problem can be signalled through Message or through errorData, and each
     * way uses its own request-type helper before reauthenticating.
     */
    private fun handleResponse(offersResponse: ReportResponse) {
        if (context != null && requireView().findViewById<RelativeLayout>(R.id.loading_reports) != null) {
            val progress_bar: RelativeLayout? = requireView().findViewById<RelativeLayout>(R.id.loading_reports)
            progress_bar!!.visibility = View.GONE
        }
        // Success needs no errorData and a Message that does not contain "session" in any letter
        // case; a null Message counts as not containing it.
        if (offersResponse.errorData == null && offersResponse.Message?.contains("session", true) != true) {
            // The expiry date and the response are stored before rendering, so that later visits
            // can take the cache path in getReportsData.
            fromServices{HandleResponseSetExpiryDate()(this)}
            fromServices { HandleResponseSaveResponse(offersResponse)(this) }
            updateUI(offersResponse)
        } else {
            if (offersResponse.Message != null && offersResponse.Message!!.contains("session", true)) {
                fromServices{SaveAppSoftRequestType(this)}
                 // The helper receives this fragment, presumably so it can reload the reports once
                 // reauthentication finishes.
                 fromServices { ReauthenticateAndReloadReports(this@ReportsFragment)(this)}
            } else {
                // errorData is non-null when execution gets here: the outer else ran because
                // errorData was set or Message mentioned "session", and the Message case was
                // handled above.
                if (offersResponse.errorData!!.toString().contains("session", true)) {
                    fromServices { HandleResponseSetRequestType()(this)}
                     fromServices { ReauthenticateAndReloadReports(this@ReportsFragment)(this)}
                } else {
                    if (offersResponse.errorData != null) {
                        // The server's error text is shown with the response's errorCode as the MC
                        // part of the suffix.
                        ShowErroDialog(offersResponse.errorData!!, appversion, offersResponse.errorCode!!)
                    } else {
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App")
                    }
                }
            }
        }
    }

    /**
     * Does nothing at all when there is no context or the overlay is missing. Otherwise it hides
     * the overlay and shows the generic server error, except for a non-HTTP failure whose message
     * contains "session", which goes to the reauthentication helpers.
     */
    private fun handleError(t: Throwable) {
        if (context != null && requireView().findViewById<RelativeLayout>(R.id.loading_reports) != null) {
            val progress_bar: RelativeLayout? = requireView().findViewById<RelativeLayout>(R.id.loading_reports)
            progress_bar!!.visibility = View.GONE
            // Every HttpException gets the same generic server message, whatever its status code.
            if (t is HttpException) {
                try {
                    if (context != null) {
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App")
                    }

                } catch (ex: IOException) {
                    ex.printStackTrace()

                }
            } else {
                if (t.message != null && context != null) {
                    if (!(t.message.toString().contains("session", true))) {
                        if (context != null) {
                            ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App")
                        }

                    } else {
                        // The request type is recorded before the error helper is called with this
                        // fragment.
                        fromServices {HandleErrorSetRequestType()(this)}
                        fromServices {HandleErrorFunction(this@ReportsFragment)(this)}
                    }
                } else {
                    if (context != null) {
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.SERVER.code)!!, appversion, "App")
                    }
                }
            }

        }
    }

    /**
     * Shows a modal dialog with a fixed title and the given message. The suffix is added only when
     * both av and mc are non-empty: message "No data", av "12" and mc "App" become "No data [AV:
     * 12 MC: App]".
     */
    private fun ShowErroDialog(message: String, av: String, mc: String) {
        var message = message
        if (av.isNotEmpty() && mc.isNotEmpty()) {
            message = "$message [AV: $av MC: $mc]"
        }
        val mBuilder = AlertDialog.Builder(context)
        val mView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        mBuilder.setView(mView)
        mBuilder.setTitle("")
        val dialog = mBuilder.show()
        // A transparent window background lets the dse_dialog layout's own background and shape
        // show through.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With both cancel paths turned off, the button is the only way out, and it also sends the
        // user back to the root screen, so every error shown here ends the visit to this screen.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val image_view = dialog.findViewById<ImageView>(R.id.logo_image)
        image_view.setVisibility(View.GONE)
        val title_text1 = dialog.findViewById<TextView>(R.id.dsetitle)
        title_text1.setText(resources.getString(R.string.dear_customer))
        val text1 = dialog.findViewById<TextView>(R.id.dsedescription)
        text1.setText(message)
        // These look up the same title and description views again and only change their style.
        val title_text = dialog.findViewById<TextView>(R.id.dsetitle)
        title_text.setTypeface(title_text.getTypeface(), Typeface.BOLD)
        val text = dialog.findViewById<TextView>(R.id.dsedescription)
        text.setTextColor(Color.DKGRAY)
        val button = dialog.findViewById<Button>(R.id.dse_cancleprmotp)
        button.setBackgroundResource(R.drawable.confirm_button)
        // mView is the view set on the dialog, so this listener is attached to the button the user
        // sees.
        mView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            dialog.dismiss()
            fromMainActivity()
            {
                ShowErroDialogGoToRoot()(this)
            }
        }
    }

   /**
    * Null and empty both give ""; any other string is returned unchanged. The nullable receiver
    * lets it be called directly on fields that may be missing from the response.
    */
   private fun String?.nullCheckforname(): String {
       if (this == null || this.length == 0) {
           return ""
       } else {
           return this
       }
   }

    /**
     * Asks for an MSISDN and a type in a dialog. Login dismisses the dialog, stores both entries
     * in the fields, and then calls getReportsData again; Cancel dismisses it and asks the main
     * activity to go back to the root screen.
     */
    private fun dialogue() {
        val mDialogView =
                LayoutInflater.from(context).inflate(R.layout.temp_dialogue, null)
        val mBuilder = android.app.AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")
        // Unlike ShowErroDialog, this dialog keeps the default cancel behaviour, so back or an
        // outside tap closes it without running either button's code.
        val mAlertDialog = mBuilder.show()
        mDialogView.findViewById<Button>(R.id.dialogLoginBtn).setOnClickListener {
            mAlertDialog.dismiss()
            MSISDN = mDialogView.findViewById<EditText>(R.id.dialogNameEt).text.toString()
            type = mDialogView.findViewById<EditText>(R.id.dialogEmailEt).text.toString()
            getReportsData()
        }
        mDialogView.findViewById<Button>(R.id.dialogCancelBtn).setOnClickListener {
            mAlertDialog.dismiss()
            fromMainActivity()
            {
                DialogueGoToRoot()(this)
            }
        }
    }

}
