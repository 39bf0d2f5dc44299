/*
 * An Android screen where an agent chooses how a SIM gets its number: a pre-packaged SIM whose
 * barcode is scanned, or a number picked from a list the server returns for a search pattern.
 * onViewCreated wires listeners that switch between four cards and set isMainLayoutClicked and
 * isPrePackageClicked; onBackPressed and onResume read those flags to pick the toolbar or the next
 * screen. Scans go through the ZXing integrator, and onResume later splits the scanned text on its
 * ICCID, MSISDN, PUK1 and PIN1 labels into the service fields. Server calls are RxJava observables
 * observed on the main thread; their handlers hide the loader and then navigate, chain a further
 * call or show a dialog from ShowErroDialog. The blacklist check routes by flags to the diplomat,
 * minor, additional-SIM or verify screens, and a number fetch whose error mentions "session"
 * re-authenticates and repeats the same search.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.goTo
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.CardView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.FetchNNIMRequestParameters
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationNidaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.TigoMSISDNBlacklistParameters
import com.cyvafen.pesa.domain.api.responses.FetchNNIMResponse
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseRegistrationNidaDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTigoMSISDNBlacklist
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.MainActivity
import android.support.v4.app.Fragment
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.setMaxLength
import com.cyvafen.pesa.errorMessageByCode

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.functions.Consumer

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.HttpException

class AddSIMDetailsFragment: MorphoKotlinFragment() {

    /**
     * True once the pre-packaged or preferred button has opened a detail card, false after either
     * cancel button; onBackPressed and onResume read it to decide between leaving the screen and
     * returning to the type chooser.
     */
    var isMainLayoutClicked = false
    /**
     * Set together with isMainLayoutClicked to tell which card is open: true for pre-packaged,
     * false for the preferred-number list. The pre-packaged branch of onBackPressed clears only
     * isMainLayoutClicked, so this flag keeps its value until a button sets it again.
     */
    var isPrePackageClicked = false
    /**
     * 0 until a scan icon is pressed; 2 comes from the barcode_scan_sim_number icon and 3 from the
     * pre-packaged icon. onResume uses it to reopen the matching card and choose which EditText
     * receives the parsed ICCID.
     */
    private var selectedSIMType  = 0

    /**
     * Index of the checked radio button, reset to 0 for each fresh list; DynamicRadioButtons
     * checks the child at this index, so it must stay below the number of list entries.
     */
    var selectedIndex: Int = 0
    /**
     * Numeric app version added as "AV" to error dialogs; while it is empty, ShowErroDialog leaves
     * out the whole AV/MC suffix.
     */
    var appversion: String = ""
    /**
     * Set by the OK button of the back-confirmation dialog; after that, a back press with no card
     * open is passed to the superclass instead of reopening the dialog.
     */
    var isGoBackClicked: Boolean = false
    /**
     * Last pattern sent to the number fetch, kept so the re-authentication path can repeat exactly
     * the same search.
     */
    var searchPattern: String = ""
    private val tiledPresenter: PlanPresenter
            by lazy { PlanPresenter() }
    /**
     * The picked number without its first three characters; cleared at the start of every fetch
     * and refilled by the radio listener or, by default, from the first stored entry.
     */
    var SelectedNumber = ""


    /**
     * Only inflates the layout; all wiring waits for onViewCreated because every step there goes
     * through requireView().
     */
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.agent_registration_add_numbers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated( view, savedInstanceState)

        // A null result becomes an empty string, which suppresses the AV/MC suffix in error
        // dialogs.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

        // The prefix spinner shows the entries of R.array.numbers; its listener below copies the
        // chosen entry into the label that the search icon uses as the prefix.
        val numbers = resources.getStringArray(R.array.numbers)
        val spinner = SpinnerAdaoter( requireContext(), R.layout.spinner_ipo, numbers)
        spinner.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.spinner_agent_sim_nums).adapter =spinner

        val c: Calendar = Calendar.getInstance()

        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate: String = df.format(c.getTime()).toString()
        // The agent's own number, cut after its first three characters: "255712345678" becomes
        // "712345678". A value shorter than three characters makes substring throw.
        val phoneNumber= fromServices(this, RetailerMsisdnLookup)
        val x: String = phoneNumber.substring(3, phoneNumber.length)
        // Records an analytics event tagged with the device serial and the trimmed agent number
        // each time the view is created.
        fromServices(this) { services: Services ->
            services.gaConfig.logEventTrigger("Registration", Build.SERIAL,
                requireContext(), x.getTrimmedMSISDN(), "Registration", "Reg_NIDA_Success", "NA"
            )
        }

        // Gives the prefix spinner the same layout width as the selected-number field so the two
        // line up.
        val parms = requireView().findViewById<EditText>(R.id.agent_selected_number).layoutParams
        requireView().findViewById<Spinner>(R.id.spinner_agent_sim_nums).layoutParams.width = parms.width

        /*OnItemSelectedListener Select Number List at top*/

        requireView().findViewById<Spinner>(R.id.spinner_agent_sim_nums).setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView:View?, position: Int, id:Long) {

                // This label is the left part of the search pattern built by the search icon's
                // listener.
                val t: TextView = requireView().findViewById(R.id.agent_selected_number_list)
                t.setText(parentView!!.getItemAtPosition(position).toString())

            }
            override fun onNothingSelected(parentView: AdapterView<*>) {
            } }
        )

        /*OnItemSelectedListener for Suggested number List Layout*/
        requireView().findViewById<Spinner>(R.id.spinner_agent_suggested_nums).setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView:View?, position: Int, id:Long) {

                // Both branches set the same limit of 9, so the position has no effect on the
                // length limit.
                if(position==0){
                    requireView().findViewById<EditText>(R.id.agent_search_number).setMaxLength(9)
                }else{
                    requireView().findViewById<EditText>(R.id.agent_search_number).setMaxLength(9)
                }
                // Copies the entry from its sixth character on into the search box: "0712 345678"
                // becomes "345678". An entry shorter than five characters makes substring throw.
                requireView().findViewById<EditText>(R.id.agent_search_number).setText(parentView!!.getItemAtPosition(position).toString().substring(5,
                    parentView!!.getItemAtPosition(position).toString().length))

            }
            override fun onNothingSelected(parentView: AdapterView<*>) {
            } } )

        // Starting state: only the type chooser is visible; each button below shows one card and
        // hides the other three.
        requireView().findViewById<CardView>(R.id.layout_select_type).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.layout_pre_packaged).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.layout_nnim_header).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.layout_main_nnim).visibility = View.GONE

        /*If the pre-packaged number button is clicked
                             * Set layout_pre_packaged Visible*/

        requireView().findViewById<Button>(R.id.btn_pre_packaged_number).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Writes SIM type 2 into services only when it holds a different value.
                if(fromServices(this@AddSIMDetailsFragment) { SIMType != 2 }){
                    fromServices(this@AddSIMDetailsFragment) { setSIMType(2) }
                }

                requireView().findViewById<CardView>(R.id.layout_select_type).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.layout_pre_packaged).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.layout_nnim_header).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.layout_main_nnim).visibility = View.GONE

                // Marks the pre-packaged card as open, so back returns to the chooser and onResume
                // restores the enter-number toolbar.
                isMainLayoutClicked = true
                isPrePackageClicked = true

                inMainActivity(this@AddSIMDetailsFragment, ShowEnterNumberToolbar)

            }
        })
        /*If the preferred number button is clicked
  * Set layout_main_nnim Visible*/

        requireView().findViewById<Button>(R.id.btn_preferred_number).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {


            // Opens the number-list cards; the flags make back leave the screen and make onResume
            // show the select-number toolbar.
            requireView().findViewById<CardView>(R.id.layout_select_type).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_pre_packaged).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_nnim_header).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_main_nnim).visibility = View.VISIBLE

            isMainLayoutClicked = true
            isPrePackageClicked = false

            // An empty pattern asks the server for its default list of numbers.
            callFetchNNIMApi("")

            inMainActivity(this@AddSIMDetailsFragment, SetSelectNumberSimToolbar)


        }
        })

        //Barcode scan for Tigo Number layout
        requireView().findViewById<ImageView>(R.id.barcode_scan_sim_number).setOnClickListener( View.OnClickListener {

            // Sets all four SMS fields to "-" before scanning, because onResume overwrites a field
            // only when the scan carries its label; without this reset, values from an earlier
            // scan would survive.
            fromServices(this) { sMSICCID = "-" }
            fromServices(this) { sMSMSISDN = "-" }
            fromServices(this) { sMSPUK = "-" }
            fromServices(this) { sMSPIN = "-" }
            // Type 2 makes onResume reopen the pre-packaged card and place the ICCID in
            // edt_sim_number and the MSISDN in agent_selected_number.
            selectedSIMType = 2
            fromServices(this, ClearScannedSimNumberBarcode)

            // Empties both fields so a cancelled scan leaves no old number on screen.
            requireView().findViewById<EditText>(R.id.agent_selected_number).setText("")
            requireView().findViewById<EditText>(R.id.edt_sim_number).setText("")

            fromMainActivity(this) {
                // forSupportFragment routes the scan result back to this fragment's onActivityResult.
                IntentIntegrator.forSupportFragment(this@AddSIMDetailsFragment).apply {
                    // Accepts every barcode format, beeps on success and does not save the barcode
                    // image.
                    setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                    setBeepEnabled(true)
                    setBarcodeImageEnabled(false)
                    initiateScan()
                }
            }
        })

        /*If Cancle is Clicked set cardview visibility back to default*/
        requireView().findViewById<Button>(R.id.cancle_agent_sim_reg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel returns to the chooser and clears both flags, so back from here goes
                // through the no-card branch of onBackPressed.
                requireView().findViewById<CardView>(R.id.layout_select_type).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.layout_pre_packaged).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.layout_nnim_header).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.layout_main_nnim).visibility = View.GONE

                isMainLayoutClicked = false
                isPrePackageClicked = false

            }
        })

        //Barcode scan for Pre-PKG Number layout
        requireView().findViewById<ImageView>(R.id.barcode_scan_sim_pre_pkg).setOnClickListener( View.OnClickListener {
            fromServices(this) { sMSICCID = "-" }
            fromServices(this) { sMSMSISDN = "-" }
            fromServices(this) { sMSPUK = "-" }
            fromServices(this) { sMSPIN = "-" }
            // Type 3 makes onResume reopen the number-list card, redraw the stored radio list and
            // place the ICCID in edt_sim_number_search.
            selectedSIMType = 3
            fromServices(this, ClearScannedSimNumberBarcode)

            fromMainActivity(this) {
                // forSupportFragment routes the scan result back to this fragment's onActivityResult.
                IntentIntegrator.forSupportFragment(this@AddSIMDetailsFragment).apply {
                    setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                    setBeepEnabled(true)
                    setBarcodeImageEnabled(false)
                    initiateScan()
                }
            }
        })

        // For diplomat or minor registration, both submit buttons are labelled "next" instead of
        // their layout text.
        if(fromServices(this, GetDiplomatFlag) ||
            fromServices(this, GetIsMinorRegistrationFlag)){
            requireView().findViewById<Button>(R.id.purcha_sim).text = getString(R.string.next)
            requireView().findViewById<Button>(R.id.purcha_sim_nnim).text = getString(R.string.next)
        }

        // Register-a-SIM mode also shows the two extra layouts and applies the same "next" label.
        if (fromServices(this, GetRegisterASimFlag)) {
            requireView().findViewById<LinearLayout>(R.id.nida_prepackage_layout).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.nida_nnim_layout).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.purcha_sim).text = getString(R.string.next)
            requireView().findViewById<Button>(R.id.purcha_sim_nnim).text = getString(R.string.next)
        }

       requireView().findViewById<Button>(R.id.purcha_sim).setOnClickListener(
           SubmitClickListener(this))

        requireView().findViewById<Button>(R.id.purcha_sim_nnim).setOnClickListener(SubmitSimDetailsListener(this))

                /*If Cancle is Clicked set cardview visibility back to default*/
        requireView().findViewById<Button>(R.id.cancle_agent_sim_reg_nnim).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same reset as the first cancel button, for the number-list card.
                requireView().findViewById<CardView>(R.id.layout_select_type).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.layout_pre_packaged).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.layout_nnim_header).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.layout_main_nnim).visibility = View.GONE

                isMainLayoutClicked = false
                isPrePackageClicked = false
            }
        })

        requireView().findViewById<ImageView>(R.id.number_search_icon).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {

            // Builds prefix + "%" + typed digits. With prefix "0712" and typed "345", the text is
            // "0712%345"; a typed part shorter than 9 characters gets another "%", giving
            // "0712%345%".
            var searchParams = requireView().findViewById<TextView>(R.id.agent_selected_number_list).text.toString()+"%"+
                requireView().findViewById<EditText>(R.id.agent_search_number).text.toString()

            // A prefix containing "255*" (any letter case) has that part replaced by "0" before
            // the rest of the steps run.
            if(searchParams.contains("255*",true)){
                searchParams = searchParams.replace("255*","0")
                val mNumber = requireView().findViewById<EditText>(R.id.agent_search_number).text.toString()
                if (mNumber.length < 9) {
                    searchParams += "%"
                }
            }else{
                val mNumber = requireView().findViewById<EditText>(R.id.agent_search_number).text.toString()
                if (mNumber.length < 9) {
                    searchParams += "%"
                }
            }


            var filterResult: String = ""
            // Drops the first character, normally the prefix's leading 0, and then puts "255" in
            // front: "0712%345%" becomes "712%345%" and then "255712%345%".
            filterResult = searchParams.substring(1,searchParams.length)
            if(filterResult.equals("255")){
                filterResult = ""
            }else{
                filterResult = "255"+filterResult;
            }

            // The new list replaces the radio buttons and clears SelectedNumber.
            callFetchNNIMApi(filterResult)
        }
       })
    }

    // Check whether the MSISDN is blacklisted
    fun checkTigoMSISDNBlacklist() {
        /*setting loader visibility visible*/
        fromServices(this, AgentRequestTypeSaver)
        // The loader stays visible until resultTigoMSISDNBlacklist or errorTigoMSISDNBlacklist
        // hides it.
        requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.VISIBLE
        // The scanned SIM barcode value, trimmed by getTrimmedMSISDN, is the number checked
        // against the blacklist.
        var token = fromServices(this, GetScannedSimBarcode)
        val getSubsInfo = TigoMSISDNBlacklistParameters(
            (token.getTrimmedMSISDN())
        )
        // Results come back on the main thread so the handlers can touch views; the handlers check
        // context first because the answer can arrive after the fragment is detached, when
        // requireView would throw.
        val tigomsisdnblacklist: Observable<ResponseTigoMSISDNBlacklist?> =
            fromServices(this, CreateFingerPrintInteractor).getTigoMSISDNBlacklist(getSubsInfo)
                .observeOn(AndroidSchedulers.mainThread())

        tigomsisdnblacklist.subscribe(
            Consumer { t: ResponseTigoMSISDNBlacklist? -> this.resultTigoMSISDNBlacklist(t) },
            Consumer { t: Throwable -> this.errorTigoMSISDNBlacklist(t) }
        )
    }


    // diplay tigoMSISDN blacklist results
    private fun resultTigoMSISDNBlacklist(responseStatus: ResponseTigoMSISDNBlacklist?) {
        // Does nothing when the fragment is detached, leaving the loader state and navigation
        // untouched.
        if (context != null) {
            requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.GONE
            if (responseStatus != null) {
                // On "SC0000" the flags are checked in a fixed order, diplomat, then minor, then
                // register-a-SIM, so a diplomat registration never reaches the additional-SIM
                // check.
                if (responseStatus.statusCode.equals("SC0000")) {
                    if (fromServices(this) { getDiplomat }) {
                        fromMainActivity(this) { navigator.goTo(getString(R.string.api_name_diplomat_registration), null, false) }
                    } else if (fromServices(this) { getIsMinorRegisteration }) {
                        fromMainActivity(this) { navigator.goTo(getString(R.string.api_name_agent_minor_details), null, false) }
                    } else
                        if (fromServices(this) { getRegisterASim }) {
                        // Register-a-SIM does not navigate yet; checkAdditionalSIMInfo continues
                        // to the verify screen after its own call.
                        checkAdditionalSIMInfo()

                    } else {
                        fromMainActivity(this) { navigator.goTo(getString(R.string.api_name_agent_verify_user_details), null, false) }
                    }
                } else {
                    // Any other status is shown with that status as MC, for example "[AV: 1.5.96
                    // MC: FL0002]" after the server message.
                    ShowErroDialog(
                        requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!,
                        appversion,
                        responseStatus.statusCode.toString()
                    )
                }
            } else {
                // A null body is reported with the generic server message and a fixed MC tag for
                // this check.
                ShowErroDialog( requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!,
                    appversion,
                    "EN-TigoBlacklist"
                )
            }
        }
    }


    // check for the exceptions generated by the Reponse
    private fun errorTigoMSISDNBlacklist(t: Throwable) {
        if (context != null) {
            // The loader is hidden before any dialog so a failed call never leaves it spinning.
            requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.GONE
            // HTTP errors are logged and shown with the server message.
            if (t is HttpException) {
                // Every HTTP error gets the same generic server message, whatever its status code.
                try {
                    Log.e("Error", "HTTP Exception")
                    ShowErroDialog( requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!,
                        appversion,
                        "EN-TigoBlacklist"
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                if (t.message != null) {
                    // The context check above means the host activity is attached here, so the !!
                    // does not fail; no dialog is shown while it is finishing.
                    val activity: FragmentActivity? = this.activity
                    if (!activity!!.isFinishing) {
                        // A message containing "session" in any letter case is shown exactly as
                        // received, without the AV/MC suffix; other messages are replaced by the
                        // generic retry text.
                        if (t.message.toString().contains("session",true)) {
                            ShowErroDialog(t.message.toString(), "", "")
                        } else {
                            val activity: FragmentActivity? = this.activity
                            if (!activity!!.isFinishing) {
                                ShowErroDialog( getString(R.string.something_went_wrong_please_try_again),
                                    appversion,
                                    "EN-TigoBlacklist"
                                )
                            }
                        }
                    }

                } else {
                    // A throwable without a message also gets the generic retry text.
                    val activity: FragmentActivity? = this.activity
                    if (!activity!!.isFinishing) {
                        ShowErroDialog( getString(R.string.something_went_wrong_please_try_again),
                            appversion,
                            "EN-TigoBlacklist"
                        )
                    }
                }
            }
        }
    }


    /**
     * Asks the server for the numbers already tied to the stored ID proof number, then goes on to
     * the verify screen.
     */
    fun checkAdditionalSIMInfo() {
        fromServices(this, AgentRequestTypeSaver)
        // Clears the additional-SIM flag first, so only an "SC0000" answer can leave it set to
        // true.
        fromServices(this, SetAdditionalSimFalse)
        /*setting loader visibility visible*/
        requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.VISIBLE
        var token = fromServices(this, IdProofNumberGetter)

        // Only the ID proof number varies between calls; every other argument of the request is
        // fixed.
        val getSubsInfo = ListOfMSISDNParameters(
            false,
            false,
            token,
            0,
            10,
            1,
            true,
            "",
            false,
            ""
        )
        val tigomsisdnblacklist: Observable<ResponseListOfMSISDN?> =
            fromServices(this, CreateFingerPrintInteractor).getMSISDNList(getSubsInfo)
                .observeOn(AndroidSchedulers.mainThread())

        tigomsisdnblacklist.subscribe(
            Consumer { t: ResponseListOfMSISDN? -> this.handleResultStaffActivity(t) },
            Consumer { t: Throwable -> this.handleResultsStaffActivity(t) }
        )
    }



    // display MSISDN list results
    private fun handleResultStaffActivity(responseStatus: ResponseListOfMSISDN?) {
        if (context != null) {
            requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.GONE
            if (responseStatus != null) {
                // "SC0000" and "FL0002" both go on to the verify screen and differ only in the
                // additional-SIM flag they leave behind; any other status stays on this screen
                // with the poor-connectivity message.
                if (responseStatus.statusCode.equals("SC0000")) {
                    fromServices(this) { additionalSIM = true }
                    fromMainActivity(this, GoToVerifyASim)
                } else {
                    if (responseStatus.statusCode!!.equals("FL0002")) {
                        fromServices(this, SetAdditionalSimFalse)
                        fromMainActivity(this, GoToVerifyASim)
                    } else {
                        ShowErroDialog( getString(R.string.poor_connectivity), "", "")
                    }
                }
            } else {
                // Uses the one-argument dialog, so message, version and "EN" are joined directly,
                // with no spaces or brackets between them.
                ShowErroDialog(
                    requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!
                  +appversion
                   +"EN"
                )
            }
        }
    }


    /**
     * Follows the same branches as errorTigoMSISDNBlacklist but always shows its dialogs without
     * the AV/MC suffix.
     */
    private fun handleResultsStaffActivity(t: Throwable) {
        if (context != null) {
            requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.GONE
            if (t is HttpException) {
                try {
                    Log.e("Error", "HTTP Exception")
                    // The generic server message is shown for any HTTP status.
                    ShowErroDialog( requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!, "", "")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                if (t.message != null) {
                    val activity: FragmentActivity? = this.activity
                    if (!activity!!.isFinishing) {
                        // Session messages are shown as received; all other failures, including
                        // those with no message, get the retry text while the activity is not
                        // finishing.
                        if (t.message.toString().contains("session",true)) {
                            ShowErroDialog(t.message.toString(), "", "")
                        } else {
                            val activity: FragmentActivity? = this.activity
                            if (!activity!!.isFinishing) {
                                ShowErroDialog( getString(R.string.something_went_wrong_please_try_again), "", ""
                                )
                            }
                        }
                    }

                } else {
                    val activity: FragmentActivity? = this.activity
                    if (!activity!!.isFinishing) {
                        ShowErroDialog( getString(R.string.something_went_wrong_please_try_again), "", ""
                        )
                    }
                }

            }
        }
    }



    /**
     * Returns true on every path except the isGoBackClicked one, which returns whatever the
     * superclass returns.
     */
    override fun onBackPressed(): Boolean {

        // With the number-list card open, back leaves the screen: diplomat flows go to the
        // diplomat SIM-details screen, register-a-SIM to MSISDN selection, and all others to the
        // root.
        if (isMainLayoutClicked) {
            if (!isPrePackageClicked) {
                if (fromServices(this, GetDiplomatFlag)) {

                    fromMainActivity(this) { mainActivity ->
                        mainActivity.navigator.goTo(requireContext().getString(R.string.api_name_diplomat_registration_sim_details), false,true)
                    }
                } else {
                    if (fromServices(this, GetRegisterASimFlag)) {
                        fromMainActivity(this, GoToSelectMsisdnAsim)
                    } else {
                        fromMainActivity(this, GoToRoot)
                    }
                }
            } else {
                // With the pre-packaged card open, back only returns to the type chooser and
                // resets the toolbar.
                requireView().findViewById<CardView>(R.id.layout_select_type).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.layout_pre_packaged).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.layout_nnim_header).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.layout_main_nnim).visibility = View.GONE

                isMainLayoutClicked = false
                inMainActivity(this, SetEligibleToBuyToolbar)
            }
        } else {
            // With no card open: after a confirmed exit the superclass handles back; otherwise
            // diplomat goes to the diplomat home, minor to the root, register-a-SIM to its home,
            // and any other flow asks for confirmation first.
            if (isGoBackClicked) {
                return super.onBackPressed()
            } else {
                if (fromServices(this, GetDiplomatFlag)) {
                    fromMainActivity(this) { mainActivity ->
                        mainActivity.navigator.goTo(requireContext().getString(R.string.api_name_diplomat_home), false,true)
                    }
                } else {
                    if (fromServices(this, GetIsMinorRegistrationFlag)) {
                        fromMainActivity(this, GoToRoot)
                    } else {
                        if (fromServices(this, GetRegisterASimFlag)) {
                            fromMainActivity(this, GoToRegisterAsimHome)
                        } else {
                            goBackConfirmDialog()
                        }
                    }

                }

            }
        }
        return true
    }

    /**
     * Runs again when the scanner activity returns, so the scan is parsed here and the screen is
     * put back into the state that selectedSIMType and the two flags describe.
     */
    override fun onResume() {
        super.onResume()

        try {
            var tmpString = ""
            if (selectedSIMType == 2) {
                requireView().findViewById<CardView>(R.id.layout_select_type).visibility =
                    View.GONE
                requireView().findViewById<CardView>(R.id.layout_pre_packaged).visibility =
                    View.VISIBLE
                requireView().findViewById<CardView>(R.id.layout_nnim_header).visibility =
                    View.GONE
                requireView().findViewById<CardView>(R.id.layout_main_nnim).visibility = View.GONE

                // Cast to a nullable CharSequence so isNullOrEmpty can handle a missing or empty
                // scan, in which case parsing is skipped.
                val sequence = fromServices(this, ScannedSimNumberBarcode) as CharSequence?
                if (!sequence.isNullOrEmpty()) {
                    tmpString = fromServices(this, ScannedSimNumberBarcode)
                    // A scan that carries an ICCID or MSISDN label is cut from the end backwards.
                    // For "PIN1aaPUK1bbMSISDNccICCIDdd", splitting on "ICCID" gives "dd", then
                    // "MSISDN" gives "cc", "PUK1" gives "bb" and "PIN1" gives "aa".
                    if (tmpString.contains("ICCID", true)
                        || tmpString.contains("MSISDN",true)
                    ) {
                        val strSplit: List<String> =
                            tmpString.split("ICCID")

                        // A part is stored only when its label is found; otherwise the field keeps
                        // the "-" set before the scan.
                        if (strSplit != null && strSplit.size > 1) {
                            requireView().findViewById<EditText>(R.id.edt_sim_number).setText(strSplit.get(1))
                            fromServices(this, SetSmsIccidAfterLabel(strSplit))
                        }

                        val strSplit1 =
                            strSplit.get(0).split("MSISDN")

                        // Each following split runs on the text before the label just found, so
                        // PUK1 is searched only when MSISDN was found, and PIN1 only when PUK1 was
                        // found.
                        if (strSplit1 != null && strSplit1.size > 1) {
                            requireView().findViewById<EditText>(R.id.agent_selected_number).setText(strSplit1.get(1))
                            fromServices(this, SetSmsMsisdnAfterLabel(strSplit1))

                            val strSplit2 =
                                strSplit1.get(0).split("PUK1")

                            if (strSplit2 != null && strSplit2.size > 1) {
                                fromServices(this, SetSmsPukAfterLabel(strSplit2))

                                val strSplit3 =
                                    strSplit2.get(0).split("PIN1")
                                if (strSplit3 != null && strSplit3.size > 1) {
                                    fromServices(this, SetSmsPinAfterLabel(strSplit3))
                                }
                            }
                        }

                    } else {
                        // Without labels, the whole scan is taken as the ICCID and shown in the
                        // SIM-number field.
                        fromServices(this, SetSmsIccidFromWholeScan(tmpString))
                        requireView().findViewById<EditText>(R.id.edt_sim_number).setText(tmpString)
                    }

                    // Clears the stored scan so a later resume does not parse it again and
                    // overwrite edits.
                    fromServices(this, ClearScannedSimNumberBarcode)
                }

            } else if (selectedSIMType == 3) {
                requireView().findViewById<CardView>(R.id.layout_select_type).visibility =
                    View.GONE
                requireView().findViewById<CardView>(R.id.layout_pre_packaged).visibility =
                    View.GONE
                requireView().findViewById<CardView>(R.id.layout_nnim_header).visibility =
                    View.VISIBLE
                requireView().findViewById<CardView>(R.id.layout_main_nnim).visibility =
                    View.VISIBLE
                // Redraws the radio list from the numbers kept in services, so the list and the
                // selectedIndex choice survive the trip to the scanner.
                DynamicRadioButtons(fromServices(this, GetLastNnImNumbers))

                val sequence = fromServices(this, ScannedSimNumberBarcode) as CharSequence?
                if (!sequence.isNullOrEmpty()) {
                    tmpString = fromServices(this, ScannedSimNumberBarcode)
                    if (tmpString.contains("ICCID", true)
                        || tmpString.contains("MSISDN",true)
                    ) {
                        val strSplit: List<String> =
                            tmpString.split("ICCID")

                        if (strSplit != null && strSplit.size > 1) {
                            // In the number-list card, the ICCID goes to the search field; the
                            // MSISDN, PUK and PIN are stored but not shown.
                            requireView().findViewById<EditText>(R.id.edt_sim_number_search).setText(strSplit.get(1))
                            fromServices(this, SetSmsIccidAfterLabel(strSplit))
                        }

                        val strSplit1 =
                            strSplit.get(0).split("MSISDN")

                        if (strSplit1 != null && strSplit1.size > 1) {
                            fromServices(this, SetSmsMsisdnAfterLabel(strSplit1))

                            val strSplit2 =
                                strSplit1.get(0).split("PUK1")

                            if (strSplit2 != null && strSplit2.size > 1) {
                                fromServices(this, SetSmsPukAfterLabel(strSplit2))

                                val strSplit3 =
                                    strSplit2.get(0).split("PIN1")
                                if (strSplit3 != null && strSplit3.size > 1) {
                                    fromServices(this, SetSmsPinAfterLabel(strSplit3))
                                }
                            }
                        }

                    } else {
                        // Unlabelled scans go whole into the ICCID and the search field.
                        fromServices(this, SetSmsIccidFromWholeScan(tmpString))
                        requireView().findViewById<EditText>(R.id.edt_sim_number_search).setText(tmpString)
                    }

                    fromServices(this, ClearScannedSimNumberBarcode)
                }
            }

            fromServices(this, SetApprovedNida)

            // Restores the toolbar that matches the open card, the same one the button listeners
            // set.
            if (isMainLayoutClicked) {
                if (isPrePackageClicked) {
                    inMainActivity(this, ShowEnterNumberToolbar)
                } else {
                    inMainActivity(this, SetSelectNumberSimToolbar)
                }
            } else {
               inMainActivity(this, SetEligibleToBuyToolbar)
            }
        } catch (e: Exception) {
            Log.e("Error", "Message: " + e.message)
        }

    }


    //goBackDialog when user Tries to exit the screen
    private fun goBackConfirmDialog() {
        // A transparent window background lets the layout's own shape show, and touches outside
        // the dialog do not close it.
        val mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.back_confirm_dialog, null)
        val mBuilder = AlertDialog.Builder(requireContext())
            .setView(mDialogView)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mDialogView.findViewById<Button>(R.id.ok_dialog).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // OK dismisses the dialog and marks the exit as confirmed before navigating:
                // register-a-SIM goes to its home, everything else to the root.
                mAlertDialog.dismiss()
                isGoBackClicked = true
                if(fromServices(this@AddSIMDetailsFragment, GetRegisterASimFlag)){
                    fromMainActivity(this@AddSIMDetailsFragment, GoToRegisterAsimHome)
                }else {
                    fromMainActivity(this@AddSIMDetailsFragment, GoToRoot)
                }

            }
        })
        mDialogView.findViewById<Button>(R.id.cancle_dialog).setOnClickListener(DismissDialogClickListener(mAlertDialog))
    }

     /**
      * One-argument variant: shows the message exactly as given, with no AV/MC suffix, in the same
      * dialog as the three-argument version.
      */
     fun ShowErroDialog(message: String) {
         val mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
         val mBuilder = AlertDialog.Builder(requireContext())
             .setView(mDialogView)
             .setTitle("")
         val mAlertDialog = mBuilder.show()
         mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
         mAlertDialog.setCanceledOnTouchOutside(false)
         // Views are looked up on the dialog after show(), when its content view is in place;
         // heading and headingb refer to the same title view.
         val logoimage = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
         logoimage.visibility = View.GONE
         val heading = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
         heading.text = resources.getString(R.string.dear_customer)
         val description = mAlertDialog.findViewById<TextView>(R.id.dsedescription)
         description.text = message
         val headingb = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
         headingb.setTypeface(
             headingb.typeface, Typeface.BOLD)
         description.setTextColor(Color.DKGRAY)
         val buttonOK = mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
         buttonOK.setBackgroundResource(R.drawable.confirm_button)
         mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(DismissDialogClickListener(mAlertDialog))
     }

     // Scanner result to setText to edt_sim_number
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
         // parseActivityResult returns null for results that did not come from the scan
         // integrator, and those are left unhandled here.
         val result: IntentResult? =
             IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
         if (result != null) {
             // Null contents mean the user backed out of the scanner; only a toast is shown and
             // the fields stay empty.
             if (result.contents == null) {
                 Toast.makeText(
                     requireContext(),
                     "Scan Cancelled", Toast.LENGTH_LONG
                 ).show()
             } else {
                 // The raw scan goes into edt_sim_number whichever scan icon started it; label
                 // parsing happens only in onResume.
                 requireView().findViewById<EditText>(R.id.edt_sim_number).setText(result.contents)
                 fromServices(this, ClearScannedSimNumberBarcode)
             }
         }
     }

     /*fetch Nnim Layout ==================================================================================*/

     fun callFetchNNIMApi(str: String) {
         // Clearing the selection first means a failed or empty fetch leaves no number from an
         // older list.
         SelectedNumber = ""

         // Runs only while the fragment is attached and the loader view exists; otherwise no
         // request is sent.
         if (context != null && requireView().findViewById<View>(R.id.loading_nidaaddsim) != null) {
             requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.VISIBLE
             fromServices(this, AppRequestTypeSaver)
             // Kept so the session-expiry path can repeat the same search after getting a new
             // token.
             searchPattern = str
             Log.e("Params:", searchPattern+ "---" + (fromServices(this, SessionTokenProvider)))
             // The request carries the pattern and the current session token; the
             // re-authentication path replaces the token and calls this method again.
             val fetchnnim = FetchNNIMRequestParameters(searchPattern, fromServices(this, SessionTokenProvider))
             val offersList: Observable<FetchNNIMResponse> =
                 fromServices(this, CreateAddModifyEmailInteractor).fetchnnimnumbers(fetchnnim)
                     .observeOn(AndroidSchedulers.mainThread())
             offersList.subscribe(
                 Consumer { t: FetchNNIMResponse? -> this.handleResponse(t) },
                 Consumer { t: Throwable -> this.handleError(t) }
             )
         }
     }
     private fun handleResponse(offersResponse: FetchNNIMResponse?) {
         if (context != null && requireView().findViewById<View>(R.id.loading_nidaaddsim) != null) {
             // The loader is hidden first under the same guard as the request; the branches below
             // then inspect the body.
             requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.GONE

         }
         if (offersResponse != null) {
             if (offersResponse!!.nnimNumbersList != null) {
                 // The list has data when it is non-empty and its first entry is set.
                 if (offersResponse!!.nnimNumbersList!!.isNotEmpty() && offersResponse!!.nnimNumbersList!![0] != null) {

                     // Stores the list before the radio buttons are built, because the radio
                     // listener reads the stored list by button id, and keeps the reserve code,
                     // with null as "".
                     fromServices(this, SetLastNNIMNumber(offersResponse))
                     fromServices(this) { setReservecode(offersResponse.reserveCode ?: "") }


                     // A fresh list starts with the first entry checked and no stored pick.
                     SelectedNumber = ""
                     selectedIndex = 0

                     DynamicRadioButtons(offersResponse.nnimNumbersList!!)
                     // The suggested-number spinner gets the same entries and is clicked and then
                     // hidden; its listener copies the selected entry's tail into the search box.
                     val spinner = SpinnerAdaoter( requireContext(), R.layout.spinner_ipo, offersResponse.nnimNumbersList!!)
                     spinner.setDropDownViewResource(R.layout.spinner_dropdown_item)
                     requireView().findViewById<Spinner>(R.id.spinner_agent_suggested_nums).adapter =spinner
                     requireView().findViewById<Spinner>(R.id.spinner_agent_suggested_nums).performClick()
                     requireView().findViewById<Spinner>(R.id.spinner_agent_suggested_nums).visibility = View.GONE
                 } else {
                     // An empty list, or a first entry that is null, hides the radio list and
                     // shows "no data found" with MC "App".
                     requireView().findViewById<TextView>(R.id.nnim_number_label).visibility = View.GONE
                     requireView().findViewById<RadioGroup>(R.id.dynamic_radioGroup).visibility =
                         View.GONE
                     ShowErroDialog( getString(R.string.no_data_found),
                         appversion,
                         "App"
                     )
                 }

             } else if (offersResponse.errorData!!.contains("session",true)) {
                 fromServices(this, ReserveNNIMSetAppRequestType)
                 fromServices(this) {
                    // Re-authenticates and asks for the numbers again with the new token.
                    AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            preferences.saveToken(it.sessionToken!!)
                            callFetchNNIMApi(searchPattern)
                        }, {
                            // If re-authentication fails, only the generic retry message is shown
                            // and the fetch is not repeated.
                            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "", "")
                        })
                }
             } else {
                 ShowErroDialog(offersResponse.errorData!!)
             }
         } else {
             // A null body hides the radio list and shows the generic server message.
             requireView().findViewById<TextView>(R.id.nnim_number_label).visibility = View.GONE
             requireView().findViewById<RadioGroup>(R.id.dynamic_radioGroup).visibility = View.GONE
             ShowErroDialog( requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!,
                 appversion,
                 "App"
             )
         }
     }


     private fun handleError(t: Throwable) {
         if (context != null && requireView().findViewById<View>(R.id.loading_nidaaddsim) != null) {
             requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.GONE
             // HTTP errors show the generic server message with MC "App", and only while the
             // activity is not finishing.
             if (t is HttpException) {
                 try {
                     val activity: FragmentActivity? = this.activity
                     if (!activity!!.isFinishing) {
                         ShowErroDialog( requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!,
                             appversion,
                             "App"
                         )
                     }
                 } catch (e: IOException) {
                     e.printStackTrace()
                 }
             } else {
                 if (t.message != null) {
                     if (context != null) {
                         // A "session" message takes the same re-authentication and repeat path as
                         // handleResponse; other messages, and a missing message, get the generic
                         // server message.
                         if (t.message.toString().contains("session",true)) {
                             fromServices(this, ReserveNNIMSetAppRequestType)
                             fromServices(this) {
                    // Re-authenticates and asks for the numbers again with the new token.
                    AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            preferences.saveToken(it.sessionToken!!)
                            callFetchNNIMApi(searchPattern)
                        }, {
                            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "", "")
                        })
                }
                         } else {
                             if (context != null) {
                                 ShowErroDialog( requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!,
                                     appversion,
                                     "App"
                                 )
                             }
                         }
                     }
                 } else {
                     if (context != null) {
                         ShowErroDialog( requireContext().errorMessageByCode(ErrorStatus.SERVER.code)!!,
                             appversion,
                             "App"
                         )
                     }
                 }
             }
         }
     }

     /**
      * The suffix is added only when both av and mc are non-empty: "Server error", "1.5.96", "App"
      * gives "Server error [AV: 1.5.96 MC: App]".
      */
     fun ShowErroDialog(errorMessage: String, av: String, mc: String) {
         var message = errorMessage
         if (av.isNotEmpty() && mc.isNotEmpty()) {
             message = "$message [AV: $av MC: $mc]"
         }
         val mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
         val mBuilder = AlertDialog.Builder(requireContext())
             .setView(mDialogView)
             .setTitle("")
         val mAlertDialog = mBuilder.show()
         mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
         mAlertDialog.setCanceledOnTouchOutside(false)
         // The same dialog layout as the one-argument version: logo hidden, fixed heading in bold,
         // grey description, and the button only dismisses.
         val logoimage = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
         logoimage.visibility = View.GONE
         val heading = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
         heading.text = resources.getString(R.string.dear_customer)
         val description = mAlertDialog.findViewById<TextView>(R.id.dsedescription)
         description.text = message
         val headingb = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
         headingb.setTypeface(
             headingb.typeface, Typeface.BOLD)
         description.setTextColor(Color.DKGRAY)
         val buttonOK = mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
         buttonOK.setBackgroundResource(R.drawable.confirm_button)
         mDialogView.findViewById<Button>(R.id.dse_cancleprmotp)
             .setOnClickListener(DismissDialogClickListener(mAlertDialog))
     }

     /**
      * An empty array changes nothing, leaving any earlier buttons and the label as they are.
      */
     fun DynamicRadioButtons(NnimNumbersList: Array<String>) {
         if (NnimNumbersList.size > 0) {
             var i = 0
             //dialog visibilities
             requireView().findViewById<TextView>(R.id.nnim_number_label).visibility = View.VISIBLE
             requireView().findViewById<RadioGroup>(R.id.dynamic_radioGroup).visibility =
                 View.VISIBLE
             // Removes the old buttons first so repeated calls, from a new fetch or from onResume,
             // do not pile up duplicates.
             requireView().findViewById<RadioGroup>(R.id.dynamic_radioGroup).removeAllViews()
             for (number in NnimNumbersList) {
                 val radioButton = RadioButton(requireContext())
                 radioButton.layoutParams =
                     LinearLayout.LayoutParams(
                         LinearLayout.LayoutParams.WRAP_CONTENT,
                         LinearLayout.LayoutParams.WRAP_CONTENT
                     )
                 // Each entry loses its first three characters and gains a leading "0":
                 // "255712345678" is shown as "0712345678".
                 val actualNumber = number.substring(3, number.length)
                 radioButton.text = "0" + actualNumber
                 // Button ids are 0..n-1, the same as list positions; the listener uses the id to
                 // index the stored list, so the array passed here must match the one kept in
                 // services.
                 radioButton.id = i
                 radioButton.setButtonDrawable(R.drawable.radio)
                 radioButton.textSize = 20f
                 if (requireView().findViewById<RadioGroup>(R.id.dynamic_radioGroup) != null) {
                     requireView().findViewById<RadioGroup>(R.id.dynamic_radioGroup)
                         .addView(radioButton)
                 }
                 radioButton.setTextColor(requireContext().resources.getColor(R.color.blue))
                 i++
             }
             (requireView().findViewById<RadioGroup>(R.id.dynamic_radioGroup)
                 .getChildAt(selectedIndex) as RadioButton).isChecked =
                 true

             // The listener is attached after the initial check, so that check does not run it;
             // SelectedNumber for that case is filled in below.
             requireView().findViewById<RadioGroup>(R.id.dynamic_radioGroup)
                 .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener  {
                     override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                         // A negative id is what RadioGroup reports when the selection is cleared,
                         // and it is ignored.
                         if (checkedId >= 0) {
                             // Stores the picked entry without its first three characters, the
                             // same cut used for the labels.
                             SelectedNumber =
                                 fromServices(this@AddSIMDetailsFragment, GetLastNnImNumbers)[checkedId].substring(
                                     3,
                                      fromServices(this@AddSIMDetailsFragment, GetLastNnImNumbers)[checkedId].length
                                 )
                             selectedIndex = checkedId
                             // Only the checked button gets the "on" drawable; every other button
                             // is switched to "off".
                             for ((index, number) in fromServices(this@AddSIMDetailsFragment, GetLastNnImNumbers).withIndex()) {
                                 if (selectedIndex == index) {
                                     (requireView().findViewById<RadioGroup>(R.id.dynamic_radioGroup).getChildAt(
                                         index
                                     ) as RadioButton).setButtonDrawable(R.drawable.radio_on)
                                 } else {
                                     (requireView().findViewById<RadioGroup>(R.id.dynamic_radioGroup).getChildAt(
                                         index
                                     ) as RadioButton).setButtonDrawable(R.drawable.radio_off)
                                 }
                                 i++
                             }
                         }
                     }
                 })


             // When nothing is picked yet, the first stored entry becomes SelectedNumber, so
             // submitting without touching the list uses the first number.
             if (SelectedNumber.isEmpty() && (fromServices(this, GetLastNnImNumbers) as Array<*>).size > 0) {
                 SelectedNumber = fromServices(this, GetLastNnImNumbers)[0].substring(
                     3,
                     fromServices(this, GetLastNnImNumbers)[0].length
                 )
             }
         }
     }

    // get Nida details
    fun getRegistrationNidaDetails() {

        // Clears the stored email and title before the Nida details request so values from an
        // earlier customer are not reused.
        fromServices(this, ClearUserEmail)

        fromServices(this, SetTitleNameDash)


        if (context != null && requireView().findViewById<View>(R.id.loading_nidaaddsim) != null) {
            requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.VISIBLE
        }
        fromServices(this, TestAgentRequestTypeSaver)

        // A null tempID is sent as an empty string.
        val tempID = fromServices(this) { tempID ?: "" }
        val tigomsisdnblacklist: Observable<ResponseRegistrationNidaDetails> =
            fromServices(this) { fingerPrintInterator }.NidaDetails(
                RegistrationNidaDetailsParameters(
                    tempID
                )
            )
                .observeOn(AndroidSchedulers.mainThread())

        // On success the flow continues into checkAdditionalSIMInfo; on failure only a dialog is
        // shown.
        tigomsisdnblacklist.subscribe(
            Consumer { t: ResponseRegistrationNidaDetails ->
                this.handleResultNIDADetails(t)
            },
            Consumer { t: Throwable? -> this.handleResultNIDADetailsError(t) }
        )
    }


    private fun handleResultNIDADetails(responseStatus: ResponseRegistrationNidaDetails) {
        if (context != null && requireView().findViewById<View>(R.id.loading_nidaaddsim) != null) {

            // The loader is hidden under the usual guard, but the checks below run either way.
            requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.GONE
        }


        if (responseStatus.responseMap != null) {
            // Success needs "SC0000" in any letter case and at least one record; only the first
            // record is stored as the user's Nida details.
            if (responseStatus.statusCode.equals("SC0000", ignoreCase = true) && responseStatus.responseMap?.respData != null &&
                responseStatus.responseMap?.respData!!.size > 0) {

                fromServices(this) { setUserNidaDetails(responseStatus.responseMap!!.respData!![0]) }
                checkAdditionalSIMInfo()

            } else {
                // Any other status is shown after the mapped error text, separated by one space.
                ShowErroDialog( requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)!! +" "+responseStatus.statusCode)
            }
        } else {
            ShowErroDialog( requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)!! +" "+responseStatus.statusCode)
        }

    }


    /**
     * Errors hide the loader and show a message.
     */
    private fun handleResultNIDADetailsError(t: Throwable?) {
        // While the fragment is detached, nothing is shown and the loader is left as it is.
        if (context != null && requireView().findViewById<View>(R.id.loading_nidaaddsim) != null) {

            requireView().findViewById<View>(R.id.loading_nidaaddsim).visibility = View.GONE
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "", "")
        }
    }

    /**
     * Returns "" for null or empty input and otherwise adds a trailing comma, so "X" becomes "X,".
     */
    private fun nullCheckfornameWithComma(values: String? = null) : String {

        if(values==null || values.isEmpty() )
        {
            return ""
        }
        else
        {
            return values+","
        }
    }

    /**
     * Turns null into "" and returns any other value unchanged.
     */
    private fun nullCheckforname(values: String? = null) : String {

        if(values==null || values.isEmpty() )
        {
            return ""
        }
        else
        {
            return values
        }

    }


    //spinner adapter for starting number dropdwon
     class SpinnerAdaoter(context: Context, @LayoutRes private val layoutResource: Int, private val brokers: Array<String>):
     ArrayAdapter<String>(context, layoutResource, brokers) {
         /**
          * Array adapter for string items: the closed spinner uses layoutResource with the text as
          * given, and drop-down rows are built in code.
          */
         override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
             return createViewFromResource(position, convertView, parent)
         }

         override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
             // A recycled row is reused; convertView must be a TextView, or the cast throws.
             val view: TextView = (convertView ?: TextView(context)) as TextView
             // Drop-down rows put four spaces before the entry text.
             view.text = "    " + brokers[position]
             view.setBackgroundColor(Color.WHITE)
             // From API 23 (M) up, rows get the brand text color, size 16 and a fixed height of 65
             // pixels; older versions get only the font and black text.
             if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                 val typeface1 = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                 view.typeface = typeface1
                 view.setTextColor(Color.parseColor("#003366"))
                 view.textSize = 16f
                 val layoutParams = LinearLayout.LayoutParams(
                     ViewGroup.LayoutParams.MATCH_PARENT,
                     ViewGroup.LayoutParams.WRAP_CONTENT
                 )
                 layoutParams.height = 65
                 view.layoutParams = layoutParams
             } else {
                 val typeface1 = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                 view.typeface = typeface1
                 view.setTextColor(Color.BLACK)
             }
             // The padding is applied once the view has been processed, and only when its end
             // padding is still 0, so a recycled row that already has padding keeps it.
             view.post {
                 if (view.paddingEnd == 0) {
                     view.setPadding(64, 32, 0, 32)
                 }
             }
             return view
         }

         /**
          * Reuses convertView when given, otherwise inflates layoutResource; the root view of that
          * layout must be a TextView.
          */
         private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
             val view: TextView
             view = (convertView
                 ?: LayoutInflater.from(context).inflate(layoutResource, parent, false)) as TextView
             view.text = brokers[position]
             return view
         }


     }


}

/** Lets this screen pass a lambda object (`object X : (MainActivity) -> T`) to fromMainActivity, the fragment first. */
private inline fun <T> fromMainActivity(fragment: Fragment, retrieval: (MainActivity) -> T): T = fragment.fromMainActivity { retrieval(it) }

/** The same for inMainActivity. */
private inline fun inMainActivity(fragment: Fragment, block: (MainActivity) -> Unit): Unit = fragment.inMainActivity { block(it) }
