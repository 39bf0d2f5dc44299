package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.countWords
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.isNetworkAvailable
import com.cyvafen.pesa.retrieveSIMDetails
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.requests.SIMSwapParamters
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * This fragment builds and sends the SIM swap request from the stored service values and the
 * device's SIM details.
 */
class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    /**
     * This shows a blocking dialog with the standard customer title and the given message, and it
     * can only be closed with its button.
     */
    private fun ShowErroDialog(Message: String) {

        val psDialog =
            LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
        val mBuilder =
            AlertDialog.Builder(requireContext())
                .setView(psDialog)
                .setTitle("")
        val mAlertDialog = mBuilder.show()
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame. The window exists once show() has returned.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be dismissed by tapping outside or pressing back, so the button is the
        // only way to close it.
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)

        val mSignOut: Button = psDialog.findViewById<Button>(R.id.dse_cancleprmotp)


        psDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        psDialog.findViewById<TextView>(R.id.dsetitle).text =
            resources.getString(R.string.dear_customer)
        psDialog.findViewById<TextView>(R.id.dsedescription).text = Message
        psDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
            psDialog.findViewById<TextView>(R.id.dsetitle).typeface,
            Typeface.BOLD
        )
        psDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        mSignOut.setBackgroundResource(R.drawable.confirm_button)
        // The same button found above as mSignOut is fetched again, and tapping it only dismisses
        // the dialog.
        psDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setOnClickListener { mAlertDialog.dismiss() }

    }

    fun callSimSwap() {

        // A null context means the fragment is not attached, and requireView below would throw, so
        // the whole request is skipped.
        if (context != null) {
            // If the layout has no loading overlay, the let block never runs and no request is
            // sent. When it does run, the overlay is hidden before the request starts.
            requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
                ?.let { loadingOverlay ->

                loadingOverlay.visibility = View.GONE

                // The value read here is not used.
                fromServices(this, SIMSWAP)
                val iccid = fromServices(this, ICCID) as String
                var msisdn = ""


                // An empty MSISDN leaves msisdn as "", and the substring(0, 1) below is only
                // reached when there is at least one character.
                if ((fromServices(this, MSISDN) as String).length > 0) {

                    val getCountryCode =
                        (fromServices(this, MSISDN) as String).toString().substring(0, 1)

                    // A leading "0" is dropped only when the number is longer than 9 characters.
                    // For example, "0123456789" (10 characters) becomes "123456789", while
                    // "012345678" (9 characters) or any number not starting with "0" is kept as it
                    // is.
                    if (!((fromServices(
                            this,
                            MSISDN
                        ) as String).toString().length > 9) || !getCountryCode.equals(
                            "0"
                        )
                    ) {
                        msisdn = fromServices(this, MSISDN) as String
                    } else {
                        msisdn = (fromServices(this, MSISDN) as String).substring(
                            1,
                            (fromServices(this, MSISDN) as String).toString().length
                        )
                    }
                }

                var subcribertype = ""
                if (fromServices(this, ELIGIBILITY_PARAMETERS) != null) {
                    // The last SUBSCRIBER_TYPE entry, compared ignoring case, wins. If none is
                    // present, an empty subscriber type is sent.
                    for (i in (fromServices(this, MODIFIED_ELIGIBILITY_PARAMETERS) as List<EliginilityParameters>)) {

                        if (i.name.equals("SUBSCRIBER_TYPE", ignoreCase = true)) {
                            subcribertype = i.value!!
                        }
                    }
                }

                /**
                 * Check if the phone has API 22 above to get permission otherwise just set the sim details to empty
                 * **/
                var SIMDetails = ArrayList<SIMDetailsGroup>()
                var networkAvailable = ""
                // Only API levels above LOLLIPOP read real SIM details. Older devices get one
                // placeholder with every field empty, and networkAvailable stays "", so the
                // operator matching below is skipped.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    SIMDetails = retrieveSIMDetails(requireContext())
                    try {
                        // If the network lookup throws, networkAvailable stays "", and the slot
                        // chosen by SIM count is kept.
                        networkAvailable = isNetworkAvailable(requireContext())
                    } catch (e: java.lang.Exception) {
                    }
                } else {
                    val dumpSim = SIMDetailsGroup()
                    dumpSim.iccid = ""
                    dumpSim.subscriberID = ""
                    dumpSim.simOperator = ""
                    dumpSim.networkOperator = ""
                    dumpSim.lineID = ""
                    dumpSim.imei = ""
                    SIMDetails.add(dumpSim)

                }

                /**
                 * Selecting a SIM simMSISDN TO BE USED
                 * **/
                var imei = ""
                var simOperator = ""
                var networkOperator = ""
                var subscriberID = ""


                // A single entry is always slot 0, including the placeholder built for older
                // devices. Null fields leave the matching value as "".
                if (SIMDetails.size == 1) {

                    if (SIMDetails.get(0).imei != null) {
                        imei = SIMDetails.get(0).imei!!
                    }
                    if (SIMDetails.get(0).simOperator != null) {
                        simOperator = SIMDetails.get(0).simOperator!!
                    }
                    if (SIMDetails.get(0).networkOperator != null) {
                        networkOperator = SIMDetails.get(0).networkOperator!!
                    }
                    if (SIMDetails.get(0).subscriberID != null) {
                        subscriberID = SIMDetails.get(0).subscriberID!!
                    }
                } else if (SIMDetails.size > 1) {

                    // With several SIMs, slot 0 is used only when both its subscriberID and imei
                    // are non-empty. Otherwise slot 1 is used.
                    if (SIMDetails[0].subscriberID!!.length > 0 && SIMDetails[0].imei!!.length > 0) {

                        if (SIMDetails.get(0).imei != null) {
                            imei = SIMDetails.get(0).imei!!
                        }
                        if (SIMDetails.get(0).simOperator != null) {
                            simOperator = SIMDetails.get(0).simOperator!!
                        }
                        if (SIMDetails.get(0).networkOperator != null) {
                            networkOperator = SIMDetails.get(0).networkOperator!!
                        }
                        if (SIMDetails.get(0).subscriberID != null) {
                            subscriberID = SIMDetails.get(0).subscriberID!!
                        }
                    } else {
                        if (SIMDetails.get(1).imei != null) {
                            imei = SIMDetails.get(1).imei!!
                        }
                        if (SIMDetails.get(1).simOperator != null) {
                            simOperator = SIMDetails.get(1).simOperator!!
                        }
                        if (SIMDetails.get(1).networkOperator != null) {
                            networkOperator = SIMDetails.get(1).networkOperator!!
                        }
                        if (SIMDetails.get(1).subscriberID != null) {
                            subscriberID = SIMDetails.get(1).subscriberID!!
                        }
                    }

                } else {
                    imei = ""
                    simOperator = ""
                    networkOperator = ""
                    subscriberID = ""

                }

                /**
                 * Parsing the data coming in
                 * **/
                try {
                    // Operator matching runs only when the network lookup returned text, and it
                    // overrides the slot chosen above. Every SIM whose operator matches is applied
                    // in turn, so the last matching SIM wins.
                    if (networkAvailable.length > 0) {
                        if (SIMDetails.size > 0) {
                            for (i in 0 until SIMDetails.size) {


                                if (SIMDetails.get(i).simOperator != null) {
                                    // Each word of a multi-word operator is tested separately,
                                    // ignoring case. For example, "Alpha Beta" matches if the
                                    // network text contains either "Alpha" or "Beta".
                                    if (countWords(SIMDetails.get(i).simOperator!!) > 1) {
                                        val operators = SIMDetails.get(i).simOperator!!.split(" ")
                                        for (k in 0 until operators.size) {
                                            if (networkAvailable.contains(operators[k], true)) {
                                                if (SIMDetails.get(i).imei != null) {
                                                    imei = SIMDetails.get(i).imei!!
                                                }
                                                if (SIMDetails.get(i).simOperator != null) {
                                                    simOperator = SIMDetails.get(i).simOperator!!
                                                }
                                                if (SIMDetails.get(i).networkOperator != null) {
                                                    networkOperator =
                                                        SIMDetails.get(i).networkOperator!!
                                                }
                                                if (SIMDetails.get(i).subscriberID != null) {
                                                    subscriberID =
                                                        SIMDetails.get(i).subscriberID!!
                                                }
                                            }

                                        }
                                    } else if (networkAvailable.contains(
                                            (SIMDetails.get(i).simOperator)!!, true
                                        )
                                    ) {

                                        if (SIMDetails.get(i).imei != null) {
                                            imei = SIMDetails.get(i).imei!!
                                        }
                                        if (SIMDetails.get(i).simOperator != null) {
                                            simOperator = SIMDetails.get(i).simOperator!!
                                        }
                                        if (SIMDetails.get(i).networkOperator != null) {
                                            networkOperator = SIMDetails.get(i).networkOperator!!
                                        }
                                        if (SIMDetails.get(i).subscriberID != null) {
                                            subscriberID = SIMDetails.get(i).subscriberID!!
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (e: Exception) {

                }

                /*end of parsing data coming in*/
                var simSwapReason: String? =
                    fromServices(this@SIMSwapFragment, SIMSWAPREASON) as String?

                // An empty reason is sent as null
                if ((simSwapReason!!.length) < 1) {
                    simSwapReason = null
                }

                val temporary_id = fromServices(this@SIMSwapFragment, TEMPPIN) as String?
                var retailer_msisdn2 =
                    fromServices(this@SIMSwapFragment, RETAILER_MSISDN) as String

                // The first three characters of the retailer MSISDN are removed, so "123456789012"
                // becomes "456789012". A value shorter than 3 characters throws here.
                retailer_msisdn2 = retailer_msisdn2.substring(3, retailer_msisdn2.length)

                // The upgrade flag selects the request type, the name keys (without or with the
                // "1" suffix) and the interactor used. Both branches otherwise send the same fixed
                // values.
                if (fromServices(this@SIMSwapFragment, ISUPGRADE) as Boolean) {

                    val upgradeParameters = SIMSwapParamters(
                        getTrimmedMSISDN(msisdn),
                        retailer_msisdn2,
                        iccid,
                        "UPGRADE_TO_4G",
                        null,
                        "4",
                        "1",
                        temporary_id,
                        null,
                        subcribertype,
                        "",
                        null,
                        null,
                        null,

                        null,
                        null,
                        fromServices(
                            this@SIMSwapFragment,
                            FIRSTNAME
                        ) as String?,
                        fromServices(
                            this@SIMSwapFragment,
                            LASTNAME
                        ) as String?,
                        fromServices(
                            this@SIMSwapFragment,
                            MIDDLENAME
                        ) as String?,
                        imei,
                        fromServices(
                            this@SIMSwapFragment,
                            ISCROSSVALIDATED
                        ) as String?,
                        simSwapReason
                    )


                    val data =

                        (fromServices(
                            this@SIMSwapFragment,
                            UPGRADE_ACCOUNT_RESPONSE
                        ) as FingerPrintInterator)
                            .SIMSwap(upgradeParameters)

                    // Results are delivered on the main thread because both handlers run as part
                    // of the fragment's UI.
                    data
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(
                            { result -> handleResultSIMSwap(result) },
                            { error -> handleResultsSIMSwapError(error) })
                } else {

                    val registerParameters = SIMSwapParamters(
                        getTrimmedMSISDN(msisdn),
                        retailer_msisdn2,
                        iccid,
                        "LOST_STOLEN_DAMAGED",
                        null,
                        "4",
                        "1",
                        temporary_id,
                        null,
                        subcribertype,
                        "",
                        null,
                        null,
                        null,

                        null,
                        null,
                        fromServices(
                            this@SIMSwapFragment,
                            FIRSTNAME1
                        ) as String?,
                        fromServices(
                            this@SIMSwapFragment,
                            LASTNAME1
                        ) as String?,
                        fromServices(
                            this@SIMSwapFragment,
                            MIDDLENAME1
                        ) as String?,
                        imei,
                        fromServices(
                            this@SIMSwapFragment,
                            ISCROSSVALIDATED1
                        ) as String?,
                        simSwapReason
                    )


                    val data =
                        (fromServices(
                            this@SIMSwapFragment,
                            ACCOUNT_RESPONSE
                        ) as FingerPrintInterator)
                            .SIMSwap(registerParameters)

                    // Results are delivered on the main thread so the handlers can touch the
                    // fragment's views.
                    data
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(
                            { result -> handleResultSIMSwap(result) },
                            { error -> handleResultsSIMSwapError(error) })
                }


            }
        }
    }


}
