/*
 * Runs a four-screen bulk upload flow inside one fragment: search for an entity by EAN number or
 * name, pick a company and a representative from the results, verify the officer's NIDA number by
 * fingerprint or by fingerless questions, then choose a CSV file and parse it. navigateToScreen is
 * the one switch between screens. It hides every panel, shows one, wires that screen's listeners
 * and sets the title, while screenId and onBackPressed step back one screen at a time. Entity
 * search and NIDA verification go through fingerPrintInterator observables observed on the main
 * thread, and their handlers either move the flow forward or open dse_dialog error dialogs.
 * Fingerprint capture goes to an EnrollContract.Presenter chosen by device type, whose alert
 * callback leads to callVerify and then verifyNida. Flags such as scanInitiated, isDefectFP,
 * isFirstRequestFLess and isRequestSubmittedFLess carry state between NIDA responses and the
 * finger and question screens.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.domain.api.requests.Customer
import com.cyvafen.pesa.domain.api.requests.GetEntityListDetailsParam
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.EntityResponseData
import com.cyvafen.pesa.domain.api.responses.ResponseGetEntityListDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.bulk_upload_fragment.*
import kotlinx.android.synthetic.main.finger_dialog.view.*

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Field
import java.net.URISyntaxException

import retrofit2.HttpException

/**
 * Implements EnrollContract.View so the capture presenter can push the live image through
 * updateImage and a completion code through alert. With a zero code, alert continues into
 * callVerify.
 */
class BulkUploadFragment : MorphoKotlinFragment(), EnrollContract.View {



    /**
     * Both placeholders sit at index 0 of their spinner lists. setRepresentative matches companies
     * by the shown text, so the "Select Company" placeholder finds no entity unless one is named
     * the same, ignoring case.
     */
    companion object {
        private val TAG = "BulkUploadFragment"
        const val selectCompany = "Select Company"
        const val selectRepresentative = "Select Representative"
    }

