package com.cyvafen.pesa.Morpho.initialization

import android.os.Build
import android.util.Log
import android.view.View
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
import io.reactivex.android.schedulers.AndroidSchedulers

class SIMSwapFragment() : com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    // Gathers the SIM and subscriber details and sends the 4G upgrade or lost/stolen SIM swap request.
    private fun call4GUpgrade() {
            // The whole request is skipped when there is no context or the loading view is
            // missing. requireView() throws if the fragment has no view yet, so this must run
            // while the view exists.
            if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
                val simswap_loading_nidaverify =
                    requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
                simswap_loading_nidaverify.visibility = View.VISIBLE
                fromServices(this, ::loadingProbe)

                // All values come positionally through fromServices, and the casts throw if a
                // source yields another type.
                val iccid = fromServices(this, ::iccidSource) as String
                var msisdnSimSwap = ""
                // If the length source is empty, msisdnSimSwap stays "" and is still passed
                // through getTrimmedMSISDN below.
                if (fromServices(this, ::msisdnLengthSource).length > 0) {
                    val upToNCharacters = fromServices(this, ::msisdnPrefixSource).substring(0, 1)
                    // A leading "0" is dropped only when the prefix length is over 9. For example,
                    // "0123456789" with an end index of 10 becomes "123456789".
                    if (fromServices(
                            this,
                            ::prefixLengthSource
                        ) > 9 && upToNCharacters == "0"
                    ) {
                        msisdnSimSwap =
                            fromServices(this, ::msisdnValueSource).substring(
                                1,
                                fromServices(this, ::endIndexSource)
                            )
                    } else msisdnSimSwap =
                        fromServices(this, ::msisdnFallbackSource)
                }
                var subscriberTypeFinal = ""
                // The last SUBSCRIBER_TYPE entry, matched case-insensitively, wins. With no match
                // or no eligibility check, an empty type is sent.
                if(fromServices(this, ::eligibilityCheckSource) != null) {
                    for (parameterObject in fromServices(this, ::eligibilityListSource)) {
                        if (parameterObject.name.equals("SUBSCRIBER_TYPE", ignoreCase = true)) subscriberTypeFinal =
                            parameterObject.value!!
                    }
                }

                var simDetailsList: ArrayList<SIMDetailsGroup> = ArrayList()

                var networkStatus = ""
                // On API 21 and below, one all-empty group stands in for the SIM data, so every
                // field is sent as "". networkStatus also stays "", which skips operator matching.
                if (Build.VERSION.SDK_INT > 21) {
                    simDetailsList = retrieveSIMDetails(context!!)
                    // If the network lookup fails, networkStatus stays empty and the operator
                    // match below is skipped.
                    try {
                        networkStatus = isNetworkAvailable(context!!)
                    } catch (e: Exception) {
                    }
                } else {
                    val simDetailGroup = SIMDetailsGroup()
                    simDetailGroup.ICCID = ""
                    simDetailGroup.subscriberID = ""
                    simDetailGroup.SIMOperator = ""
                    simDetailGroup.networkOperator = ""
                    simDetailGroup.lineID = ""
                    simDetailGroup.IMEI = ""
                    simDetailsList.add(simDetailGroup)
                }

                var imeiFinal = ""
                var simOperatorFinal = ""
                var networkOperatorFinal = ""
                var subscriberIDFinal = ""

                // With two SIMs, the first one is used only if it reports both a subscriber ID and an IMEI
                if (simDetailsList.size == 1) {

                    // Null fields fall back to "", so every field sent is non-null.
                    if (simDetailsList[0].IMEI != null) {
                        imeiFinal = simDetailsList[0].IMEI!!
                    }
                    if (simDetailsList[0].SIMOperator != null) {
                        simOperatorFinal = simDetailsList[0].SIMOperator!!
                    }
                    if (simDetailsList[0].networkOperator != null) {
                        networkOperatorFinal =
                            simDetailsList[0].networkOperator!!
                    }
                    if (simDetailsList[0].subscriberID != null) {
                        subscriberIDFinal =
                            simDetailsList[0].subscriberID!!
                    }

                } else if (simDetailsList.size > 1) {
                    if (simDetailsList[0].subscriberID!!.length > 0 && simDetailsList[0].IMEI!!.length > 0) {

                        if (simDetailsList[0].IMEI != null) {
                            imeiFinal = simDetailsList[0].IMEI!!
                        }
                        if (simDetailsList[0].SIMOperator != null) {
                            simOperatorFinal = simDetailsList[0].SIMOperator!!
                        }
                        if (simDetailsList[0].networkOperator != null) {
                            networkOperatorFinal =
                                simDetailsList[0].networkOperator!!
                        }
                        if (simDetailsList[0].subscriberID != null) {
                            subscriberIDFinal =
                                simDetailsList[0].subscriberID!!
                        }
                    } else {
                        // Only index 1 is read here. A third or later SIM can still be chosen by
                        // the operator match below.
                        if (simDetailsList[1].IMEI != null) {
                            imeiFinal = simDetailsList[1].IMEI!!
                        }
                        if (simDetailsList[1].SIMOperator != null) {
                            simOperatorFinal = simDetailsList[1].SIMOperator!!
                        }
                        if (simDetailsList[1].networkOperator != null) {
                            networkOperatorFinal =
                                simDetailsList[1].networkOperator!!
                        }
                        if (simDetailsList[1].subscriberID != null) {
                            subscriberIDFinal =
                                simDetailsList[1].subscriberID!!
                        }
                    }
                } else {
                    // An empty list sends empty strings for all four fields.
                    imeiFinal = ""
                    simOperatorFinal = ""
                    networkOperatorFinal = ""
                    subscriberIDFinal = ""
                }

                // Prefer the SIM whose operator name matches the active network
                try {
                    // Every SIM is checked and each match overwrites the last, so the last
                    // matching SIM wins. A multi-word operator matches if any single word appears
                    // in networkStatus. For example, "Alpha Beta" matches a status containing
                    // "beta". Any exception leaves the earlier choice in place.
                    if(networkStatus.length > 0 && simDetailsList.size > 0){
                        for (i in 0 until simDetailsList.size) {
                            if(simDetailsList[i].SIMOperator != null) {
                                if (countWords(simDetailsList[i].SIMOperator!!) > 1) {
                                    for (j in simDetailsList[i].SIMOperator!!.split(" ")) {
                                        if (networkStatus.contains(
                                                j,
                                                ignoreCase = true
                                            )
                                        ) {
                                            if (simDetailsList[i].IMEI != null) {
                                                imeiFinal = simDetailsList[i].IMEI!!
                                            }
                                            if (simDetailsList[i].SIMOperator != null) {
                                                simOperatorFinal =
                                                    simDetailsList[i].SIMOperator!!
                                            }
                                            if (simDetailsList[i].networkOperator != null) {
                                                networkOperatorFinal =
                                                    simDetailsList[i].networkOperator!!
                                            }
                                            if (simDetailsList[i].subscriberID != null) {
                                                subscriberIDFinal =
                                                    simDetailsList[i].subscriberID!!
                                            }
                                        }
                                    }
                                } else {
                                    if (networkStatus.contains(
                                            simDetailsList[i].SIMOperator!!,
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (simDetailsList[i].IMEI != null) {
                                            imeiFinal = simDetailsList[i].IMEI!!
                                        }
                                        if (simDetailsList[i].SIMOperator != null) {
                                            simOperatorFinal =
                                                simDetailsList[i].SIMOperator!!
                                        }
                                        if (simDetailsList[i].networkOperator != null) {
                                            networkOperatorFinal =
                                                simDetailsList[i].networkOperator!!
                                        }
                                        if (simDetailsList[i].subscriberID != null) {
                                            subscriberIDFinal =
                                                simDetailsList[i].subscriberID!!
                                        }
                                    }
                                }
                            }


                        }
                    }
                } catch (e: Exception) {}

                Log.e("SIM Details", "IMSI: " + subscriberIDFinal + " IMEI: " + imeiFinal + " SOP: " + simOperatorFinal + " NOP: " + networkOperatorFinal)


                val input =
                    fromServices(this, ::swapReasonSource) as String
                // An empty swap reason is sent as null rather than "".
                var swapReasonFinal: String? = if (input.length < 1) {
                    null
                } else {
                    input
                }
                val tempID = fromServices(this, ::tempIdSource) as String
                val retailermsisdn = fromServices(this, ::retailerMsisdnSource) as String
                // The first three characters are dropped before getTrimmedMSISDN, so the retailer
                // number must have at least three characters or substring throws.
                val retailerMsisdnTrimmed = retailermsisdn.substring(3, retailermsisdn.length)

                // Both branches build the same request and differ only in the swap type, the four
                // NIDA parameter sources and the service source. The SIMSwapParamters arguments
                // are positional, so any reorder must match its constructor.
                if (fromServices(this, ::is4GUpgradeSource) as Boolean) {

                    val simswapParameters =
                        SIMSwapParamters(
                            getTrimmedMSISDN(msisdnSimSwap),
                            getTrimmedMSISDN(retailerMsisdnTrimmed),
                            iccid,
                            "UPGRADE_TO_4G",
                            null,
                            "4",
                            "1",
                            tempID,
                            null,
                            subscriberTypeFinal,
                            "",
                            null,
                            null,
                            null,
                            null,
                            null,
                            fromServices(this, ::nidaParamSource1) as String,
                            fromServices(this, ::nidaParamSource2) as String,
                            fromServices(this, ::nidaParamSource3) as String,
                            imeiFinal,
                            fromServices(this, ::nidaParamSource4) as String,
                            swapReasonFinal
                        )
                    Log.e("Paramters", simswapParameters.toString())

                    val servicesInstance =
                        fromServices(this, ::upgradeServiceSource) as FingerPrintInterator
                    val call = servicesInstance.SIMSwap(simswapParameters)

                    // Results and errors are delivered on the Android main thread.
                    call
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            ::handleResult4GUpgrade,
                            ::handleResults4GUpgradeError
                        )

                } else {

                    val simswapParameters =
                        SIMSwapParamters(
                            getTrimmedMSISDN(msisdnSimSwap),
                            getTrimmedMSISDN(retailerMsisdnTrimmed),
                            iccid,
                            "LOST_STOLEN_DAMAGED",
                            null,
                            "4",
                            "1",
                            tempID,
                            null,
                            subscriberTypeFinal,
                            "",
                            null,
                            null,
                            null,
                            null,
                            null,
                            fromServices(this, ::nidaParamSource5) as String,
                            fromServices(this, ::nidaParamSource6) as String,
                            fromServices(this, ::nidaParamSource7) as String,
                            imeiFinal,
                            fromServices(this, ::nidaParamSource8) as String,
                            swapReasonFinal
                        )
                    Log.e("Paramters", simswapParameters.toString())

                    val servicesInstance =
                        fromServices(this, ::lostServiceSource) as FingerPrintInterator
                    val call = servicesInstance.SIMSwap(simswapParameters)
                    // Lost/stolen results go to the same handlers as the 4G upgrade.
                    call
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            ::handleResult4GUpgrade,
                            ::handleResults4GUpgradeError
                        )
                }
            }
    }
}
