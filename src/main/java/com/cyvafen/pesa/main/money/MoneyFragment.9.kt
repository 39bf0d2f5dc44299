package com.cyvafen.pesa.main.money

import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.requests.retailerDeviceDetailsParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRetailerDevice
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.countWords
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.isNetworkAvailable
import com.cyvafen.pesa.removeNonAscii
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.retrieveSIMDetails
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Locale

class MoneyFragment : TiledFragment(), EnrollContract.View {
    private var DeviceDetailsCapturedAgterReg = false

    // Gathers device, SIM and location data, builds the retailer device details
    // request and subscribes to the response.
    private fun CallRetailerDeviceDetails(forlogin: Boolean) {

        Log.e("APP-LOG", "CallRetailerDeviceDetails")
        // Recorded before the view check, so the flag is set even when no request is sent.
        DeviceDetailsCapturedAgterReg = forlogin

        // The whole request is skipped unless the fragment has a context and the loading view
        // exists.
        if (this@MoneyFragment.context != null && requireView().findViewById<RelativeLayout>(R.id.loadingview) != null) {

            fromServices(this@MoneyFragment) { it.watchDogTimer.refreshTimeStampDate() }
            val reg = requireView().findViewById<RelativeLayout>(R.id.loadingview)
            reg.visibility = View.VISIBLE
            // Updates start here, but the coordinates read further down are whatever the tracker
            // holds at that moment.
            fromServices(this@MoneyFragment) { it.locationTracker.startLocationUpdates() }

            Log.e("Cyvanor Devide ID", "--" + Build.SERIAL)

            var rmsisdn: String = fromServices(this@MoneyFragment) { it.sessionStore.msisdn }
            var toutmsisdn = ""
            // Example: "0123456789" (10 chars, leading 0) becomes "123456789"; "123456789012"
            // (longer than 9, no leading 0) drops three chars to "456789012". Nine chars or fewer
            // pass through unchanged, and an empty MSISDN leaves "".
            if (rmsisdn.length > 0) {
                var status_bits = rmsisdn.substring(0, 1)
                if ((rmsisdn.length > 9) && (status_bits.equals("0"))) {
                    toutmsisdn = rmsisdn.substring(1, rmsisdn.length)
                } else if (rmsisdn.length > 9) {
                    toutmsisdn = rmsisdn.substring(3, rmsisdn.length)
                } else
                    toutmsisdn = rmsisdn
            }
            var retailerguid: String = fromServices(this@MoneyFragment) { it.sessionStore.retailerGuid }
            var appname = ""
            var launchEvent = ""

            // Registered users send a *_LAUNCH event. Unregistered users send a registration event
            // that depends on hasDevice. Till agents get the TL_ prefix and everyone else gets
            // FL_.
            if (fromServices(this@MoneyFragment) { it.sessionStore.isRegistered }) {
                if (fromServices(this@MoneyFragment) { it.sessionStore.isTillAgent }) {
                    appname = "TL_AGENT_APP"
                    launchEvent = "TL_LAUNCH"
                } else {
                    appname = "FL_AGENT_APP"
                    launchEvent = "FL_LAUNCH"
                }
            } else {
                if (fromServices(this@MoneyFragment) { it.sessionStore.isTillAgent }) {
                    if (fromServices(this@MoneyFragment) { it.sessionStore.hasDevice }) {
                        appname = "TL_AGENT_APP"
                        launchEvent = "TL_REGISTRATION_WITH_DEVICE"
                    } else {
                        appname = "TL_AGENT_APP"
                        launchEvent = "TL_REGISTRATION_WITHOUT_DEVICE"
                    }
                } else {
                    if (fromServices(this@MoneyFragment) { it.sessionStore.hasDevice }) {
                        appname = "FL_AGENT_APP"
                        launchEvent = "FL_REGISTRATION_WITH_DEVICE"
                    } else {
                        appname = "FL_AGENT_APP"
                        launchEvent = "FL_REGISTRATION_WITHOUT_DEVICE"
                    }
                }
            }

            var manufacturer = Build.MANUFACTURER
            var model = Build.MODEL

            var deviceType = "Phone"
            var isTablet = resources.getBoolean(R.bool.isTablet)
            if (isTablet)
                deviceType = "Tablet"

            var latitude = ""
            var longitude = ""

            longitude = fromServices(this@MoneyFragment) { it.locationTracker.longitude }
            latitude = fromServices(this@MoneyFragment) { it.locationTracker.latitude }

            //get device info
            val platform = "Android"
            val OS_VERSION = Build.VERSION.RELEASE;
            val versionName = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")
            // A null version yields "-AgentApp".
            val app_version = "${versionName ?: ""}-AgentApp"
            var networkInfo = ""

            var detailsarray: ArrayList<SIMDetailsGroup> = ArrayList()
            // Above Lollipop the real SIM details are read. Otherwise a single blank group is
            // added, so index 0 always exists for the selection below. networkInfo stays "" on
            // older SDKs or when the lookup throws, which turns off the operator matching further
            // down.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                detailsarray = retrieveSIMDetails(requireContext())
                try {//get the network info as well
                    networkInfo = isNetworkAvailable(requireContext())
                } catch (e2: Exception) {
                }
            } else {
                val data = SIMDetailsGroup()
                data.setICCID("")
                data.setSubscriberID("")
                data.setSIMOperator("")
                data.setNetworkOperator("")
                data.setLineID("")
                data.setIMEI("")
                detailsarray.add(data)
            }

            // Throws if the locale manager returns null.
            val localeId: Locale = fromServices(this@MoneyFragment) { it.localeManager.locale }!!
            var appLocale = "1"
            val sysLanguage = localeId.language

            // "1" is sent for English, and "2" for every other language.
            if (sysLanguage == "en")
                appLocale = "1"
            else
                appLocale = "2"

            var imei = ""
            var sOP = ""
            var nOP = ""
            var imsi = ""

            //trace what the sim details are in the logs
            try {
                // With one entry, that entry is used. With several, the first is used only when
                // both its subscriber ID and IMEI are non-empty; otherwise the second is used.
                if (detailsarray.size == 1) {//if only 1 found
                    Log.e("APP-LOG", "CallRetailerDeviceDetails- detailarray.size == 1 ")
                    if (detailsarray.get(0).getIMEI() != null)
                        imei = detailsarray.get(0).getIMEI()!!
                    if (detailsarray.get(0).getSIMOperator() != null)
                        sOP = detailsarray.get(0).getSIMOperator()!!
                    if (detailsarray.get(0).getNetworkOperator() != null)
                        nOP = detailsarray.get(0).getNetworkOperator()!!
                    if (detailsarray.get(0).getSubscriberID() != null)
                        imsi = detailsarray.get(0).getSubscriberID()!!
                } else if (detailsarray.size > 1) {
                    Log.e("APP-LOG", "CallRetailerDeviceDetails- detailarray.size > 1 ")
                    // If the first entry's subscriber ID or IMEI is null, this line throws. The
                    // catch below then leaves every value as it was, which is "" at this point.
                    if (detailsarray.get(0).getSubscriberID()!!.length > 0 && detailsarray.get(0).getIMEI()!!.length > 0) {
                        if (detailsarray.get(0).getIMEI() != null)
                            imei = detailsarray.get(0).getIMEI()!!
                        if (detailsarray.get(0).getSIMOperator() != null)
                            sOP = detailsarray.get(0).getSIMOperator()!!
                        if (detailsarray.get(0).getNetworkOperator() != null)
                            nOP = detailsarray.get(0).getNetworkOperator()!!
                        if (detailsarray.get(0).getSubscriberID() != null)
                            imsi = detailsarray.get(0).getSubscriberID()!!
                    } else {
                        Log.e("APP-LOG", "CallRetailerDeviceDetails- detailarray.size > 1 else ")
                        if (detailsarray.get(1).getIMEI() != null)
                            imei = detailsarray.get(1).getIMEI()!!
                        if (detailsarray.get(1).getSIMOperator() != null)
                            sOP = detailsarray.get(1).getSIMOperator()!!
                        if (detailsarray.get(1).getNetworkOperator() != null)
                            nOP = detailsarray.get(1).getNetworkOperator()!!
                        if (detailsarray.get(1).getSubscriberID() != null)
                            imsi = detailsarray.get(1).getSubscriberID()!!
                    }
                }
                Log.e("APP-LOG", "" + "CallRetailerDeviceDetails- detailarray > " + imei + sOP + nOP + imsi)


                // This pass can override the choice above. Every entry whose SIM operator is found
                // in networkInfo overwrites the values, so the last match wins. For example, "Foo
                // Bar" matches a networkInfo containing "bar", because case is ignored and any
                // single word is enough.
                if (networkInfo.length > 0 && detailsarray.size > 0) {
                    //if we have sim details and network info then match up networkinfo with sim details
                    for (data in detailsarray) {
                        if (data.getSIMOperator() != null) {
                            if (countWords(data.getSIMOperator()!!) > 1) {
                                //check if the network details contains any word of the SIM operator
                                for (word in data.getSIMOperator()!!.split(" ")) {
                                    if (networkInfo.contains(word, ignoreCase = true)) {
                                        if (data.getIMEI() != null)
                                            imei = data.getIMEI()!!
                                        if (data.getSIMOperator() != null)
                                            sOP = data.getSIMOperator()!!
                                        if (data.getNetworkOperator() != null)
                                            nOP = data.getNetworkOperator()!!
                                        if (data.getSubscriberID() != null)
                                            imsi = data.getSubscriberID()!!
                                        Log.e("APP-LOG", "" + "CallRetailerDeviceDetails- detailarray2 > " + imei + sOP + nOP + imsi)
                                    }
                                }
                            } else {//this is when SIM Operator Details is not split by any character

                                if (networkInfo.contains(data.getSIMOperator()!!, ignoreCase = true)) {
                                    if (data.getIMEI() != null)
                                        imei = data.getIMEI()!!
                                    if (data.getSIMOperator() != null)
                                        sOP = data.getSIMOperator()!!
                                    if (data.getNetworkOperator() != null)
                                        nOP = data.getNetworkOperator()!!
                                    if (data.getSubscriberID() != null)
                                        imsi = data.getSubscriberID()!!
                                    Log.e("APP-LOG", "" + "CallRetailerDeviceDetails- detailarray3 > " + imei + sOP + nOP + imsi)
                                }
                            }

                        }
                    }
                }

            } catch (e: java.lang.Exception) {
                Log.e("APP-LOG", "" + "CallRetailerDeviceDetails- java.lang.Exception> " + e.message)
            }
            Log.e("SIM Details", "IMSI: $imsi IMEI: $imei SOP: $sOP NOP: $nOP")

            // Non-ASCII characters are stripped after the SIM details log above, so that log shows
            // the raw operator names.
            sOP = removeNonAscii(sOP)
            nOP = removeNonAscii(nOP)

            // Arguments are positional and must follow the constructor order. The trimmed MSISDN,
            // manufacturer and Build.SERIAL each fill two slots.
            val registerparms = retailerDeviceDetailsParameters(
                    retailerguid,
                    getTrimmedMSISDN(toutmsisdn),
                    fromServices(this@MoneyFragment) { it.sessionStore.retailerId }, appname, manufacturer, model,
                    deviceType, imei, Build.SERIAL, imsi, launchEvent, getTrimmedMSISDN(toutmsisdn), fromServices(this@MoneyFragment) { it.sessionStore.retailerName }, manufacturer,
                    Build.SERIAL, longitude, latitude, platform, OS_VERSION, app_version, nOP, sOP, "", "", "", "", appLocale,networkInfo)




            Log.e("Reg", registerparms.toString())
            Log.e("APP-LOG", "" + "CallRetailerDeviceDetails- registerparms> " + registerparms.toString())
            // Results are observed on the main thread, so the handlers can update views.
            val responseDataObservable: Observable<ResponseStatusRetailerDevice> = (fromServices(this@MoneyFragment) { it.saveDeviceInfoInterator } as SaveDeviceInfoInterator
                    ).retailerDeviceDetails(registerparms).observeOn(AndroidSchedulers.mainThread())
            responseDataObservable.subscribe(Consumer { offersResponse: ResponseStatusRetailerDevice -> handleDeviceInfo(offersResponse) },
                    Consumer { t: Throwable -> handleDeviceInfoError(t) })
        }
    }

}
