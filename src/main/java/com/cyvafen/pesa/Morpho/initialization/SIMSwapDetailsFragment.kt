/*
 * Collects the details of a SIM swap request and submits it to the backend. The form takes a
 * reason, police report numbers, a loss date, region and location, and a photo of the police
 * report. The submit handler checks the inputs and copies them into the fragment's fields, and it
 * must do so before it calls verifyNida, which reads those fields. verifyNida also reads the
 * scanned SIM barcode, the retailer MSISDN, the eligibility parameters and the device's SIM
 * records, builds a SIMSwapParamters, and sends it through an Rx single observed on the main
 * thread. The result handler maps the returned status codes to dialogs. The error handler
 * re-authenticates on session errors and reruns verifyNida, and both handlers hide the loading
 * view that verifyNida shows.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView

import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.requests.SIMSwapParamters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMSwap
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.retrieveSIMDetails
import com.cyvafen.pesa.isNetworkAvailable
import com.cyvafen.pesa.countWords
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.errorMessageByCode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar

import retrofit2.HttpException

/**
 * The screen's state lives in public and private vars. The submit handler and onActivityResult
 * fill them, and verifyNida and the result handlers read them, so their values depend on the order
 * of those calls.
 */
class SIMSwapDetailsFragment : MorphoKotlinFragment() {
    /**
     * Request code 0 is passed to startActivityForResult and matched again in onActivityResult to
     * recognise the camera result.
     */
    val REQUEST_TAKE_PHOTO = 0
    /**
     * Police report photo, set by onActivityResult or by putBitmap. The lost/stolen path refuses
     * to submit while it is null, and the Damaged path does not need it.
     */
    var bitmap: Bitmap? = null
    /**
     * Absolute path of the temp file given to the camera. onActivityResult decodes this file when
     * the result intent carries no "data" bitmap.
     */
    private var photoPath: String? = null
    /**
     * Set to 1 when the backend answers SC0000. Nothing in this class sets it back to 0.
     */
    var success = 0
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter()
    }
    /**
     * Creates an empty uniquely named .jpg file with the prefix policereport in the external
     * storage root. File.createTempFile throws IOException on failure, and
     * dispatchTakePictureIntent catches it.
     */
    private fun createImageFile(): File {

        val storageDir = Environment.getExternalStorageDirectory()
        val image = File.createTempFile(
                "policereport",  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        )
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        return image
    }
    /**
     * These five police report values stay empty on the Damaged path. The lost/stolen path copies
     * them from the matching inputs just before verifyNida reads them.
     */
    var ervNumber = ""
    var refNumber = ""
    var rbNumber = ""
    var controlNumber = ""
    var lossRegion = ""
    /**
     * Backs the reason spinner adapter. setReason fills it from the sim_swap_reason string array.
     */
    private var reasonList: List<String> = ArrayList()

    /**
     * Encoded image string sent as a request field. verifyNida strips line separators from it
     * before sending.
     */
    var CaptureImage = ""

    // MainActivity hands the police report photo to the screen through these setters.
    @JvmName("putBitmap")
    fun setBitmap(image: Bitmap?) {
        bitmap = image
    }

    /**
     * The JvmName annotations give these setters the JVM names putBitmap and putCaptureImage.
     * Without them they would clash with the setters Kotlin generates for the bitmap and
     * CaptureImage properties.
     */
    @JvmName("putCaptureImage")
    fun setCaptureImage(encoded: String) {
        CaptureImage = encoded
    }
    /**
     * Version text shown as AV in error dialogs. It falls back to an empty string, which makes
     * ShowErroDialog leave out the whole [AV … MC …] suffix.
     */
    var appversion = ""
    /**
     * Either "DAMAGED" or "LOST_STOLEN_DAMAGED", chosen by the submit handler and sent as the swap
     * reason field.
     */
    var SimSwapReason = ""
    /**
     * Inflates without attaching to the container. Every later lookup goes through requireView, so
     * the handlers only work while this view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.agent_sim_swap_police,
                container, false)
    }

    /**
     * Opens the camera only if some activity resolves the capture intent. The output path is
     * stored in photoPath before launch so that onActivityResult can fall back to decoding that
     * file.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                Log.e("Error", "IOException: $ex")
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {

                photoPath = photoFile.absolutePath
                // EXTRA_OUTPUT asks the camera app to write the full image into the created file,
                // given here as a file URI.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When getisDamagedSwapEnabled is true, the reason selector is shown and the police form
        // starts hidden until a reason is picked. Otherwise the police form is shown directly and
        // there is no reason choice.
        if (fromServices { getisDamagedSwapEnabled }) {
            requireView().findViewById<LinearLayout>(R.id.ll_select_reason).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_sim_swap).visibility = View.GONE
            setReason()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_select_reason).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_sim_swap).visibility = View.VISIBLE
        }
        // retrievePureNumericVersion receives a fixed fallback string. A null result becomes an
        // empty appversion, which turns off the AV/MC suffix in error dialogs.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        requireView().findViewById<Button>(R.id.btn_police).setOnClickListener {
            dispatchTakePictureIntent()
        }


        // The date picker opens on today's date and writes the chosen date into the same TextView
        // that verifyNida later parses.
        requireView().findViewById<TextView>(R.id.simswap_loss_date_input).setOnClickListener {
            fromServices {
                run {
                    val mcurrentTime = Calendar.getInstance()
                    val year = mcurrentTime.get(Calendar.YEAR)
                    val month = mcurrentTime.get(Calendar.MONTH)
                    val day = mcurrentTime.get(Calendar.DAY_OF_MONTH)

                    val mDatePicker = DatePickerDialog(requireContext(), DatePickerDialog.THEME_HOLO_DARK, DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                        val date = (day.toString() + "-" + (month + 1) + "-" + year).toString()
                        requireView().findViewById<TextView>(R.id.simswap_loss_date_input).text = date
                    }, year, month, day)
                    // Setting maxDate to now means no future loss date can be picked.
                    mDatePicker.datePicker.maxDate = System.currentTimeMillis()
                    mDatePicker.show()
                }
            }
        }


        requireView().findViewById<Button>(R.id.cancle_agent_sim_reg_police).setOnClickListener { fromMainActivity { this.onBackPressed() } }
        // The submit handler has two branches depending on the damaged-swap flag. Every path
        // either shows an error dialog or sets SimSwapReason and the police fields and then calls
        // verifyNida.
        requireView().findViewById<Button>(R.id.purcha_sim_police).setOnClickListener {
            if (fromServices { getisDamagedSwapEnabled }) {
                var validatefileds = false
                // The reason is read from the mirror TextView that the spinner listener fills, not
                // from the spinner itself. An empty value, or the text "Select a reason", counts
                // as no choice.
                if (requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text.toString() == "Select a reason" || requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text.length <= 0) {
                    ShowErroDialog(getString(R.string.enter_valid_details), appversion, "App")
                    return@setOnClickListener
                } else if (requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text.length > 0 && requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text.toString() == "Damaged") {
                    ervNumber = ""
                    refNumber = ""
                    rbNumber = ""
                    controlNumber = ""
                    lossRegion = ""
                    SimSwapReason = "DAMAGED"

                    verifyNida()
                    return@setOnClickListener
                } else if (requireView().findViewById<AutoCompleteTextView>(R.id.simswap_evr_number_input).text.length > 0 && requireView().findViewById<AutoCompleteTextView>(R.id.simswap_ref_number_input).text.length > 0 && requireView().findViewById<AutoCompleteTextView>(R.id.simswap_rb_number_input).text.length > 0 && requireView().findViewById<AutoCompleteTextView>(R.id.simswap_control_number_input).text.length > 0 && requireView().findViewById<AutoCompleteTextView>(R.id.simswap_loss_region_input).text.length > 0) {
                    if (bitmap != null) {
                        validatefileds = true
                    } else {
                        ShowErroDialog(getString(R.string.enter_police_report), appversion, "App")
                        return@setOnClickListener
                    }
                }
                // validatefileds is true only if all five inputs were filled and a photo exists.
                // If any input was empty, the handler falls through to the generic error dialog
                // below.
                if (validatefileds) {
                    ervNumber = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_evr_number_input).text.toString()
                    refNumber = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_ref_number_input).text.toString()
                    rbNumber = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_rb_number_input).text.toString()
                    controlNumber = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_control_number_input).text.toString()
                    lossRegion = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_loss_region_input).text.toString()
                    SimSwapReason = "LOST_STOLEN_DAMAGED"
                    verifyNida()
                } else {
                    ShowErroDialog(getString(R.string.enter_valid_details), appversion, "App")
                }
            } else {

                // With the flag off, the flow matches the lost/stolen branch above: five non-empty
                // inputs and a photo, otherwise an error dialog.
                if (requireView().findViewById<AutoCompleteTextView>(R.id.simswap_evr_number_input).text.length > 0 && requireView().findViewById<AutoCompleteTextView>(R.id.simswap_ref_number_input).text.length > 0 && requireView().findViewById<AutoCompleteTextView>(R.id.simswap_rb_number_input).text.length > 0 && requireView().findViewById<AutoCompleteTextView>(R.id.simswap_control_number_input).text.length > 0 && requireView().findViewById<AutoCompleteTextView>(R.id.simswap_loss_region_input).text.length > 0) {
                    if (bitmap != null) {
                        ervNumber = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_evr_number_input).text.toString()
                        refNumber = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_ref_number_input).text.toString()
                        rbNumber = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_rb_number_input).text.toString()
                        controlNumber = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_control_number_input).text.toString()
                        lossRegion = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_loss_region_input).text.toString()
                        SimSwapReason = "LOST_STOLEN_DAMAGED"
                        verifyNida()
                    } else {
                        ShowErroDialog(getString(R.string.enter_police_report), appversion, "App")
                        return@setOnClickListener
                    }
                } else {
                    ShowErroDialog(getString(R.string.enter_valid_details), appversion, "App")
                }
            }
        }
    }

    /**
     * Fills the reason spinner and mirrors each selection into reasonSimSwapSpinnerValue, which
     * the submit handler checks. It also shows or hides the police form and the submit row to
     * match the chosen reason.
     */
    private fun setReason() {

        val items = resources.getStringArray(R.array.sim_swap_reason)
        reasonList = Arrays.asList(*items)

        val adapter: ArrayAdapter<String> = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_country, reasonList) {

            // Styles every dropdown row with a fixed height of 100 pixels, white background, black
            // 20sp text. The text is set to multi-line after the next layout pass through post, so
            // long reasons wrap.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val v = super.getDropDownView(position, convertView, parent)
                v.visibility = View.VISIBLE
                val params = v.layoutParams
                params.height = 100
                v.layoutParams = params
                v.setBackgroundColor(Color.WHITE)
                val tv = v as TextView
                tv.setTextColor(Color.BLACK)
                tv.textSize = 20f
                tv.post {
                    tv.setSingleLine(false)
                }
                return v
            }
        }
        requireView().findViewById<Spinner>(R.id.reasonSimSwapSpinner).adapter = adapter

        // Spinners also call onItemSelected for the starting selection. This makes the visibility
        // logic below run once for item 0 when the screen is first laid out.
        requireView().findViewById<Spinner>(R.id.reasonSimSwapSpinner).setSelection(0)
        requireView().findViewById<Spinner>(R.id.reasonSimSwapSpinner).isEnabled = true
        // Reads Spinner's private mPopup field by reflection and casts it to ListPopupWindow.
        val f = Spinner::class.java.getDeclaredField("mPopup")
        f.isAccessible = true

        val popup = f.get(requireView().findViewById<Spinner>(R.id.reasonSimSwapSpinner)) as ListPopupWindow

        val editText = requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue)
        val params = editText.layoutParams

        // Makes the spinner exactly as wide as the TextView that shows its value.
        requireView().findViewById<Spinner>(R.id.reasonSimSwapSpinner).layoutParams.width = params.width
        requireView().findViewById<Spinner>(R.id.reasonSimSwapSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text = parent.getItemAtPosition(position).toString()
                // The placeholder hides both the form and the submit row. Damaged shows only the
                // submit row. Any other reason shows both, because that path needs the police
                // details.
                if (requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text.length > 0 && requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text.toString() == "Select a reason") {
                    requireView().findViewById<LinearLayout>(R.id.ll_sim_swap).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_swap_button).visibility = View.GONE
                } else if (requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text.length > 0 && requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text.toString() == "Damaged") {
                    requireView().findViewById<LinearLayout>(R.id.ll_sim_swap).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_swap_button).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_sim_swap).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_swap_button).visibility = View.VISIBLE
                }
            }

            // With nothing selected, the mirror text falls back to the first array item.
            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.reasonSimSwapSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }
    }


    /**
     * Handles only a RESULT_OK answer to request 0, so a cancelled capture keeps any earlier
     * photo. It prefers a "data" bitmap in the result extras and otherwise decodes the file at
     * photoPath. If both are null, bitmap and the preview stay unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            val photo = data?.extras?.get("data") as? Bitmap ?: photoPath?.let { BitmapFactory.decodeFile(it) }
            if (photo != null) {
                requireView().findViewById<ImageView>(R.id.img_police).setImageBitmap(photo)

                bitmap = photo
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen event and sets the toolbar each time the screen becomes visible again, not
        // only the first time.
        fromServices { logEvent("SIMSwapDetails") }
        inMainActivity {
            SIMSwapResumeToolbar(this)
        }
    }

    /**
     * Builds and sends the swap request. Its inputs are the fields set by the submit handler, the
     * form's date and location inputs, services state and device SIM data. It runs both from the
     * submit button and again after a successful re-authentication.
     */
    internal fun verifyNida() {
        fromServices(this, SIMSwapSaveAgentRequestType)
        var simNumber: String? = ""
        var msisdn = ""

        // Converts the picked date to "ddMMyyyy hh:mm:ss". Parsing yields midnight, and hh is the
        // 12-hour field, so "5-3-Y" becomes "0503Y 12:00:00". An empty date or a parse failure
        // leaves the value null.
        val formatterold = SimpleDateFormat("dd-MM-yyyy")
        val formatterMRPRequest = SimpleDateFormat("ddMMyyyy hh:mm:ss")
        var finaloffreezdate: String? = null
        try {
            if (requireView().findViewById<TextView>(R.id.simswap_loss_date_input).length() > 0) {
                finaloffreezdate = formatterMRPRequest.format(formatterold.parse(requireView().findViewById<TextView>(R.id.simswap_loss_date_input).text.toString()))
            }
        } catch (e: Exception) {

        }
        // Removes the platform line separator, such as the line breaks an encoder inserts, from
        // the image string before it goes into the request.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")
        val arc = requireView().findViewById<View>(R.id.simswap_loading_nidaaddsim)
        // The loading view stays visible until handleResultSIMSwap or an error branch in
        // handleResultsSIMSwapError hides it.
        arc.visibility = View.VISIBLE
        simNumber = fromServices { getScannedSIMNumberBardcode }
        // The MSISDN comes from the scanned barcode. A leading 0 is dropped only when the value is
        // longer than 9 characters, so "0123456789" becomes "123456789". An empty scan leaves
        // msisdn empty.
        if (fromServices { getScannedSIMBardcode }.isNotEmpty()) {
            val msisdnfirstvar = fromServices { getScannedSIMBardcode }.substring(0, 1)

            if (fromServices { getScannedSIMBardcode }.length > 9 && msisdnfirstvar == "0")
                msisdn = fromServices { getScannedSIMBardcode }.substring(1, fromServices { getScannedSIMBardcode }.length)
            else
                msisdn = fromServices { getScannedSIMBardcode }
        }

        var subscriberType = ""
        // Scans every eligibility entry. If several are named SUBSCRIBER_TYPE, the last one wins,
        // and if none is, the subscriber type stays empty.
        for (eligiblity in fromServices(this, EligibilityParametersSelector)) {
            if (eligiblity.name.equals("SUBSCRIBER_TYPE", ignoreCase = true)) {
                subscriberType = eligiblity.value!!
            }
        }


        var simsData: ArrayList<SIMDetailsGroup>
        simsData = ArrayList<SIMDetailsGroup>()

        var activeSims = ""
        var IMEI = ""
        var SIMOperator = ""
        var networkOperator = ""
        var subscriberID = ""
        // Device SIM data is read only above API 21. On older devices a single blank record is
        // used, so the selection below runs with empty values.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            simsData = retrieveSIMDetails(requireContext())
            try {

                activeSims = isNetworkAvailable(requireContext())
            } catch (e: Exception) {

            }

        } else {
            val data = SIMDetailsGroup()
            data.ICCID = ""
            data.subscriberID = ""
            data.SIMOperator = ""
            data.networkOperator = ""
            data.lineID = ""
            data.IMEI = ""
            simsData.add(data)
        }


        // First choice of SIM record. With one record it is used as is. With several, the first is
        // used if both its subscriberID and IMEI are non-empty, otherwise the second. With none,
        // all values stay empty.
        if (simsData.size == 1) {
            if (simsData[0].IMEI != null)
                IMEI = simsData[0].IMEI!!
            if (simsData[0].SIMOperator != null)
                SIMOperator = simsData[0].SIMOperator!!
            if (simsData[0].networkOperator != null)
                networkOperator = simsData[0].networkOperator!!
            if (simsData[0].subscriberID != null)
                subscriberID = simsData[0].subscriberID!!

        } else if (simsData.size > 1) {
            if (simsData[0].subscriberID!!.length > 0 && simsData[0].IMEI!!.length > 0) {
                if (simsData[0].IMEI != null)
                    IMEI = simsData[0].IMEI!!
                if (simsData[0].SIMOperator != null)
                    SIMOperator = simsData[0].SIMOperator!!
                if (simsData[0].networkOperator != null)
                    networkOperator = simsData[0].networkOperator!!
                if (simsData[0].subscriberID != null)
                    subscriberID = simsData[0].subscriberID!!
            } else {
                if (simsData[1].IMEI != null)
                    IMEI = simsData[1].IMEI!!
                if (simsData[1].SIMOperator != null)
                    SIMOperator = simsData[1].SIMOperator!!
                if (simsData[1].networkOperator != null)
                    networkOperator = simsData[1].networkOperator!!
                if (simsData[1].subscriberID != null)
                    subscriberID = simsData[1].subscriberID!!
            }
        } else {
            IMEI = ""
            SIMOperator = ""
            networkOperator = ""
            subscriberID = ""
        }
        try {


            // Next, any record whose operator name appears in activeSims (case-insensitive)
            // overrides that choice. Multi-word names match on any one word, so "Alpha Beta"
            // matches if activeSims contains "beta". The last matching record wins because each
            // match overwrites the values.
            if (activeSims.length > 0 && simsData.size > 0) {
                for (i in 0 until simsData.size) {
                    if (simsData[i].SIMOperator != null) {
                        if (countWords(simsData[i].SIMOperator!!) > 1) {
                            val wordsRepresenation = simsData[i].SIMOperator!!.split(" ")
                            for (j in wordsRepresenation.indices) {
                                if (activeSims.contains(wordsRepresenation[j], true)) {
                                    if (simsData[i].IMEI != null)
                                        IMEI = simsData[i].IMEI!!
                                    if (simsData[i].SIMOperator != null)
                                        SIMOperator = simsData[i].SIMOperator!!
                                    if (simsData[i].networkOperator != null)
                                        networkOperator = simsData[i].networkOperator!!
                                    if (simsData[i].subscriberID != null)
                                        subscriberID = simsData[i].subscriberID!!
                                }
                            }
                        } else {
                            if (activeSims.contains(simsData[i].SIMOperator!!, true)) {
                                if (simsData[i].IMEI != null)
                                    IMEI = simsData[i].IMEI!!
                                if (simsData[i].SIMOperator != null)
                                    SIMOperator = simsData[i].SIMOperator!!
                                if (simsData[i].networkOperator != null)
                                    networkOperator = simsData[i].networkOperator!!
                                if (simsData[i].subscriberID != null)
                                    subscriberID = simsData[i].subscriberID!!
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {

        }
        Log.e("SIM Details", "IMSI: " + subscriberID + " IMEI: " + IMEI + " SOP: " + SIMOperator + " NOP: " + networkOperator)
        // The loss location is optional and is sent as null when the input is empty.
        val locations =  if (requireView().findViewById<AutoCompleteTextView>(R.id.simswap_loss_location_input).text.isNotEmpty())
            requireView().findViewById<AutoCompleteTextView>(R.id.simswap_loss_location_input).text.toString()
        else
            null
        val swapReasonValue: String? = fromServices { getL1SIMSSwapReason }
        // An empty swap reason from services is sent as null. The !! requires getL1SIMSSwapReason
        // to be non-null.
        val swapReason: String? = if (swapReasonValue!!.length < 1) {
            null
        } else {
            swapReasonValue
        }
        val tempID = fromServices { tempID }
        val retailermsisdn = fromServices { cachedRetailerMsisdn }

        // The first three characters of the cached retailer MSISDN are cut off before trimming,
        // and verifyNida and handleResultSIMSwap do this the same way.
        val paramters1 = SIMSwapParamters(
                getTrimmedMSISDN(msisdn),
                getTrimmedMSISDN(retailermsisdn.substring(3, retailermsisdn.length)),
                simNumber,
                SimSwapReason,
                ervNumber,
                "4",
                "1",
                tempID,
                refNumber,
                subscriberType,
                CaptureImage,
                rbNumber,
                controlNumber,
                locations,
                lossRegion,
                finaloffreezdate,
                fromServices { preferences.retrieveIPAddress() },
                fromServices { preferences.retrieveLongitude() },
                fromServices { preferences.retrieveLatitude() },
                IMEI,
                fromServices { getL1SIMSSwapStatus },
                swapReason,
                fromServices { getRepresentationType })

        Log.e("Paramters", paramters1.toString())
        // Subscribes on the main thread so that both handlers can touch views directly.
        val acopuntresponse = fromServices { fingerPrintInterator }
        var singles = acopuntresponse.SIMSwap(paramters1)
        singles = singles.observeOn(AndroidSchedulers.mainThread())


        singles.subscribe(Consumer {
            handleResultSIMSwap(it)

        }, Consumer {

            handleResultsSIMSwapError(it)
        })
    }


    /**
     * Hides the loading view and then branches on the status code. SC0000 marks success, passes
     * the scanned MSISDN to MainActivity, logs an analytics event and shows a success dialog
     * without any AV/MC suffix. Any other code shows an error dialog with that code as MC.
     */
    private fun handleResultSIMSwap(responseStatus: ResponseStatusSIMSwap?) {
        val arc = requireView().findViewById<View>(R.id.simswap_loading_nidaaddsim)
        arc.visibility = View.GONE
        fromServices(this, SIMSwapSaveAppRequestType)
        if (responseStatus != null) {
            if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
                success = 1

                var msisdn = ""
                val activationmsisdn: String
                // Rebuilds the MSISDN with the same leading-zero rule as verifyNida, since
                // verifyNida keeps that value only locally.
                if (fromServices { getScannedSIMBardcode }.isNotEmpty()) {
                    val msisdnfirstvar = fromServices { getScannedSIMBardcode }.substring(0, 1)

                    if (fromServices { getScannedSIMBardcode }.length > 9 && msisdnfirstvar == "0")
                        msisdn = fromServices { getScannedSIMBardcode }.substring(1, fromServices { getScannedSIMBardcode }.length)
                    else
                        msisdn = fromServices { getScannedSIMBardcode }
                }

                activationmsisdn = fromServices { cachedRetailerMsisdn }.substring(3, fromServices { cachedRetailerMsisdn }.length)
                inMainActivity { HandleResultSIMSwapSaveAppLog(msisdn)(this) }
                fromServices { GAConfig.logEventTrigger("SIMSWap", Build.SERIAL, requireContext(), getTrimmedMSISDN(activationmsisdn), "SIMSwap", "SIMSwap_" + fromServices { getSIMSwapUseCase } + "_Success", getTrimmedMSISDN(msisdn)) }
                ShowErroDialog(getString(R.string.simswap_success))
            } else if (responseStatus.statusCode.equals("FL0000", ignoreCase = true)) {
                ShowErroDialog(getString(R.string.poor_connectivity), appversion, responseStatus.statusCode!!)
            } else if (responseStatus.statusCode.equals("FL0002", ignoreCase = true)) {
                ShowErroDialog(requireContext().getString(R.string.no_data_found), appversion, responseStatus.statusCode!!)
            } else if (responseStatus.statusCode.equals("NIDADCR001", ignoreCase = true)) {
                ShowErroDialog(getString(R.string.poor_connectivity), appversion, responseStatus.statusCode!!)
            } else {
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, responseStatus.statusCode!!)
            }

        } else {
            // A null response shows the ENGRAFI message with "En" as the MC.
            ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }
    }

    /**
     * Handles three kinds of failure. An HTTP error hides the loader and logs it without a dialog.
     * A message containing "session" triggers re-authentication. Any other throwable hides the
     * loader and shows the generic error dialog if the activity is not finishing.
     */
    private fun handleResultsSIMSwapError(t: Throwable) {
        if (t is HttpException) {
            try {
                fromServices(this, SIMSwapSaveAppRequestType)
                val arc = requireView().findViewById<View>(R.id.simswap_loading_nidaaddsim)
                arc.visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices(this, SIMSwapSaveAppRequestType)
                val arc = requireView().findViewById<View>(R.id.simswap_loading_nidaaddsim)
                arc.visibility = View.GONE
                e.printStackTrace()
            }

        } else if (t.message != null && !requireActivity().isFinishing && t.message.toString().contains("session", true)) {
            // Re-authenticates with the stored MSISDN, saves the new token and calls verifyNida
            // again, which sends the request anew. The loader stays visible in between. If
            // authentication fails, the loader is hidden and the generic error is shown.
            fromServices { AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread()).subscribe({ preferences.saveToken(it.sessionToken!!); verifyNida() }, {
                fromServices(this@SIMSwapDetailsFragment, SIMSwapSaveAppRequestType)
                requireView().findViewById<View>(R.id.simswap_loading_nidaaddsim).visibility = View.GONE
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }) }
        } else {
            // This branch is reached by non-HTTP throwables that are not session errors.
            fromServices(this, SIMSwapSaveAppRequestType)
            val arc = requireView().findViewById<View>(R.id.simswap_loading_nidaaddsim)
            arc.visibility = View.GONE

            if (!requireActivity().isFinishing) {
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")
            }
        }
    }

    /**
     * Shows a message in the dse_dialog layout. The dialog cannot be cancelled by back or an
     * outside touch, so only its button closes it.
     */
    private fun ShowErroDialog(message: String) {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(requireContext())
        val dialogView = inflater.inflate(R.layout.dse_dialog, null)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setTitle("")

        val alertDialog = dialogBuilder.show()
        alertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(alertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener { alertDialog.dismiss() }

    }

    /**
     * Same dialog as the one-argument form, but a diagnostic suffix is appended when both av and
     * mc are non-empty. For example, message "X" with av "3" and mc "FL0000" becomes "X [AV: 3 MC:
     * FL0000]".
     */
    internal fun ShowErroDialog(message: String, av: String, mc: String) {
        // The parameter is shadowed by a local var so that the suffix can be appended to it.
        var message = message
        if (av.length > 0 && mc.length > 0) {
            message = "$message [AV: $av MC: $mc]"
        }
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(requireContext())
        val dialogView = inflater.inflate(R.layout.dse_dialog, null)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setTitle("")

        val alertDialog = dialogBuilder.show()
        alertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(alertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener { alertDialog.dismiss() }

    }
}
