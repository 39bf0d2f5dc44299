package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.UpdateLineStatusParameters
import com.cyvafen.pesa.domain.api.requests.UpdateLineStatusParametersRequest
import com.cyvafen.pesa.domain.api.responses.ResponseLineStatusUpdate
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import retrofit2.HttpException

class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View {
    private var success = 0

    private var appversion: String = ""

    private var simReasonMap: HashMap<String, Int> = HashMap()

    private var simReasonList: List<String>? = null

    private fun setSIMReason() {
        // Keys are localized strings, so the ids follow the current language's text. Two reasons
        // with identical text would share one key.
        simReasonMap.put(getString(R.string.for_additional_devices), 1000)
        simReasonMap.put(getString(R.string.to_separate_office_and_private_usage), 1001)
        simReasonMap.put(getString(R.string.to_separate_business_and_personal_usage), 1002)
        simReasonMap.put(getString(R.string.for_mobile_financial_services), 1003)
        simReasonMap.put(getString(R.string.mobile_number_porting_with_reasons), 1004)
        simReasonMap.put(getString(R.string.increase_branches_shops_or_business), 1005)
        // This order sets the spinner positions. Position 0 is the default selection and the
        // fallback in onNothingSelected.
        simReasonList = Arrays.asList(
            getString(R.string.for_additional_devices),
            getString(R.string.to_separate_office_and_private_usage),
            getString(R.string.to_separate_business_and_personal_usage),
            getString(R.string.for_mobile_financial_services),
            getString(R.string.mobile_number_porting_with_reasons),
            getString(R.string.increase_branches_shops_or_business)
        )
        val adapter: ArrayAdapter<String> = object : ArrayAdapter<String>(
            context, R.layout.spinner_country, simReasonList
        ) {
            override fun getDropDownView(
                pos: Int,
                convertView: View?,
                parent: ViewGroup?
            ): View {
                val v = super.getDropDownView(pos, convertView, parent)
                val txt = v as TextView
                txt.setTextColor(Color.BLACK)
                txt.setVisibility(View.VISIBLE)
                val opt: ViewGroup.LayoutParams = txt.getLayoutParams()
                // Asserts the services locale is set; a null locale throws here. Non-English rows
                // are made taller (140 vs 100) with smaller text.
                val  locale :Locale=  fromServices { it.locale }!!
                if(locale.language.equals("en")) {
                    opt.height = 100
                    txt.setTextSize(18f)
                }
                else{
                    opt.height = 140
                    txt.setTextSize(16f)
                }
                txt.setLayoutParams(opt)
                v.setBackgroundColor(Color.WHITE)
                txt.post(Runnable { txt.setSingleLine(false) }) // Lets long reasons wrap onto several lines
                return v
            }
        }
        view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).adapter = adapter
        view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).setSelection(0)

        view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).setEnabled(true)

        // Reads Spinner's private mPopup field by reflection. getDeclaredField throws if the field
        // is absent, and the cast on the next step throws if the popup is not a ListPopupWindow.
        val popup: Field =
            Spinner::class.java.getDeclaredField("mPopup")
        popup.setAccessible(true)


        val popupWindow = popup.get(view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf)) as ListPopupWindow
        // Get popupWindow reference.

        val displaySimReason: TextView = view.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf)
        val layoutParamsdisplaySimReason = displaySimReason.layoutParams

        // Gives the spinner the display TextView's width so both take the same width.
        view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).layoutParams.width = layoutParamsdisplaySimReason.width
        view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
                view.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).setText(parent.getItemAtPosition(0).toString())
            }

            override fun onItemSelected(
                arg0: AdapterView<*>, view: View?, i: Int,
                id: Long
            ) {
                // Qualified with this@, because the listener's own view parameter hides the
                // fragment's view.
                this@ConfirmMsisdnNIDACheckFragment.view.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).setText(arg0.getItemAtPosition(i).toString())
            }
        }
    }

    internal fun CallUpdateLineStatus(){

            //Call for Update Line Status
        fromServices { it.appLogs?.sendLog(TopUpAddSimActivity_Name + TopUpAddSimFragment_CallUpdateLineStatus) }
        if(view.findViewById<View>(R.id.loading_nidaverify) != null) {
            view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        }

            var updateStatusRequestParameter : UpdateLineStatusParameters
            val representationType = fromServices { it.representationType }
            // The id is found by looking up the text shown in the display view, so that text must
            // match a map key exactly. For example, picking the second reason sends "1001".
            val simReasonId = simReasonMap.get(view.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).text.toString()).toString()
            var portedInOrNot = false
            var simReplacementReason = "New"
            // customerType "1" marks the line as ported in and "2" as "Existing". Any other value
            // sends "New" and not ported.
            if(fromServices { it.customerType }.equals("1")){
                portedInOrNot = true
                simReplacementReason = "New"
            }else if(fromServices { it.customerType }.equals("2")){
                simReplacementReason = "Existing"
            }

            var secondaryIdType = "1"
            // A NIDA id type, in any letter case, sends secondary type "8"; every other type sends
            // "1".
            if(fromServices { it.idType }.equals("NIDA",ignoreCase = true)){
                secondaryIdType = "8"
            }

            val customerMSISDN = fromServices { it.customerMSISDN }
            val customerNIN = fromServices { it.customerNIN }
            val agentMSISDN = fromServices { it.agentMSISDN }

            updateStatusRequestParameter = UpdateLineStatusParameters(
                getTrimmedMSISDN(customerMSISDN),
                customerNIN,
                portedInOrNot,
                simReasonId,
                fromServices { it.iccid },
                getTrimmedMSISDN(agentMSISDN),
                representationType,
                "4",
                simReplacementReason,
                appversion,
                fromServices { it.deviceId },
                fromServices { it.latitude },
                fromServices { it.longitude },
                secondaryIdType,
                "Single",
                arrayListOf(),
                "Self"
            )

            // The request body is a list, but this call always sends exactly one entry.
            val requestList: ArrayList<UpdateLineStatusParameters> = ArrayList()// Creating an empty arraylist
            requestList.add(updateStatusRequestParameter)
            val updateLineStatus = UpdateLineStatusParametersRequest(requestList)


            val requestCall =  fromServices { it.fingerPrintInterator }.lineStatusUpdate(updateLineStatus)
            // Results come back on the main thread, because both handlers change views and show
            // dialogs.
            val obsCall =  requestCall.observeOn(AndroidSchedulers.mainThread())
            obsCall.subscribe(this::handleLineStatusRequestParam, this::handleErrorLineStatus)

    }

    private fun handleLineStatusRequestParam(responseStatus: ResponseLineStatusUpdate) {
        // The response may arrive after the fragment has been detached; with no context, nothing
        // is shown.
        if(context !=null) {

            if(view.findViewById<View>(R.id.loading_nidaverify) != null) {
                view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
            }
            val responseCode = responseStatus.statusCode
            // Only "SC0000" counts as success and sets success to 1.
            if (responseCode == "SC0000") {
                success=1
                ShowErroDialog("Your request has been submitted.", appversion, "EN")
            } else {
                var responseCodeStr = responseStatus.statusCode.toString()
                var mapCode = responseCodeStr
                // Codes with no mapped message fall back to the ENGRAFI message, which the !!
                // below expects to exist.
                if(errorMessageByCode(context, responseCodeStr) == null){
                    mapCode= ErrorStatus.ENGRAFI.code
                }
                val msg = errorMessageByCode(context, mapCode)!!
                ShowErroDialog(msg, appversion, responseStatus.statusCode!!)
            }
        }
    }

    private fun handleErrorLineStatus(e: Throwable) {
        if(context !=null) {
            if(view.findViewById<View>(R.id.loading_nidaverify) != null) {
                view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
            }
            // HTTP errors are only logged; the loading view is hidden but no dialog is shown.
            if (e is HttpException) {
                try {
                    Log.e("Error", "HTTP Exception")
                } catch (ee: IOException) {
                    ee.printStackTrace()
                }
            } else {
                if (e.message != null) {
                    // No dialog is shown while the activity is finishing.
                    if (!activity.isFinishing) {
                        ShowErroDialog(e.message.toString(), appversion, "EN")
                    }
                } else {
                    if (!activity.isFinishing) {
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again),
                            appversion,
                            "EN"
                        )
                    }
                }
            }
        }
    }
}
