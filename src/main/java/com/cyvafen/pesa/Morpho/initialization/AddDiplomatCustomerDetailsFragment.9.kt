package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.Collections
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException

class AddDiplomatCustomerDetailsFragment : MorphoKotlinFragment(), View.OnClickListener {
    private var layout: ViewGroup? = null
    private var retry = 0
    private var appversion = ""
    private var districtList: ArrayList<String> = ArrayList()
    private var wardList: ArrayList<String> = ArrayList()

    private fun setDistrict() {
        try {
            districtList?.clear()
            val Jarray = fromServices(this, setDistrictTempList) as JSONArray?
            if (Jarray != null) {
                // The range is empty when the array has no entries, which leaves only the
                // placeholder.
                for (i in 0..Jarray.length() - 1) {
                    val jobj = Jarray.get(i) as JSONObject
                    val region_name = jobj.getString("REGION")
                    // Region names are matched ignoring case against the currently shown region
                    // text.
                    if (region_name.equals(requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue)
                            .text.toString(), true)) {
                        districtList?.add(jobj.getString("DISTRICT"))
                    }
                }
            }
            // The HashSet drops exact duplicates and the sort ignores case. The placeholder goes
            // in after sorting so it stays at index 0. For example, ["b","a","b"] becomes ["Select
            // District","a","b"]. With no match, the list holds only the placeholder.
            val hashSet = HashSet(districtList)
            districtList?.clear()
            districtList?.addAll(hashSet)
            Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)
            districtList?.add(0, "Select District")