    /**
     * The capture presenter currently in use. recheckMorphoandcapture or setFingerprintDevice sets
     * it. callVerify reads its image, and ShowFingerSelection and onDestroy call stopProcess on
     * it.
     */
    var temppresenter: EnrollContract.Presenter? = null
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }
    /**
     * Sensor text and progress are not shown on this screen, so these View callbacks do nothing.
     */
    override fun updateSensorMessage(commandMessage: String) {}

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {}

    /**
     * Assigned only in the NIDA006 branch of handleResultNIDA, where isDefectFP also becomes true.
     * Every read is guarded by isDefectFP or comes from a call made under it, so the lateinit is
     * set before use.
     */
    lateinit var availableFP: List<String>
    var mTempPbPresenter: EnrollContract.Presenter? = null
    /**
     * The timer returned when verifyNida or nidaVevificationFPless shows the progress bar. It is
     * handed back in hideLoader.
     */
    var verifyFPCountTimer: CountDownTimer? = null
    /**
     * True after a NIDA006 answer. ShowFingerSelection then offers only the fingers in
     * availableFP. Any other non-success NIDA code resets it to false.
     */
    var isDefectFP = false
    /**
     * Set true by NIDA007 and false by NIDA009. It decides whether nidaFingerLess sends an empty
     * first request or shows the question, and it travels in the fingerless request.
     */
    var isFirstRequestFLess = false
    /**
     * True while an answer has been sent and its result is awaited or shown. nidaFingerLess then
     * renders the previous answer's Pass or Fail instead of a new question.
     */
    var isRequestSubmittedFLess = false
    var isNIDAVerified = false
    /**
     * Each switch is true only when fromServices returns a non-null toggle, which is then cast to
     * Boolean. A null toggle leaves the switch false, and the PB or Mantra branch is then skipped
     * in device selection.
     */
    var pbKillSwitch = false
    var mantraKillSwitch = false
    /**
     * Counts NIDA011 resends. handleResultNIDA resends while the count is 0 to 3 and gives up at
     * 4, so four resends happen before the try_again dialog.
     */
    var retryCountNIDA011 = 0
    /**
     * 1 while a NIDA request is in flight, set back to 0 by either result handler.
     */
    var verifyStarted = 0
    private var morphoDevice: MorphoDevice? = null
    /**
     * 0 at start, 1 once a Morpho connection is opened, 10 after NIDA success and 15 after
     * NIDA010. onDestroy and ShowFingerSelection close the device only when the value is 1.
     */
    private var scanInitiated = 0
    /**
     * Equals a SCREEN.number. onBackPressed decrements it, so the order of SCREEN values is the
     * back order.
     */
    private var screenId = 0
    /**
     * Read only by the three-argument ShowErroDialog. When it is 1, dismissing that dialog also
     * runs the activity's back handling.
     */
    private var submitted = 0
    /**
     * Sent in every NIDA request and shown as AV in error dialogs.
     */
    var appversion = ""
    /**
     * The full entity list from the last successful search. setRepresentative filters it by the
     * chosen company name.
     */
    var respData: List<EntityResponseData> = emptyList()
    /**
     * Backing lists of the two spinners. They are cleared and refilled in place, and a new adapter
     * is then set on each rebuild.
     */
    private var companyList = ArrayList<String>()
    private var representativeList = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bulk_upload_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null version becomes "", and the three-argument ShowErroDialog then drops the AV/MC
        // suffix whenever it gets that empty value.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        // The service is queried twice. The first result only tests for null, and the second
        // supplies the value that is cast.
        pbKillSwitch = fromServices { isPbToggleEnable }
                ?.let { fromServices { isPbToggleEnable } as Boolean }
                ?: false
        mantraKillSwitch = fromServices { mantraToggleEnable }
                ?.let { fromServices { mantraToggleEnable } as Boolean }
                ?: false

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each time the activity is created the flow restarts at the search screen, whatever
        // screenId held before.
        navigateToScreen(SCREEN.SEARCH_EAN_COMPANY.number)
    }

    /**
     * The numbers double as screenId values and as back-navigation order. For example,
     * onBackPressed on SELECT_FILE (3) goes to OFFICER_DETAILS (2).
     */
    enum class SCREEN(val number: Int) {
        SEARCH_EAN_COMPANY(0),
        SELECT_COMPANY(1),
        OFFICER_DETAILS(2),
        SELECT_FILE(3)
    }

    /**
     * The finger sent in the NIDA request. ShowFingerSelection resets it to R1, or to the first
     * finger in availableFP after a NIDA006.
     */
    var selectedFinger = "R1"
    /**
     * Compared against DeviceType values in recheckMorphoandcapture. setFingerprintDevice
     * overwrites it with getDeviceDetail() unless the services report a Morpho device.
     */
    var fpDeviceType = "8797"
    /**
     * The last capture as Base64 text, built in callVerify and cleaned of line breaks in
     * verifyNida.
     */
    var captureImage = ""
    /**
     * The rqCode of the last fingerless question. nidaVevificationFPless sends it back with the
     * answer.
     */
    var fLessReqCode = ""

    /**
     * Returns the step number for the screen: 1 for search, 2 for company selection, 3 for the
     * officer and file screens, and 0 for an unknown id, which also falls back to the search
     * title. Each call re-runs that screen's setup method, so its listeners are set again on every
     * visit.
     */
    fun navigateToScreen(fromScreenId: Int): Int {

        screenId = fromScreenId


        // Every panel is hidden first, so exactly the panels of the chosen branch end up visible.
        merchant_owner_details.visibility = View.GONE
        layout_bulk_search.visibility = View.GONE
        layout_bulk_selection.visibility = View.GONE
        layout_officer_details.visibility = View.GONE
        uploadDocument.visibility = View.GONE

        var screenable = 3
        val title = when (fromScreenId) {
            SCREEN.SEARCH_EAN_COMPANY.number -> {
                screenable = 1
                merchant_owner_details.visibility = View.VISIBLE
                layout_bulk_search.visibility = View.VISIBLE
                searchCompanyDetails()
                R.string.search_company_ean
            }
            SCREEN.SELECT_COMPANY.number -> {
                screenable = 2
                merchant_owner_details.visibility = View.VISIBLE
                layout_bulk_selection.visibility = View.VISIBLE
                selectCompanyDetails()
                R.string.select_company
            }
            SCREEN.OFFICER_DETAILS.number -> {
                screenable = 3
                merchant_owner_details.visibility = View.VISIBLE
                layout_officer_details.visibility = View.VISIBLE
                officerDetails()
                R.string.verify_officer
            }
            // The file screen is the only one that hides merchant_owner_details.
            SCREEN.SELECT_FILE.number -> {
                screenable = 3
                merchant_owner_details.visibility = View.GONE
                uploadDocument.visibility = View.VISIBLE
                uploadDocument()
                R.string.bulk_upload
            }
            else -> {
                screenable = 0
                R.string.search_company_ean
            }

        }
        // The title resource picked by the when branch is applied through the host activity.
        inMainActivity { setTitle(title) }

        return screenable

    }

    /**
     * Only one search key is meant to be sent at a time. Typing the first character into either
     * field clears the other one.
     */
    private fun searchCompanyDetails() {
        ean_number.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s0: Editable) {
                    val str = s0.toString()
                    // The check is on a length of exactly 1, so only the first typed character
                    // clears the other field. Clearing makes the other field's length 0, which
                    // does not trigger the reverse clear, so the two watchers never loop.
                    if (str.length == 1)
                    {
                        entityName.setText("")
                    }
                }

                override fun beforeTextChanged(
                    s0: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s0: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        entityName.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s0: Editable) {
                    val str = s0.toString()
                    if (str.length == 1)
                    {
                        ean_number.setText("")
                    }
                }

                override fun beforeTextChanged(
                    s0: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s0: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        next_bulk.setOnClickListener {
            val eanNumber = ean_number.text.toString()
            val entityNameValue = entityName.text.toString()
            // At least one key must be non-empty. For example, an EAN of "" with a name of "Acme"
            // passes and searches by name only.
            if(eanNumber.length > 0 || entityNameValue.length > 0)
            {

                // The keyboard is hidden before the request so that the loader and any result
                // dialog are not covered.
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(ean_number.windowToken, 0)
                getEntitydetails(eanNumber, entityNameValue)

            } else {
                ShowErroDialog(getString(R.string.enter_valid_details))
            }


        }
        // Cancel on the first screen leaves the fragment through the activity's back handling.
        cancle_bulk.setOnClickListener {
            fromMainActivity { onBackPressed() }
        }
    }
    private fun selectCompanyDetails() {

        // A company and its representative must be chosen before the officer's step.
        next_bulk_selection.setOnClickListener(SelectCompanyDetailsClickListener(this))
        // Cancel goes back to the search screen, where the search fields keep their text.
        cancle_bulk_selection.setOnClickListener {
            navigateToScreen(SCREEN.SEARCH_EAN_COMPANY.number);

        }
    }

    /**
     * Prefills rep_type and the NIDA input from the services' cached values before the user scans.
     */
    private fun officerDetails() {

        rep_type.setText(fromServices { preloadMsisdn<String>() })
        owner_msisdn_input.setText(fromServices { idproofNumer<String>() })
        // agent_verify_scan moves straight to the file screen without running any verification.
        agent_verify_scan.setOnClickListener {
            navigateToScreen(SCREEN.SELECT_FILE.number);
        }

        // Tapping the fingerprint image starts the NIDA number check and then finger selection.
        scan_image.setOnClickListener { scanStart() }
    }
    private fun uploadDocument() {
        btn_choose_file.setOnClickListener {
            val mimeTypes = arrayOf<String>("text/csv", "text/comma-separated-values", "application/csv")

            var intent = Intent()
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                .setAction(Intent.ACTION_GET_CONTENT)

            // Request code 111 must match the check in onActivityResult, or the chosen file is
            // ignored.
            startActivityForResult(Intent.createChooser(intent, "Choose a CSV"), 111)
        }
        uploadSubmit.setOnClickListener {
            // If no file was chosen, filePath is "" and opening it fails, so readCSVFile returns
            // false and the generic error dialog shows.
            if (!readCSVFile(filePath)) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * Returns true once the whole file has been read, and false if opening, reading or closing
     * throws. The first line is treated as a header and skipped. Each later line is split on every
     * comma, including commas inside quotes. Lines with at least two tokens become
     * Customer(tokens[0], tokens[1]), and extra columns are ignored. For example, "Ann,0712,x"
     * gives Customer("Ann","0712"), and a line with no comma is skipped.
     */
    private fun readCSVFile(selectedCsvPath: String) : Boolean{
        var fileReader: BufferedReader? = null
        var result = false
        try {
            var customerList = ArrayList<Customer>()
            var line: String?

            fileReader = BufferedReader(FileReader(selectedCsvPath))

            // Read CSV header
            fileReader.readLine()
            // An empty file gives null for the header and then null here, so the loop is skipped
            // and the result is still true.
            line = fileReader.readLine()
            // Read the file line by line
            while (line != null) {
                // Get all tokens available in line
                val tokens = line.split(",")
                if (tokens.size > 1) {
                    // Create a customer object
                    val customer = Customer(tokens[0], tokens[1])
                    customerList.add(customer)
                }
                line = fileReader.readLine()
            }
            // Print the new customer list
            for (cust in customerList) {
                // The parsed customers are only printed to standard output. Nothing else in this
                // method reads customerList.
                println(cust)
            }
            result = true
        } catch (e: Exception) {
            println("Reading CSV Error!")
            e.printStackTrace()
        } finally {
            // This catch also covers fileReader being null when opening failed, and it forces the
            // result to false.
            try {
                fileReader!!.close()
            } catch (e: Exception) {
                println("Closing fileReader Error!")
                e.printStackTrace()
                result = false
            }
        }
        return result
    }

    var filePath = ""
    /**
     * Receives the picker result for request 111. filePath is set only on RESULT_OK, so a
     * cancelled picker keeps the previous file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            val selectedUri = data?.data

            val pathnew = getPath(context, selectedUri!!)

            // The name shown under the button comes from the resolved path. An empty path shows an
            // empty name.
            file_path.text = File(pathnew).name
            file_path.visibility = View.VISIBLE
            btn_ll.visibility = View.VISIBLE
            // filePath is what uploadSubmit later passes to readCSVFile.
            filePath = pathnew
        }
    }
    /**
     * Returns the DATA column for content URIs and the path for file URIs. When the query fails,
     * the content is copied to a cache file and its path is returned. An empty cursor, a failed
     * copy or any other scheme gives "". With "", the file name shown becomes empty.
     */
    @Throws(URISyntaxException::class)
    fun getPath(context: Context, uri: Uri): String {
        // The scheme comparison ignores case, so "CONTENT" and "content" take the same branch.
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            val projection =
                arrayOf(MediaStore.Images.Media.DATA)
            var cursor: Cursor? = null
            try {
                cursor = context.getContentResolver()
                    .query(
                        uri,
                        projection,
                        null,
                        null,
                        null
                    )
                // If the provider has no DATA column, getColumnIndexOrThrow throws and the catch
                // below copies the content instead.
                val column_index = cursor!!
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                // An empty cursor skips this return and the method falls through to "".
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index)
                }
            } catch (e: Exception) {
                // The finally block still closes the cursor before this value is returned.
                return copyToCache(context, uri)
            } finally {
                cursor?.close()
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // File URIs already carry a filesystem path, so it is returned without a query.
            return uri.path
        }
        return ""
    }

    /**
     * Copies the picked content into the app cache and returns that file's path, or "" on any
     * failure, such as a null stream or an I/O error.
     */
    private fun copyToCache(context: Context, uri: Uri): String {
        return try {
            // The name is fixed, so each copy overwrites the one before.
            val file = File(context.cacheDir, "bulk_upload.csv")
            context.contentResolver.openInputStream(uri)!!.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            file.path
        } catch (e: Exception) {
            ""
        }
    }
    /**
     * Steps back one screen, for example from 2 to 1, and re-runs that screen's setup. On the
     * search screen the activity's back handling runs instead. It always returns true.
     */
    override fun onBackPressed(): Boolean {

        if (screenId != 0) {
            screenId--
            navigateToScreen(screenId)
        } else {
            fromMainActivity { onBackPressed() }
        }
        return true
    }
    /**
     * Shows a message in the dse_dialog layout with the logo hidden, a bold dear_customer title
     * and dark grey text. The dialog is not dismissed by touching outside it, only by its button.
     */
    fun ShowErroDialog(msg: String) {
        val dialogView1 = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val alertDialog = AlertDialog.Builder(context).setView(dialogView1).setTitle("").show()
        // The transparent window lets the layout's own background show as the dialog shape.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog.setCanceledOnTouchOutside(false)

        alertDialog.findViewById<ImageView>(R.id.logo_image)!!.visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle)!!.text = resources.getString(R.string.dear_customer)

        alertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = msg

        alertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(alertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)

        alertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)

        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)

        dialogView1.findViewById<Button>(R.id.dse_cancleprmotp)!!.setOnClickListener {
            alertDialog.dismiss()
        }


    }
    /**
     * Same dialog as the one-argument version, with an optional suffix. For example, ("Failed",
     * "200", "NIDA008") shows "Failed [AV: 200 MC: NIDA008]", and if either av or mc is empty no
     * suffix is added.
     */
    fun ShowErroDialog(pmsg: String, av: String, mc: String) {

        var msg = pmsg
        if(av.length > 0 && mc.length > 0)
        {
            msg = "$msg [AV: $av MC: $mc]"
        }
        val dialogView1 = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val alertDialog = AlertDialog.Builder(context).setView(dialogView1).setTitle("").show()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog.setCanceledOnTouchOutside(false)

        alertDialog.findViewById<ImageView>(R.id.logo_image)!!.visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle)!!.text = resources.getString(R.string.dear_customer)

        alertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = msg

        alertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(alertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)

        alertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)

        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)

        dialogView1.findViewById<Button>(R.id.dse_cancleprmotp)!!.setOnClickListener {
            alertDialog.dismiss()
            // Only this version checks submitted, so only three-argument dialogs can close the
            // screen on dismissal.
            if (submitted == 1)
                fromMainActivity { onBackPressed() }
        }
    }

    /**
     * Sends the entity search with the name and the EAN code in those slots of
     * GetEntityListDetailsParam. The result is handled on the main thread by
     * handleResultStaffActivity, and an error by handleResultsStaffActivity.
     */
    fun getEntitydetails(eancode: String, entityName: String)
    {

        fromServices { fingerPrintInterator() }
        // The synthetic view can be null once the view is gone, so the loader is touched only when
        // present.
        if(loading_nidaverify != null)
        {
            loading_nidaverify.visibility = View.VISIBLE
        }
        val param = GetEntityListDetailsParam(
            "1",
            "10",
            entityName,
            eancode,
            "Active"
            )

        val resp = (fromServices { fingerPrintInterator() }).getEntityList(param)
            .observeOn(AndroidSchedulers.mainThread())
        // A null success value fails on it!!, and that failure is not routed to the error handler.
        resp.subscribe({
                handleResultStaffActivity(it!!)
            },{
                handleResultsStaffActivity(it)
            })

    }

    /**
     * Handles the search result. SC0000 with data fills the company spinner and opens the company
     * screen. SC0000 without data and FL0002 both show no_data_found, and any other code shows
     * poor_connectivity.
     */
    private fun handleResultStaffActivity(response: ResponseGetEntityListDetails) {
        // A reply that arrives after the fragment is detached is dropped before any view is
        // touched.
        if (context == null)
            return


            if(loading_nidaverify != null) {
                loading_nidaverify.visibility = View.GONE
            }
            // This comparison is case-sensitive, unlike the SC0000 check in handleResultNIDA.
            if ("SC0000".equals(response.statusCode, ignoreCase = false)) {
                if (response.responseMap!!.respData != null && response.responseMap!!.respData!!.size > 0) {

                    respData = response.responseMap!!.respData!!
                    companyList.clear()

                    // Each company name is the entityName of the first entityDetails entry of each
                    // result. An entity with an empty or null entityDetails list fails here.
                    response.responseMap!!.respData!!.forEach {
                        companyList.add(it.entityDetails!!.get(0).entityName!!)
                    }
                    companyList.add(0, selectCompany);
                    // The spinner is filled before navigating, so the company screen opens with
                    // its list ready.
                    setCompany()
                    navigateToScreen(SCREEN.SELECT_COMPANY.number)
                } else {
                    ShowErroDialog(context.getString(R.string.no_data_found))

                }
            } else {

                // A null status code fails on !! instead of reaching the generic message.
                when (response.statusCode!!) {
                    "FL0002" -> {
                        ShowErroDialog(getString(R.string.no_data_found))
                    }

                    else -> {
                        ShowErroDialog(getString(R.string.poor_connectivity))
                    }
                }
            }

    }




    /**
     * Handles a failed search. HTTP errors only hide the loader and show no dialog. Other errors
     * show their message, or the generic text when there is none, and only while the activity is
     * not finishing.
     */
    private fun handleResultsStaffActivity(error: Throwable) {
        if (context == null)
        return

        if(loading_nidaverify != null) {
            loading_nidaverify.visibility = View.GONE
        }
        if (error is HttpException) {
            try {

                if(loading_nidaverify != null) {
                    loading_nidaverify.visibility = View.GONE
                }

            } catch (exception: IOException) {
                if(loading_nidaverify != null) {
                    loading_nidaverify.visibility = View.GONE
                }
                exception.printStackTrace()
            }
        } else {
            if (error.message != null) {
                if (!this.activity.isFinishing) {
                    ShowErroDialog(error.message.toString())
                }
            } else {
                if (!this.activity.isFinishing) {
                    if(loading_nidaverify != null) {
                        loading_nidaverify.visibility = View.GONE
                    }
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }

    }

    /**
     * Rebinds the company spinner to companyList with a tall white drop-down, selects the
     * placeholder and sizes the spinner to companySpinnerValue. Each selection copies the chosen
     * text into companySpinnerValue and rebuilds the representative list from it.
     */
    private fun setCompany() {

        val spinner = view?.findViewById<Spinner>(R.id.companySpinner)

        // The adapter overrides only the drop-down rows: 100 pixels high, white background, black
        // 18sp text.
        spinner!!.setAdapter(object :
            ArrayAdapter<String>(context, R.layout.spinner_country, companyList) {
            override fun getDropDownView(
                pos: Int,
                cnvtView: View?,
                prnt: ViewGroup?
            ): View {
                val view = super.getDropDownView(pos, cnvtView, prnt)
                view.visibility = View.VISIBLE
                val params: ViewGroup.LayoutParams = view.layoutParams

                params.height = 100 //this is in pixels


                // set the item height
                view.layoutParams = params
                view.setBackgroundColor(Color.WHITE)
                (view as TextView).setTextColor(Color.BLACK)
                view.textSize = 18f
                view.post(Runnable {
                    try {
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })

                return view;
            }
        })
        // Position 0 is the placeholder, so the first selection builds a representative list that
        // holds only its own placeholder.
        view?.findViewById<Spinner>(R.id.companySpinner)!!.setSelection(0);
        view?.findViewById<Spinner>(R.id.companySpinner)!!.isEnabled = true
        // Reads Spinner's private mPopup by reflection and casts it to ListPopupWindow.
        // getDeclaredField throws NoSuchFieldException if Spinner has no such field, and the cast
        // throws if the popup has another type.
        val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true

        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow = popup.get(view?.findViewById<Spinner>(R.id.companySpinner)) as ListPopupWindow

        // The spinner takes the width from companySpinnerValue's layout params, so the two stay
        // the same size.
        val textViewLayoutParams = (view?.findViewById<TextView>(R.id.companySpinnerValue))!!.layoutParams
        view?.findViewById<Spinner>(R.id.companySpinner)!!.layoutParams.width = textViewLayoutParams.width

        view?.findViewById<Spinner>(R.id.companySpinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long){
                companySpinnerValue.text= parent.getItemAtPosition(position).toString()
                setRepresentative()
            }

            // With nothing selected, the shown value falls back to the placeholder at index 0.
            override fun onNothingSelected(parent: AdapterView<*>){
                companySpinnerValue.text= parent.getItemAtPosition(0).toString()
            }
        }

    }

    /**
     * Collects the officers of every entity whose first entityName equals companySpinnerValue's
     * text, ignoring case, so same-named entities merge their officers. Names are "first middle
     * last", or "first last" when the middle name is null or empty. They are sorted, and the
     * placeholder is then put in front. For example, "Zed Ali" and "Amy Bo" give [Select
     * Representative, Amy Bo, Zed Ali].
     */
    fun setRepresentative()
    {
        representativeList.clear()
        respData.forEach {
            if(it.entityDetails!!.get(0).entityName!!.equals(companySpinnerValue.text.toString(),true)){
                val entityOfficerDetailsList = it.entityOfficerDetails!!
                entityOfficerDetailsList.forEach {
                    if(it.officerMiddleName != null && it.officerMiddleName!!.length > 0)
                        representativeList.add(it.officerFirstName+" "+it.officerMiddleName+" "+it.officerLastName)
                    else
                        representativeList.add(it.officerFirstName+" "+it.officerLastName)
                }
            }
        }
        // The sort uses String's natural order, so upper-case names sort before lower-case ones.
        // The placeholder is added after sorting so that it stays at index 0.
        representativeList.sort()
        representativeList.add(0, selectRepresentative);
        val spinner = view!!.findViewById<Spinner>(R.id.representativeSpinner)

        spinner!!.setAdapter(object :
            ArrayAdapter<String>(context, R.layout.spinner_country, representativeList) {
            override fun getDropDownView(
                pos: Int,
                cnvtView: View?,
                prnt: ViewGroup?
            ): View {
                val view = super.getDropDownView(pos, cnvtView, prnt)
                view.visibility = View.VISIBLE
                val params: ViewGroup.LayoutParams = view.layoutParams
                params.height = 100 //this is in pixels


                // set the item height
                view.layoutParams = params
                view.setBackgroundColor(Color.WHITE)
                (view as TextView).setTextColor(Color.BLACK)
                view.textSize = 18f
                view.post(Runnable {
                    try {
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })

                return view;
            }
        })
        view?.findViewById<Spinner>(R.id.representativeSpinner)!!.setSelection(0);
        view?.findViewById<Spinner>(R.id.representativeSpinner)!!.isEnabled = true
        val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true

        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow = popup.get(view?.findViewById<Spinner>(R.id.representativeSpinner)) as ListPopupWindow

        // Like the company spinner, this spinner is sized to its value TextView and mirrors each
        // selection into representativeSpinnerValue.
        val textViewLayoutParams = (view?.findViewById<TextView>(R.id.representativeSpinnerValue))!!.layoutParams
        view?.findViewById<Spinner>(R.id.representativeSpinner)!!.layoutParams.width = textViewLayoutParams.width

        view?.findViewById<Spinner>(R.id.representativeSpinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long){
                representativeSpinnerValue.text= parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>){
                representativeSpinnerValue.text= parent.getItemAtPosition(0).toString()
            }
        }

    }

    /**
     * Validates the NIDA number typed in owner_msisdn_input. On success it stores the number in
     * the services and opens finger selection; otherwise it shows invalid_nida with no AV/MC
     * suffix.
     */
    private fun scanStart() {
        if (context == null)
            return
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(owner_msisdn_input.windowToken, 0)
        if (owner_msisdn_input.text.toString().length == 0) {
            ShowErroDialog(getString(R.string.invalid_nida), "", "")
        } else {

            var nida = owner_msisdn_input.text.toString()
            // Inputs shorter than 20 characters are rejected before any substring call, so the
            // slices at 0..8 and 18..19 cannot go out of range.
            if (nida.length < 20) {
                ShowErroDialog(getString(R.string.invalid_nida), "", "")
            } else {
                // toIntOrNull turns any non-digit slice into 0, which the range check below
                // rejects.
                var year = nida.substring(0, 4).toIntOrNull() ?: 0
                var month = nida.substring(4, 6).toIntOrNull() ?: 0
                var day = nida.substring(6, 8).toIntOrNull() ?: 0
                var sex = nida.substring(18, 19).toIntOrNull() ?: 0

                if (year >= 1900 && year <= 2019 && month >= 1 && month <= 12 && day >= 1 && day <= 31 && sex >= 1 && sex <= 3) {
                    fromServices { setIDProofNumber(owner_msisdn_input.text.toString()) }
                    // The NIDA number must be at least 20 characters. Characters 0-3 must be a
                    // year from 1900 to 2019, 4-5 a month from 1 to 12, 6-7 a day from 1 to 31,
                    // and index 18 a digit from 1 to 3. For example, "19850315" followed by ten
                    // digits, then "2", then one more digit passes. A non-digit in a checked
                    // position reads as 0 and fails the check.
                    fromServices { mobileNumber }
                    ShowFingerSelection()
                } else {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }
            }
        }
    }

    /**
     * Picks the capture presenter and starts capture for registration. The services' Morpho flag
     * comes first. Otherwise fpDeviceType is matched, ignoring case, against PB (only with
     * pbKillSwitch, and refused on 64-bit), then Mantra (only with mantraKillSwitch), then Morpho.
     * Any other type shows no_device_found and starts nothing.
     */
    fun recheckMorphoandcapture() {
        if (context == null)
            return
        // Morpho presenters need the USB connection opened before processFingerCapture.
        // scanInitiated = 1 marks it so that onDestroy and ShowFingerSelection close it later.
        if (fromServices { isMorphoDevice }) {
            temppresenter = EnrollTigoPesaPresenter(this, "reg")
            openConnection()
            scanInitiated = 1
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(owner_msisdn_input.windowToken, 0)
            (temppresenter!!).processFingerCapture()
        } else {
            if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, ignoreCase = true)) {
                if (is64Bit()) {
                    // The PB path is refused on 64-bit builds, and the dialog shows appversion
                    // with that reason as MC.
                    ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                    return
                } else {
                    temppresenter = PBFingerprint(context, this, OperationType.REGISTRATION.value)
                }
            } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, ignoreCase = true)) {
                temppresenter = MantraFingerPrint(context, this, OperationType.REGISTRATION.value)
            } else if (fpDeviceType.equals(DeviceType.MORPHO.value, ignoreCase = true)) {
                temppresenter = EnrollTigoPesaPresenter(this, "reg")
                openConnection()
                scanInitiated = 1
            } else {
                ShowErroDialog(getString(R.string.no_device_found), "", "")
                return
            }
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(owner_msisdn_input.windowToken, 0)
            (temppresenter!!).processFingerCapture()
        }
    }


    /**
     * Starts capture for the finger chosen in ShowFingerSelection. A Morpho device goes through
     * the activity's initiateMorphoDevicetoUse with this fragment. Otherwise the type read from
     * getDeviceDetail picks a PB or Mantra presenter, which is built without an operation type and
     * starts capturing at once.
     */
    private fun setFingerprintDevice() {
        if (context.fromServices { isMorphoDevice }) {
            fromMainActivity { initiateMorphoDevicetoUse(23,this@BulkUploadFragment) }
        } else {
            // Unlike recheckMorphoandcapture, these comparisons are exact and case-sensitive.
            fpDeviceType = context.getDeviceDetail()
            // A type of "0" is handled as a disconnected device before any type match.
            if (fpDeviceType == "0") {
                ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED), "", "")
            } else if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                if (is64Bit()) {
                    ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                } else {
                    temppresenter = PBFingerprint(context, this)
                    (temppresenter!!).processFingerCapture()
                }
            } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                temppresenter = MantraFingerPrint(context, this)
                (temppresenter!!).processFingerCapture()
            } else if (fpDeviceType == DeviceType.MORPHO.value) {

                fromMainActivity { initiateMorphoDevicetoUse(23,this@BulkUploadFragment) }

            } else {
                ShowErroDialog(getString(R.string.no_device_found), "", "")
            }
        }
    }

    /**
     * Runs after a successful capture, through alert(0). It Base64-encodes the presenter's image
     * and checks that both the image and the NIDA number are present before calling verifyNida. An
     * empty encoding or an empty input shows invalid_nida, and no request is sent.
     */
    fun callVerify() {
        if (context == null)
            return

        captureImage = Base64.encodeToString(temppresenter!!.getImageArray(), Base64.DEFAULT)
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(owner_msisdn_input.windowToken, 0)

        if (captureImage.length == 0 || owner_msisdn_input.text.toString().length == 0) {
            ShowErroDialog(getString(R.string.invalid_nida), "", "")
            return
        }
        if (temppresenter!!.getImageArray() == null) {
            ShowErroDialog("Please scan the fingerprint.", "", "")
            return
        }
        fromServices { cachedParentFingerImage }
        owner_msisdn_input.clearFocus()
        // The image is encoded again after focus is cleared. Both checks run once more, and
        // verifyNida is reached only when they pass a second time.
        captureImage = Base64.encodeToString(temppresenter!!.getImageArray(), Base64.DEFAULT)

        if (captureImage.length == 0 || owner_msisdn_input.text.toString().length == 0) {
            ShowErroDialog(getString(R.string.invalid_nida), "", "")
        } else {
            if (temppresenter!!.getImageArray() == null) {
                ShowErroDialog("Please scan the fingerprint.", "", "")
            } else {
                owner_msisdn_input.clearFocus()
                verifyNida()
            }
        }
    }
    /**
     * Turns the circular progress bar off, passing the timer kept from when it was shown, and
     * hides loading_nidaverify. loading_nidaverify is not null-checked here, so callers check it
     * before calling.
     */
    fun hideLoader() {
        val context = this.context
        val circularProgressBarLayout = circularProgressBarLayout

        val countDownProgressbar = countDownProgressbar
        val progressCountDown = progressCountDown
        val progressLoadingMessage = progressLoadingMessage
        val progressbar = progressbar

        displayCircularProgressBar(
            context = context,
            isEnable = false,
            circularProgressBarLayout = circularProgressBarLayout,
            countDownProgressbar = countDownProgressbar,
            progressCountDown = progressCountDown,
            progressLoadingMessage = progressLoadingMessage,
            progressbar = progressbar,
            countDownTimer = verifyFPCountTimer
        )

        loading_nidaverify.visibility = View.GONE
    }
    /**
     * Both helpers skip the view when the fragment has no context.
     */
    fun showOnlyLoder(){
        if(context != null)
      loading_nidaverify.visibility = View.VISIBLE
    }
    fun hideOnlyLoader(){
        if(context != null)
        loading_nidaverify.visibility = View.GONE
    }

    /**
     * Takes the shared MorphoDevice from the ProcessInfo singleton and opens it by its serial
     * number. A non-zero return closes it again and logs an error. The "Opening" debug line is
     * logged in both cases.
     */
    fun openConnection() {
        val c = ProcessInfo.getInstance()
        morphoDevice = c.morphoDevice
        if (morphoDevice!!
                .openUsbDevice(c.msoSerialNumber, 0) != 0) {
            closeConnection()
            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }

    /**
     * Cancels any live capture before closing. Every exception is swallowed, including a null
     * morphoDevice, so this can be called when no device was opened.
     */
    fun closeConnection() {
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * A zero errorCode means capture succeeded and moves on to verification. Any other code goes
     * to the base class's alert, labelled "Fingerprint Capture".
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            callVerify()
        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    override fun onStop() {
        super.onStop()
        if (scanInitiated == 11) {
            temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    /**
     * The device is released only in state 1, so after NIDA success (10) or NIDA010 (15) nothing
     * is closed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scanInitiated == 1 && morphoDevice != null) {
            temppresenter?.stopProcess()
            closeConnection()
        }
    }

    /**
     * The synthetic view may already be gone when the presenter delivers a late image, so the null
     * check prevents a crash.
     */
    override fun updateImage(imageBmp: Bitmap) {
        if (scan_image != null)
            scan_image.setImageBitmap(imageBmp);
    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }

    /**
     * Sends the fingerprint NIDA request with selectedFinger, captureImage, the stored id proof
     * number and the retailer number. It shows the loader and progress timer first.
     * handleResultNIDA or handleResultsNIDAError runs on the main thread afterwards.
     */
    fun verifyNida() {
        loading_nidaverify.visibility = View.VISIBLE
        val context = this.context
        val circularProgressBarLayout = circularProgressBarLayout
        val countDownProgressbar = countDownProgressbar
        val progressCountDown = progressCountDown
        val progressLoadingMessage = progressLoadingMessage
        val progressbar = progressbar

        // The returned timer is kept so that hideLoader can pass it back when the reply arrives.
        verifyFPCountTimer =
            displayCircularProgressBar(
                context = context,
                isEnable = true,
                circularProgressBarLayout = circularProgressBarLayout,
                countDownProgressbar = countDownProgressbar,
                progressCountDown = progressCountDown,
                progressLoadingMessage = progressLoadingMessage,
                progressbar = progressbar
            )

        verifyStarted = 1
        // The chosen finger is cached in the services before the request.
        fromServices { setCachedParentSelectedFinger(selectedFinger) }
        Log.e("IndexFinger----", selectedFinger)

        val nidaValidateRequestParameters: NIDAValidateRequestParameters
        val retailermsisdn = fromServices { retailerMsisdn<String>() }
        // The first three characters of the retailer number are dropped before getTrimmedMSISDN.
        // For example, "ABC712345" becomes "712345". A value shorter than 3 characters throws
        // here.
        val retailertrimmedmsisdn = retailermsisdn.substring(3 , retailermsisdn.length)
        val parentremsisdn = ""
        if(parentremsisdn.length > 0 && parentremsisdn .equals( fromServices { cachedMSISDN }))
        {
            captureImage = ""
        }
        val idproof = fromServices { idproofNumer<String>() }
        // Base64.DEFAULT wraps output with line breaks, so they are stripped to send the image as
        // one unbroken string.
        captureImage =
            captureImage.replace(System.getProperty("line.separator"), "")
        Log.e("Capture Image->", " " + captureImage.length);
        nidaValidateRequestParameters =
            NIDAValidateRequestParameters(selectedFinger, captureImage, "8", idproof, "4", "RAW", "testone", "TPESA","NIDA", getTrimmedMSISDN(retailertrimmedmsisdn), fromServices { preloadMsisdn<String>() }, "MERCHANT", "", null, "", "", "",appversion)

        var fingerPrintInterator = fromServices { fingerPrintInterator() }
        // Both handlers are reached only through this subscription, so the loader stays visible
        // until one of them runs.
        fingerPrintInterator.VerifyNIDA(nidaValidateRequestParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleResultNIDA(it)
            }, {
                handleResultsNIDAError(it)
            })

    }
    /**
     * Routes each NIDA status. SC0000 unlocks the file screen. NIDA006 limits the fingers. NIDA007
     * and NIDA009 drive fingerless questions. NIDA008 and NIDA010 only inform the user. NIDA011
     * resends the last answer. Any other code shows its mapped message. All codes except SC0000
     * are compared ignoring case.
     */
    private fun handleResultNIDA(response: ResponseStatusNIDA?) {

        // Both checks come first because hideLoader touches loading_nidaverify without a null
        // check.
        if((context == null) || (loading_nidaverify == null))
            return

        verifyStarted = 0
        hideLoader()
        val retailermsisdn = fromServices { retailerMsisdn<String>() }
        retailermsisdn.substring(3 , retailermsisdn.length)
        if(response != null){
            if ("SC0000".equals(response.statusCode, true)) {
                // On success the cached number is stored with this response's rqCode as the
                // transaction id. The error paths use cachedReferenceCode instead.
                fromServices { setCachedmsisdn(retailerMsisdn<String>().substring(3), uniqueTransId = response.rqCode.toString()) }
                scanInitiated = 10
                isNIDAVerified = true
                owner_msisdn_input.isEnabled = false
                // The NIDA input is locked and the flow jumps to the file screen. Back from there
                // returns to the officer screen.
                navigateToScreen(BulkUploadFragment.SCREEN.SELECT_FILE.number);
            } else {
                isDefectFP = false
                if ("NIDA006".equals(response.statusCode, true)){
                    isDefectFP = true
                    // The fingers are split on "|". For example, "R2|L1" gives [R2, L1], and the
                    // next ShowFingerSelection preselects R2 and greys out the other eight.
                    availableFP = response.fingerIndexes!!.split("|")
                    ShowErroDialog(getString(R.string.finger_mismatch_006),appversion,response.statusCode!!)
                }
                else if ("NIDA007".equals(response.statusCode, true)){
                    // The dialog is shown and then the first fingerless request goes out with an
                    // empty answer, because isFirstRequestFLess is now true.
                    ShowErroDialog(getString(R.string.fingerless_007),appversion,response.statusCode!!)
                    isFirstRequestFLess = true
                    fromServices { setCachedmsisdn(retailerMsisdn<String>().substring(3), uniqueTransId = cachedReferenceCode.toString()) }
                    nidaFingerLess(response)
                }
                else if ("NIDA008".equals(response.statusCode, true))
                {
                    ShowErroDialog(getString(R.string.fingerless_008),appversion,response.statusCode!!)
                }
                else if ("NIDA009".equals(response.statusCode, true))
                {
                    // NIDA009 carries a question to show, or the result of an answer already sent.
                    // nidaFingerLess tells the two apart by isRequestSubmittedFLess.
                    isFirstRequestFLess = false
                    fromServices { setCachedmsisdn(retailerMsisdn<String>().substring(3), uniqueTransId = cachedReferenceCode.toString()) }
                    nidaFingerLess(response)
                }else if ("NIDA010".equals(response.statusCode, true))
                {
                    ShowErroDialog(getString(R.string.fless_max_try),appversion,response.statusCode!!)
                    // scanInitiated becomes 15, so onDestroy no longer closes the device.
                    scanInitiated = 15
                }
                else if ("NIDA011".equals(response.statusCode, true))
                {
                    // Example: a count of 0, 1, 2 or 3 is raised by one and the answer is resent.
                    // When it reaches 4, the counter resets to 0, the submitted flag clears and
                    // try_again is shown.
                    if(retryCountNIDA011 > 3){
                        retryCountNIDA011 = 0
                        isRequestSubmittedFLess = false
                        ShowErroDialog(getString(R.string.try_again),appversion,response.statusCode!!)
                    }else{
                        ++retryCountNIDA011
                        fromServices { setCachedmsisdn(retailerMsisdn<String>().substring(3), uniqueTransId = cachedReferenceCode.toString()) }
                        val submittedFLess = isRequestSubmittedFLess
                        retryAgain()
                        // A retry keeps the flag as it was, so a resent answer's result still
                        // renders as a result.
                        isRequestSubmittedFLess = submittedFLess
                    }
                }
                else{
                    // errorMessageByCode is looked up once to test whether the code is known.
                    // Unknown codes fall back to the ENGRAFI message, and MC still shows the
                    // original status code.
                    ShowErroDialog(errorMessageByCode(context, if (errorMessageByCode(context, response.statusCode.toString()) != null) response.statusCode.toString() else ErrorStatus.ENGRAFI.code)!!,appversion,  response.statusCode!!)
                }
            }
        }else{
            // A null response shows the ENGRAFI message with "En" as MC.
            ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!,appversion,"En")
        }
    }
    /**
     * Handles a failed NIDA call. HTTP errors only re-cache the retailer number with
     * cachedReferenceCode and log. A message containing "session", ignoring case, logs the user
     * out. Any other error re-caches and shows the ENGRAFI message with "EN".
     */
    private fun handleResultsNIDAError(error: Throwable) {
        if((context == null) || (loading_nidaverify == null))
            return
        // The loader is hidden before the activity check, so it disappears even when no dialog can
        // be shown.
        hideLoader()
        verifyStarted = 0

        if(activity == null)
            return

        // An HTTP error shows no dialog, only a log line.
        if (error is HttpException) {
            try {
                fromServices { setCachedmsisdn(retailerMsisdn<String>().substring(3), uniqueTransId = cachedReferenceCode.toString()) }
                Log.e("Error", "HTTP Exception");
            } catch (exception: IOException) {
                fromServices { setCachedmsisdn(retailerMsisdn<String>().substring(3), uniqueTransId = cachedReferenceCode.toString()) }
                exception.printStackTrace()
            }
        } else {
            if (error.message != null) {
                if (!this.activity.isFinishing) {


                    if(error.message.toString().contains("session",true)){
                        fromServices { logout(this@BulkUploadFragment) }
                    }
                    else{
                        fromServices { setCachedmsisdn(retailerMsisdn<String>().substring(3), uniqueTransId = cachedReferenceCode.toString()) }
                        if (!this.activity.isFinishing) {
                            ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!,appversion,"EN")
                        }
                    }
                }
            } else {
                fromServices { setCachedmsisdn(retailerMsisdn<String>().substring(3), uniqueTransId = cachedReferenceCode.toString()) }
                if (!this.activity.isFinishing) {
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!,appversion,"EN")
                }
            }
        }
    }


    /**
     * Opens the finger picker dialog and leaves selectedFinger matching the finger drawn red.
     * After a NIDA006 only fingers in availableFP are offered, and tapping another one shows a
     * toast. Otherwise every finger is selectable and R1 starts selected. The scan button shows
     * the matching instruction and starts capture through setFingerprintDevice.
     */
    private fun ShowFingerSelection() {

        var parentRetailermsisdn = fromServices {cachedParentMSISDN  }
        // A capture still running from a Morpho registration (state 1 with a device) is stopped
        // and the device closed before a new finger is chosen.
        if(scanInitiated == 1 && morphoDevice != null) {
            temppresenter!!.stopProcess()
            closeConnection()
        }
        val dialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val alertDialog = AlertDialog.Builder(context).setView(dialogView).setTitle("").show()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog.setCanceledOnTouchOutside(false)
        // Every finger starts with its *_selected drawable. Exactly one is then switched to its
        // red drawable to mark the choice.
        dialogView.disableAllFingers()
        // The chain runs after disableFingersNotAvailable, so the finger it picks is the one that
        // stands. The first available finger in the order R1 to R5, then L1 to L5, wins. For
        // example, [L2, R3] selects R3.
        if(isDefectFP) {
            dialogView.disableFingersNotAvailable()
            if (availableFP.contains("R1")) {
                selectedFinger = "R1"
                dialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
            } else if (availableFP.contains("R2")) {
                selectedFinger = "R2"
                dialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
            } else if (availableFP.contains("R3")) {
                selectedFinger = "R3"
                dialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
            } else if (availableFP.contains("R4")) {
                selectedFinger = "R4"
                dialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
            } else if (availableFP.contains("R5")) {
                selectedFinger = "R5"
                dialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
            } else if (availableFP.contains("L1")) {
                selectedFinger = "L1"
                dialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
            } else if (availableFP.contains("L2")) {
                selectedFinger = "L2"
                dialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
            } else if (availableFP.contains("L3")) {
                selectedFinger = "L3"
                dialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
            } else if (availableFP.contains("L4")) {
                selectedFinger = "L4"
                dialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
            } else if (availableFP.contains("L5")) {
                selectedFinger = "L5"
                dialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        }else{
            selectedFinger = "R1"
            dialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
        }

        // Each finger's listener follows the same rule: if the finger is outside availableFP
        // during a NIDA006 retry it shows a toast and changes nothing; otherwise it becomes
        // selectedFinger and the only red finger.
        dialogView.findViewById<ImageView>(R.id.fp1).setOnClickListener {
            if(isDefectFP && !availableFP.contains("R1")) {
                Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                ).show()
            }else {
                selectedFinger = "R1"
                dialogView.disableAllFingers()
                dialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
            }
        }
        dialogView.findViewById<ImageView>(R.id.fp2).setOnClickListener {
            if(isDefectFP && !availableFP.contains("R2")) {
                Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                ).show()
            }else {
                selectedFinger = "R2"
                dialogView.disableAllFingers()
                dialogView.findViewById<ImageView>(R.id.fp2)
                        .setImageResource(R.drawable.right_second_red)
            }
        }
        dialogView.findViewById<ImageView>(R.id.fp3).setOnClickListener {
            if(isDefectFP && !availableFP.contains("R3")) {
                Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                ).show()
            }else {
                selectedFinger = "R3"
                dialogView.disableAllFingers()
                dialogView.findViewById<ImageView>(R.id.fp3)
                        .setImageResource(R.drawable.right_third_second)
            }
        }
        dialogView.findViewById<ImageView>(R.id.fp4).setOnClickListener {
            if(isDefectFP && !availableFP.contains("R4")) {
                Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                ).show()
            }else {
                selectedFinger = "R4"
                dialogView.disableAllFingers()
                dialogView.findViewById<ImageView>(R.id.fp4)
                        .setImageResource(R.drawable.right_fourth_red)
            }
        }
        dialogView.findViewById<ImageView>(R.id.fp5).setOnClickListener {
            if(isDefectFP && !availableFP.contains("R5")) {
                Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                ).show()
            }else {
                selectedFinger = "R5"
                dialogView.disableAllFingers()
                dialogView.findViewById<ImageView>(R.id.fp5)
                        .setImageResource(R.drawable.right_fifth_red)
            }
        }



        dialogView.findViewById<ImageView>(R.id.fp6).setOnClickListener {
            if(isDefectFP && !availableFP.contains("L1")) {
                Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                ).show()
            }else {
                selectedFinger = "L1"
                dialogView.disableAllFingers()
                dialogView.findViewById<ImageView>(R.id.fp6)
                        .setImageResource(R.drawable.left_first_red)
            }
        }
        dialogView.findViewById<ImageView>(R.id.fp7).setOnClickListener {
            if(isDefectFP && !availableFP.contains("L2")) {
                Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                ).show()
            }else {
                selectedFinger = "L2"
                dialogView.disableAllFingers()
                dialogView.findViewById<ImageView>(R.id.fp7)
                        .setImageResource(R.drawable.left_second_red)
            }
        }
        dialogView.findViewById<ImageView>(R.id.fp8).setOnClickListener {
            if(isDefectFP && !availableFP.contains("L3")) {
                Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                ).show()
            }else {
                selectedFinger = "L3"
                dialogView.disableAllFingers()
                dialogView.findViewById<ImageView>(R.id.fp8)
                        .setImageResource(R.drawable.left_third_red)
            }
        }
        dialogView.findViewById<ImageView>(R.id.fp9).setOnClickListener {
            if(isDefectFP && !availableFP.contains("L4")) {
                Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                ).show()
            }else {
                selectedFinger = "L4"
                dialogView.disableAllFingers()
                dialogView.findViewById<ImageView>(R.id.fp9)
                        .setImageResource(R.drawable.left_fourth_red)
            }
        }
        dialogView.findViewById<ImageView>(R.id.fp10).setOnClickListener {
            if(isDefectFP && !availableFP.contains("L5")) {
                Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                ).show()
            }else {
                selectedFinger = "L5"
                dialogView.disableAllFingers()
                dialogView.findViewById<ImageView>(R.id.fp10)
                        .setImageResource(R.drawable.left_fifth_red)
            }
        }


        // The dialog is dismissed first. If the fragment has lost its context meanwhile, capture
        // does not start.
        dialogView.findViewById<Button>(R.id.finger_scan).setOnClickListener { it ->
            alertDialog.dismiss()
            if (context == null)
                return@setOnClickListener
            // One instruction toast per finger. Any value not matched above, including L5, gets
            // the verify_l5 text.
            if (selectedFinger.equals("R1", true)) {
                Toast.makeText(
                        context,
                        context.getString(R.string.verify_r1),
                        Toast.LENGTH_LONG
                ).show()
            } else if (selectedFinger.equals("R2", true)) {
                Toast.makeText(
                        context,
                        context.getString(R.string.verify_r2),
                        Toast.LENGTH_LONG
                ).show()
            } else if (selectedFinger.equals("R3", true)) {
                Toast.makeText(
                        context,
                        context.getString(R.string.verify_r3),
                        Toast.LENGTH_LONG
                ).show()
            } else if (selectedFinger.equals("R4", true)) {
                Toast.makeText(
                        context,
                        context.getString(R.string.verify_r4),
                        Toast.LENGTH_LONG
                ).show()
            } else if (selectedFinger.equals("R5", true)) {
                Toast.makeText(
                        context,
                        context.getString(R.string.verify_r5),
                        Toast.LENGTH_LONG
                ).show()
            } else if (selectedFinger.equals("L1", true)) {
                Toast.makeText(
                        context,
                        context.getString(R.string.verify_l1),
                        Toast.LENGTH_LONG
                ).show()
            } else if (selectedFinger.equals("L2", true)) {
                Toast.makeText(
                        context,
                        context.getString(R.string.verify_l2),
                        Toast.LENGTH_LONG
                ).show()
            } else if (selectedFinger.equals("L3", true)) {
                Toast.makeText(
                        context,
                        context.getString(R.string.verify_l3),
                        Toast.LENGTH_LONG
                ).show()
            } else if (selectedFinger.equals("L4", true)) {
                Toast.makeText(
                        context,
                        context.getString(R.string.verify_l4),
                        Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                        context,
                        context.getString(R.string.verify_l5),
                        Toast.LENGTH_LONG
                ).show()
            }
            // Capture starts only after the toast is queued, so the instruction appears while the
            // device is being prepared.
            setFingerprintDevice()
        }

    }
    /**
     * Drives the fingerless question screen in three modes. On a first request it sends an empty
     * answer to get a question. With an answer already submitted it shows Pass or Fail for it and
     * offers the next question. Otherwise it shows the new question and clears the answer field.
     * The confirm listener is set again on each call, so it always acts on the latest response.
     */
    private fun nidaFingerLess(response: ResponseStatusNIDA) {

        // The question panel is left as it is here. The reply to this empty request comes back
        // through handleResultNIDA.
        if(isFirstRequestFLess){
            nidaVevificationFPless("")
        }else if(isRequestSubmittedFLess){
            // While a result is shown the answer cannot be edited, and the button reads
            // next_question. A prevAuthQuestionResult other than Pass or Fail leaves the status
            // row unchanged.
            nida_fl_answer.isEnabled = false
            nida_fless_confirm.setText(R.string.next_question)
            if ("Fail".equals(response.prevAuthQuestionResult, true)) {
                fless_answer_status.visibility = View.VISIBLE
                img_fless_answer.setImageResource(R.drawable.failed)
                text_fless_answer.text = context.getString(R.string.wrong_answer)

            } else if ("Pass".equals(response.prevAuthQuestionResult, true)) {
                fless_answer_status.visibility = View.VISIBLE
                img_fless_answer.setImageResource(R.drawable.success)
                text_fless_answer.text = context.getString(R.string.correct_answer)
            }
        }else {
            // Question mode swaps merchant_owner_details for cv_fingerless_fp and shows both
            // language versions of the question.
            fless_answer_status.visibility = View.GONE
            nida_fless_confirm.setText(R.string.submit_your_answer)
            nida_fl_answer.isEnabled = true
            inMainActivity { setTitle(R.string.nida_fless_title) }
            merchant_owner_details.visibility = View.GONE
            cv_fingerless_fp.visibility = View.VISIBLE

            nida_fl_answer.setText("")
            nida_fl_question_sw.text = response.questionSW
            nida_fl_question_en.text = response.questionEN

            // The request code is kept so that the answer can be sent back with it. A null rqCode
            // fails here.
            fLessReqCode = response.rqCode!!

        }
        // Cancel hands control to the activity's back(), not to this fragment's screen stepping.
        nida_fless_cancel.setOnClickListener {
            fromMainActivity { back() }
        }

        nida_fless_confirm.setOnClickListener {
            // The trimmed text is written back so that the field shows exactly what is checked and
            // sent. For example, "  12 " becomes "12".
            nida_fl_answer.setText(nida_fl_answer.text.toString().trim())

            val answer = nida_fl_answer.text.toString()
            if (answer.isNotBlank()) {

                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(nida_fl_answer.windowToken, 0)
                // Example flow: a question is shown (flag false), the answer is sent (flag true),
                // the NIDA009 reply shows Pass or Fail, and the next tap clears the flag and
                // re-renders this response's question in question mode.
                if (isRequestSubmittedFLess) {
                    isRequestSubmittedFLess = false
                    nidaFingerLess(response)
                }else{
                    // The answer is sent first and the flag is set right after, so the reply that
                    // arrives renders as a result.
                    nidaVevificationFPless(answer)
                    isRequestSubmittedFLess = true
                }
            }else{
                Toast.makeText(context,  getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Resends the text now in the answer field and marks it as submitted.
     */
    fun retryAgain()
    {
        nidaVevificationFPless(nida_fl_answer.getText().toString() )
        isRequestSubmittedFLess = true

    }
    /**
     * Sends a fingerless NIDA request: no finger and no image, the ALTERNATE_BIOMETRIC and
     * LIST_NUMBERS values, isFirstRequestFLess, the stored fLessReqCode and the answer. It shows
     * the same loader and timer as verifyNida, and its reply goes through the same two handlers.
     */
    fun nidaVevificationFPless(answer : String)
    {
        val retailermsisdn = fromServices { retailerMsisdn<String>() }
        // As in verifyNida, the first three characters of the retailer number are dropped, and a
        // number shorter than 3 characters throws.
        val retailertrimmedmsisdn = retailermsisdn.substring(3 , retailermsisdn.length)
        val idproof = fromServices { idproofNumer<String>() }

        loading_nidaverify.visibility = View.VISIBLE

        val context = this.context
        val circularProgressBarLayout = circularProgressBarLayout
        val countDownProgressbar = countDownProgressbar
        val progressCountDown = progressCountDown
        val progressLoadingMessage = progressLoadingMessage
        val progressbar = progressbar

        verifyFPCountTimer =
            displayCircularProgressBar(
                context = context,
                isEnable = true,
                circularProgressBarLayout = circularProgressBarLayout,
                countDownProgressbar = countDownProgressbar,
                progressCountDown = progressCountDown,
                progressLoadingMessage = progressLoadingMessage,
                progressbar = progressbar
            )

        val nidaValidateRequestParameters: NIDAValidateRequestParameters

        nidaValidateRequestParameters = NIDAValidateRequestParameters("","", "8", idproof, "4", "RAW", "testone", "TPESA","ALTERNATE_BIOMETRIC", getTrimmedMSISDN(retailertrimmedmsisdn), fromServices { preloadMsisdn<String>() }, "LIST_NUMBERS", "", isFirstRequestFLess, fLessReqCode, answer,"",appversion)
        var fingerPrintInterator = fromServices { fingerPrintInterator() }
        fingerPrintInterator.VerifyNIDA(nidaValidateRequestParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleResultNIDA(it)
            }, {
                handleResultsNIDAError(it)
            })


    }
    /**
     * An extension on View so that the synthetic fp1 to fp10 accessors resolve inside the finger
     * dialog's layout. It resets all ten fingers to their *_selected drawables.
     */
    private fun View.disableAllFingers()
    {

        fp6.setImageResource(R.drawable.left_first_selected)
        fp7.setImageResource(R.drawable.left_second_selected)
        fp8.setImageResource(R.drawable.left_third_selected)
        fp9.setImageResource(R.drawable.left_fourth_selected)
        fp10.setImageResource(R.drawable.left_fifth_selected)

        fp1.setImageResource(R.drawable.right_first_selected)
        fp2.setImageResource(R.drawable.right_second_selected)
        fp3.setImageResource(R.drawable.right_third_selected)
        fp4.setImageResource(R.drawable.right_fourth_selected)
        fp5.setImageResource(R.drawable.right_fifth_selected)
    }
    /**
     * Disables and dims every finger that is missing from availableFP. It must run only after
     * availableFP has been assigned, which is the case when isDefectFP is true.
     */
    private fun View.disableFingersNotAvailable()
    {
        if (!availableFP.contains("R1")) {
            fp1.apply {
                isEnabled = false
                isClickable = false
                // imageAlpha ranges from 0 to 255, so 100 leaves the image at about 40 percent
                // opacity.
                imageAlpha = 100
            }
        }

        if (!availableFP.contains("R2")) {
            fp2.apply {
                isEnabled = false
                isClickable = false
                imageAlpha = 100
            }
        }

        if (!availableFP.contains("R3")) {

            fp3.apply {
                isEnabled = false
                isClickable = false
                imageAlpha = 100
            }
        }

        if (!availableFP.contains("R4")) {
            selectedFinger = "R4"
            fp4.apply {
                isEnabled = false
                isClickable = false
                imageAlpha = 100
            }
        }

        if (!availableFP.contains("R5")) {

            selectedFinger = "R5"
            fp5.apply {
                isEnabled = false
                isClickable = false
                imageAlpha = 100
            }
        }

        if (!availableFP.contains("L1")) {
            selectedFinger = "L1"
            fp6.apply {
                isEnabled = false
                isClickable = false
                imageAlpha = 100
            }
        }

        if (!availableFP.contains("L2")) {
            selectedFinger = "L2"
            fp7.apply {
                isEnabled = false
                isClickable = false
                imageAlpha = 100
            }
        }
        if (!availableFP.contains("L3")) {
            selectedFinger = "L3"
            fp8.apply {
                isEnabled = false
                isClickable = false
                imageAlpha = 100
            }
        }
        if (!availableFP.contains("L4")) {
            selectedFinger = "L4"
            fp9.apply {
                isEnabled = false
                isClickable = false
                imageAlpha = 100
            }
        }
        if (!availableFP.contains("L5")) {
            selectedFinger = "L5"
            fp10.apply {
                isEnabled = false
                isClickable = false
                imageAlpha = 100
            }

        }
    }
}
