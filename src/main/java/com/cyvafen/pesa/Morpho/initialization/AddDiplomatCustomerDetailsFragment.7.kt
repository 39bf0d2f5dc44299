package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.CreateSubscriberNumberParameters
import com.cyvafen.pesa.domain.api.requests.DiplomatCustomerCheckParameters
import com.cyvafen.pesa.domain.api.responses.CancelReserveResponse
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class AddDiplomatCustomerDetailsFragment : MorphoKotlinFragment(),
        View.OnClickListener {

    private var appversion = ""
    private var IMSI = ""
    private var KI = ""
    lateinit var diplomatDetail: DiplomatCustomerCheckParameters
    private var strRequestType = ""

    private fun cancelHandleResponse(offersResponse: CancelReserveResponse?) {
        // Acts only while the fragment is attached and its loading view exists; otherwise the
        // response is dropped without any effect.
        if ( context != null   && view?.findViewById<View>(R.id.customerContactsLoading) != null    ) {
            val layoutLoading = view!!.findViewById<View>(R.id.customerContactsLoading)
            layoutLoading.visibility = View.GONE
            // An "Ok" cancel result needs nothing more. Failures are checked only for session
            // expiry, and any other failure is ignored.
            if (offersResponse != null && !offersResponse.status.equals("Ok", ignoreCase = true)) {
                if (offersResponse.message != null
                    && offersResponse.message!!.contains(
                        "session",
                        ignoreCase = true
                    )
                ) {
                    // session expired
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }

                } else if ( offersResponse.errorData?.toString()?.contains("session", ignoreCase = true) ?: false) {
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }
                }
            }
        }
    }

    private fun cancelHandleError(t: Throwable) {
        if ( context != null   && view?.findViewById<View>(R.id.customerContactsLoading) != null    ) {
            val layoutLoading = view!!.findViewById<View>(R.id.customerContactsLoading)
            layoutLoading.visibility = View.GONE
            // HTTP errors are never treated as session expiry here. Only a non-HTTP error whose
            // message mentions "session" sends the user to login.
            if (t !is HttpException && t.message != null && context != null) {

                if (t.message.toString().contains("session", ignoreCase = true)) {
                    // session expired
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }
                }

            }
        }
    }

    private fun goBackConfirmDialog() {
        var builder: AlertDialog? = null
        val dialogLayout = LayoutInflater.from(context)
            .inflate(R.layout.back_confirm_dialog, null)

        // show() returns the AlertDialog, and its window exists once shown, so the background can
        // be changed after this call.
        builder = AlertDialog.Builder(context).setView(dialogLayout).setTitle("").show()

        // set dialog background color transparent
        builder!!.window!!.setBackgroundDrawable(ColorDrawable(0))

        // keep the dialog open when touched outside
        builder.setCanceledOnTouchOutside(false)

        val titleTv: TextView = dialogLayout.findViewById(R.id.description_text)
        titleTv.text = getString(R.string.diplomat_go_back_dialog)

        val btnOk: Button = dialogLayout.findViewById(R.id.ok_dialog)
        btnOk.setOnClickListener {
            builder!!.dismiss()
            // Set before popping so the request type records a back-out that happened before any
            // subscriber was created.
            strRequestType = "BEFORECREATE"
            findNavController().popBackStack()
        }
        val btnCancel: Button = dialogLayout.findViewById(R.id.cancle_dialog)
        btnCancel.setOnClickListener {
            builder!!.dismiss()

        }
    }

    private fun nullCheckForName(element: String? = null): String {
        element.let {
            // Null and empty both become "", so callers always get a non-null string.
            return if (it == null || it!!.isEmpty()) ""
            else it
        }

    }

    /**
     * Adds a trailing comma only to non-empty values, e.g. "Ilala" becomes "Ilala," while an empty
     * field adds nothing, so no doubled commas appear.
     */
    private fun nullCheckForNameWithComma(element: String? = null): String {
        element.let {
            return if (it == null || it!!.isEmpty()) ""
            else it.plus(",")
        }

    }

    @SuppressLint("CheckResult")
    internal fun callCreateSubscriber() {
        if ( context != null   && view?.findViewById<View>(R.id.customerContactsLoading) != null    ) {
            val layoutLoading = view!!.findViewById<View>(R.id.customerContactsLoading)
            layoutLoading.visibility = View.VISIBLE
            val FirstName = nullCheckForName(diplomatDetail.firstName)
            val LastName = nullCheckForName(diplomatDetail.lastName)
            val MiddleName = nullCheckForName(diplomatDetail.middleName)

            // Converts the birth date, e.g. "05/03/1990" becomes "1990-03-05". SimpleDateFormat is
            // lenient by default, so "31/02/1990" becomes "1990-03-03".
            val inputFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val outputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            var date: String = ""
            // If the date cannot be parsed, date stays "" and the request still goes out.
            try {
                date = nullCheckForName(outputFormat.format(inputFormat.parse(diplomatDetail.dob)))
            } catch (e: ParseException) {
            }
            // Any value other than "M", including null, is sent as "Female".
            val Gender = nullCheckForName(if (diplomatDetail.gender == "M") "Male" else "Female")
            val EmailAddress = nullCheckForName(diplomatDetail.email)
            // Only "2" selects Swahili; every other id, including null, selects English.
            val PreferredLanguage =
                nullCheckForName(if (diplomatDetail.prefLanguageId == "2") "Swahili" else "English")

            val Town = nullCheckForNameWithComma(diplomatDetail.ward)
            val PostalCode = nullCheckForNameWithComma(diplomatDetail.postalCode)
            val PhysicalAddress = nullCheckForNameWithComma(diplomatDetail.physicalAddress)
            val Region = nullCheckForNameWithComma(diplomatDetail.district)
            val Address = nullCheckForNameWithComma(diplomatDetail.region)

            // The order is ward, region, district, physical address, postal code. For example,
            // "A", "B", "C", "D", "E" gives "A,B,C,D,E," with a trailing comma.
            val Location = Town + Address + Region + PhysicalAddress + PostalCode
            Log.e("Final Address", "=====$Location")

            // The session is refreshed before the token is read, so the token sent is the one read
            // after the refresh.
            fromServices(this) { it.preferences.refreshSession() }

            // A null value here makes the cast throw.
            val msisdn =  fromServices(this) { it.preferences.msisdn } as String

            val sesionId =  fromServices(this) { it.preferences.sessionToken } as String

            val details = CreateSubscriberNumberParameters(
                msisdn,
                IMSI,
                KI,
                FirstName,
                MiddleName,
                LastName,
                date,
                Gender,
                Location,
                PreferredLanguage,
                "",
                EmailAddress,
                sesionId
            )
            val vbindData = fromServices(this) { it.addModifyEmailInterator } as AddModifyEmailInterator
            val bindData = vbindData
            val observableData =
                bindData.CreateNewSubscriber(details).observeOn(AndroidSchedulers.mainThread())

            // The subscription is not kept, so a result can arrive after the view is gone. The
            // handlers guard against this.
            observableData.subscribe({ result -> handleCreateSubscriberResponse(result) },
                { error -> handleCreateSubscriberError(error) }
            )
        }
    }

    /**
     * Only hiding the loader is guarded; the rest of this method runs even when the view is gone.
     */
    private fun handleCreateSubscriberResponse(offersResponse: CancelReserveResponse?) {
        if ( context != null   && view?.findViewById<View>(R.id.customerContactsLoading) != null    ) {
            val layoutLoading = view!!.findViewById<View>(R.id.customerContactsLoading)
            layoutLoading.visibility = View.GONE
        }
        if (offersResponse != null) {
            if (offersResponse.status.equals("Ok", ignoreCase = true)) {
                navigateToScreen(3)
            } else {
                if (offersResponse.message != null
                    && offersResponse.message!!.contains(
                        "session",
                        ignoreCase = true
                    )
                ) {
                    // session expired
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }

                } else if ( offersResponse.errorData?.toString()?.contains("session", ignoreCase = true) ?: false) {
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }
                } else {
                    // Every non-session failure cancels the reservation before showing the error.
                    // strRequestType is set first so the value is in place when the cancel call
                    // runs.
                    if (offersResponse.errorData != null) {
                        strRequestType = "AFTERCREATE"
                        callCancelReserveNumber()
                        showErrorDialog(
                            offersResponse.errorData!!,
                            appversion,
                            offersResponse.errorCode!!, 2
                        )
                    } else {
                        strRequestType = "AFTERCREATE"
                        callCancelReserveNumber()
                        val status = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)
                        showErrorDialog(status!!, appversion, "App", 2)
                    }
                }
            }
        } else {
            strRequestType = "AFTERCREATE"
            callCancelReserveNumber()
            val status = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)
            showErrorDialog(status!!, appversion, "App", 2)

        }
    }

    private fun handleCreateSubscriberError(t: Throwable) {
        if ( context != null   && view?.findViewById<View>(R.id.customerContactsLoading) != null    ) {
            val layoutLoading = view!!.findViewById<View>(R.id.customerContactsLoading)
            layoutLoading.visibility = View.GONE
            // HTTP failures are never checked for session expiry. They always cancel the
            // reservation and show the generic server message.
            if (t is HttpException) {
                try {
                    if (context != null) {
                        strRequestType = "AFTERCREATE"
                        callCancelReserveNumber()
                        val status =
                            errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)
                        showErrorDialog(status!!, appversion, "App", 2)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (t.message != null && context != null) {

                // A message containing "session" clears the session and opens login without
                // cancelling the reservation.
                if (t.message.toString().contains("session", ignoreCase = true)) {
                    // session expired
                    fromServices(this) { it.preferences.clearSession() }
                    fromServices(this) { it.navigator.openLogin(this) }
                } else {
                    if (context != null) {
                        strRequestType = "AFTERCREATE"
                        callCancelReserveNumber()
                        val status =
                            errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)
                        showErrorDialog(status!!, appversion, "App", 2)
                    }
                }

            } else {
                if (context != null) {
                    strRequestType = "AFTERCREATE"
                    callCancelReserveNumber()
                    val status = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)

                    showErrorDialog(status!!, appversion, "App", 2)
                }
            }
        }
    }


}