            val customAdapter = OnboardRegionFragment.SpinnerAdaoter(requireContext(), R.layout.spinner_ipo, districtList as ArrayList<String>)
            customAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.diplomatDistrictListSpinner).adapter = customAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }
            val lp = requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue)?.layoutParams
            // The spinner takes the width of its value TextView. If that view is missing, !!
            // throws, and the outer catch sends it to the retry or error path.
            requireView().findViewById<Spinner>(R.id.diplomatDistrictListSpinner).layoutParams.width = lp?.width!!

            requireView().findViewById<Spinner>(R.id.diplomatDistrictListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    // The value TextView must be written before setWard(), because setWard() reads
                    // this text to filter wards.
                    requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    setWard()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }

            }
        } catch (e: Exception) {
            // Any failure while building the list reloads all spinner data in the background while
            // retry is below 2. Otherwise it shows the no-data dialog.
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }


    }

    private fun setWard() {
        try {
            wardList?.clear()
            val Jarray = fromServices(this, setWardTempList) as JSONArray?
            if (Jarray != null) {
                for (i in 0..Jarray.length() - 1) {
                    val jobj = Jarray.get(i) as JSONObject
                    val district_id = jobj.getString("DISTRICT")
                    if (district_id.equals(requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue)
                            .text.toString(), true)) {
                        wardList?.add(jobj.getString("WARD"))
                    }
                }
            }
            // The same dedupe, sort and placeholder steps as for districts. Position 0 is always
            // "Select Ward", even when no ward matches.
            val hashSet = HashSet(wardList)
            wardList?.clear()
            wardList?.addAll(hashSet)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)
            wardList?.add(0, "Select Ward")

            val customAdapter = OnboardRegionFragment.SpinnerAdaoter(requireContext(), R.layout.spinner_ipo, wardList as ArrayList<String>)
            customAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.diplomatWardListSpinner).adapter = customAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }
            val lp = requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue)?.layoutParams
            requireView().findViewById<Spinner>(R.id.diplomatWardListSpinner).layoutParams.width = lp?.width!!

            requireView().findViewById<Spinner>(R.id.diplomatWardListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    // The postal code is looked up from the selected ward and the district text. A
                    // district change rebuilds the ward spinner, so the ward must be picked again.
                    requireView().findViewById<EditText>(R.id.diplomatPostalCode).setText(getPostalCode(parent.getItemAtPosition(position).toString(),
                        requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text.toString()
                    ))
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }

            }
        } catch (e: Exception) {
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }


    internal fun sendOTP() {
        if (getContext() != null)
            requireView().findViewById<View>(R.id.mobileNumberViewLoading).visibility = View.VISIBLE
        var phoneNo = ""
        val num = requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString()
        // Strip a leading 0 or a three-digit country prefix from longer numbers
        if (num.isNotEmpty()) {
            // Numbers longer than 9 digits lose a leading "0" or else their first three digits:
            // "0123456789" becomes "123456789", and "999123456789" becomes "123456789". Nine
            // digits or fewer are sent as typed. Empty input sends "".
            var firstDigits = num.substring(0, 1)
            if (num.length > 9 && firstDigits == "0")
                phoneNo = num.substring(1, num.length)
            else if (num.length > 9)
                phoneNo = num.substring(3, num.length)
            else
                phoneNo = num.toString()
        }

        // The cast throws if no session token is returned.
        val sessionToken = fromServices(this, sendOTPSessionToken) as String

        val req = SendResendOffersRequestParameters(phoneNo, sessionToken)
        (fromServices(this,
            sendOTPAccountResponse) as AddModifyEmailInterator).
            TLsendotp(req).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handlesendOTPResponse(it) }, { handlesendOTPError(it) })
    }

    /**
     * Results are observed on the main thread, so views may be touched here. The view is only
     * touched while the fragment still has a context.
     */
    private fun handlesendOTPResponse(offersResponse: AddModifyEmailResponse) {
        if (getContext() != null && requireView().findViewById<View>(R.id.mobileNumberViewLoading) != null) {
            requireView().findViewById<View>(R.id.mobileNumberViewLoading).visibility = View.GONE
            if (offersResponse != null) {
                if (offersResponse.status.equals("Ok", true)) {
                    ShowOTPDialog()
                } else {

                    val activity = requireActivity()
                    if (!activity.isFinishing) {
                        // A session-related error clears the session and then retries it, in that
                        // order. Any other error text is shown as is. A null errorData throws
                        // here.
                        if (offersResponse.errorData!!.contains("session", true)) {
                            fromServices(this, clearSessionHandler)
                            fromServices(this, retrySessionHandler(this))
                        } else {
                            showErrorDialog(offersResponse.errorData!!)
                        }
                    }
                }
            }
        }
    }

    private fun handlesendOTPError(t: Throwable) {
        if (getContext() != null) {
            if (requireView().findViewById<View>(R.id.mobileNumberViewLoading) != null)
                requireView().findViewById<View>(R.id.mobileNumberViewLoading).visibility = View.GONE
        }

        // HTTP failures always show the generic server error message, never the response body.
        if (t is HttpException) {
            try {
                val activity = requireActivity()
                if (!activity.isFinishing) {
                    val error_message = (errorMessageByCode(requireContext(), ErrorStatus.SERVER.code))!!

                    showErrorDialog(error_message, appversion, "App", 2)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                if (getContext() != null) {
                    // Non-HTTP errors that mention "session" go through the same clear-then-retry
                    // path. Other errors, including ones with no message, fall back to the generic
                    // server message.
                    if (t.message.toString().contains("session", true)) {
                        fromServices(this, clearErrorSessionHandler)
                        fromServices(this, retryErrorSessionHandler(this))
                    } else {

                        val activity = requireActivity()
                        if (!activity.isFinishing) {
                            val error_message = (errorMessageByCode(requireContext(), ErrorStatus.SERVER.code))!!
                            showErrorDialog(error_message, appversion, "App", 2)
                        }
                    }
                }
            } else {
                val activity = requireActivity()
                if (!activity.isFinishing) {
                    val error_message = (errorMessageByCode(requireContext(), ErrorStatus.SERVER.code))!!
                    showErrorDialog(error_message, appversion, "App", 2)
                }
            }
        }
    }

}
