package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Color
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.is64Bit
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections

class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {
    private var fpDeviceType = "8797"
    private var isFirstRequestFLess = false
    private var fLessReqCode = ""
    private var Temppresenter : EnrollContract.Presenter? = null
    private var mantraKillSwitch = false
    private var pbKillSwitch = false
    private var retry = 0
    private var appversion = ""
    private var verifyFPCountTimer : CountDownTimer?  = null
    private var countryList = ArrayList<String>()

    fun nidaVevificationFPless(answer : String) {
        val retailerMobile = fromServices(this) { it.retailerMsisdn } as String
        // The first three characters of the retailer number are dropped. A value shorter than 3
        // characters throws here.
        val retailerMsisdn = retailerMobile.substring(3, retailerMobile.length)
        val idlookup = fromServices(this) { it.idProof } as String

        val nidaVerify = view?.findViewById(R.id.minor_nidaverify) as View
        nidaVerify.visibility = View.VISIBLE
        verifyFPCountTimer = context.displayCircularProgressBar(true,
                this.view?.findViewById(R.id.circularProgressBarLayout) as ConstraintLayout,
                this.view?.findViewById(R.id.countDownProgressbar) as CircleProgressBar,
                this.view?.findViewById(R.id.progressCountDown) as TextView,
                this.view?.findViewById(R.id.progressLoadingMessage) as TextView,
                this.view?.findViewById(R.id.progressbar) as ProgressBar)

        // The request takes positional arguments, and isFirstRequestFLess and fLessReqCode are
        // sent as they stand at call time.
        val parameters = NIDAValidateRequestParameters("", "", "8", idlookup,
                "4", "RAW", "testone", "TPESA",
                "ALTERNATE_BIOMETRIC", getTrimmedMSISDN(retailerMsisdn),
                 fromServices<String>(this) { it.nidaParamAltFl },
                "LIST_NUMBERS", "", isFirstRequestFLess, fLessReqCode,
                answer,"", appversion)
        Log.e("Paramters", "NIDA validation request created")
        fromServices<FingerPrintInterator>(this) { it.fingerPrintInterator }.VerifyNIDA(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({responseStatus : ResponseStatusNIDA ->  handleResultNIDA(responseStatus) }) {throwable: Throwable -> handleResultsNIDAError(throwable) }

    }

    private fun setFingerprintDevice() {
        // A Morpho device reported by services takes priority over the attached-device check.
        if (fromServices<Boolean>(context) { it.isMorphoDevice }) {
            fromMainActivity(this) { initiateMorphoDevicetoUse(9, this@AddMinorDetailsFragment) }
        } else {
            fpDeviceType = context.getDeviceDetail()
            // A device detail of "0" is shown as a disconnected device.
            if (fpDeviceType == "0") {
                ShowErroDialog(this.getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED),"","")
            } else if(pbKillSwitch && fpDeviceType == (DeviceType.PB.value)) {
                if (is64Bit()){
                    ShowErroDialog(this.getString(R.string.no_device_found),appversion,"64-Bit not Supported")
                } else {
                    Temppresenter = PBFingerprint(context, this)
                    Temppresenter!!.processFingerCapture()
                }
            } else if (mantraKillSwitch && fpDeviceType == (DeviceType.MANTRA.value)) {
                Temppresenter = MantraFingerPrint(context, this )
                Temppresenter!!.processFingerCapture()
            } else if(fpDeviceType == DeviceType.MORPHO.value) {
                fromMainActivity(this) { initiateMorphoDevicetoUse(9, this@AddMinorDetailsFragment) }
            } else {
                ShowErroDialog(this.getString(R.string.no_device_found),"","")
            }
        }
    }

    private fun setDiplomatCountry() {
        try {
            countryList.clear()
            val countryResultListdata = fromServices(this) { it.diplomatCountryList } as JSONArray?
            if (null != countryResultListdata) {
                for (i in 0 until countryResultListdata.length()) {
                    val cntObject = countryResultListdata.get(i) as JSONObject
                    val countryName = cntObject.getString("Name")
                    countryList.add(countryName)
                }
            }
            // The HashSet drops duplicate names but loses their order, so the list is sorted
            // afterwards, ignoring case.
            val countryHashSet = HashSet<String>(countryList)
            countryList.clear()
            countryList.addAll(countryHashSet)
            Collections.sort(countryList, java.lang.String.CASE_INSENSITIVE_ORDER)

            val selectString = "Select a country"
            // The placeholder is inserted after sorting so it always stays at index 0, ahead of
            // every real country.
            countryList.add(0, selectString)

            val dataAdapter = SpinnerAdapter(context, R.layout.spinner_ipo, countryList)
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            val travelCountrySpinner = view?.findViewById(R.id.minor_diplomatCountrySpinner) as Spinner
            travelCountrySpinner.adapter = dataAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
                // popup field not available, default popup is kept
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val title = view!!.findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue)
            val layoutParams = title.layoutParams
            view!!.findViewById<Spinner>(R.id.minor_diplomatCountrySpinner).layoutParams.width =
                    layoutParams.width
            view!!.findViewById<Spinner>(R.id.minor_diplomatCountrySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue).text =
                            parent.getItemAtPosition(position).toString()
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        } catch (e: Exception) {
            // Any failure above reloads the spinner data in the background while retry is below 2.
            // This includes a missing view, a non-object array entry or an entry without "Name".
            // Past that, an error dialog is shown instead.
            if(retry<2) {
                doAsync { getAllSpinnerData() }.execute()
            } else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    private fun setCountry() {
        try{
            saveCountryList()

            // ArrayAdapter keeps the passed list itself rather than a copy. This spinner and the
            // diplomat spinner therefore both show countryList, and refilling it changes both.
            view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner).adapter =object : ArrayAdapter<String>(context, R.layout.spinner_country,countryList) {

                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    val view = super.getDropDownView(position, convertView, parent)
                    view.visibility=View.VISIBLE
                    val params = view.layoutParams
                    // LayoutParams height is in pixels, so item height does not scale with screen
                    // density.
                    params.height = 100 // set height of dropdown items
                    view.layoutParams = params
                    view.setBackgroundColor(Color.WHITE)
                    (view as TextView).setTextColor(Color.BLACK) // set color of dropdown items
                    view.textSize = 20f // set text size of dropdown items
                    view.post {
                        view.setSingleLine(false)
                    }
                    return view
                }

            }

            view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner).setSelection(0)
            view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner).isEnabled = true

            try {
                val popupListView: ListPopupWindow
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
                // Spinner has no public getter for its popup, so the private mPopup field is read
                // by reflection. In dialog mode, or where the field is absent, this fails. The
                // width and item-selected listener below then are never set, and the value
                // TextView is not updated on selection.
                popupListView = popup.get(view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner)) as ListPopupWindow
                val title = view!!.findViewById<TextView>(R.id.minorVisitorCountrySpinnerValue)
                val layoutParams = title.layoutParams
                view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner).layoutParams.width=
                        layoutParams.width
                view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minorVisitorCountrySpinnerValue).text =
                                parent.getItemAtPosition(position).toString()
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {
                        // With nothing selected, the label falls back to item 0.
                        view!!.findViewById<TextView>(R.id.minorVisitorCountrySpinnerValue).text =
                                parent.getItemAtPosition(0).toString()
                    }
                }
            } catch (e: NoClassDefFoundError) {
                // popup field not available, default popup is kept
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }catch (e: Exception) {
            e.printStackTrace()
            // Unlike the diplomat spinner, no dialog is shown once retry reaches 2, and the
            // failure is only logged.
            if(retry<2) {
                doAsync { getAllSpinnerData() }.execute()
            }
        }

       
    }
}
