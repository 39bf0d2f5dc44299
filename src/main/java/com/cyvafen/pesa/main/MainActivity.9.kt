package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.cyvafen.pesa.Mantra.fingerprint.mantra.VerifyMainMantraPresenter
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.fingerprint.pb.VerifyMainPBPresenter
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.AppLogConfigParametersObject
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.isTablet
import com.cyvafen.pesa.main.money.VerifyMainContract
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.Observable
import java.util.Observer
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity(), ConnectionContract.View, HomeContract.View, Observer,
        VerifyMainContract.View {


    companion object {
        private val TAG: String = MainActivity::class.java.simpleName
    }


    private var temppresenter: ConnectionContract.Presenter? = null

    private var homePresenter: HomeContract.Presenter? = null
    private var pbKillSwitch: Boolean = false
    private var advReportingKillSwitch: Boolean = false
    private var mantraKillSwitch: Boolean = false

    private var verifyMainPresenter: VerifyMainContract.Presenter? = null
    private var callbackattachdetach: Observer? = null

    private lateinit var usbPermissionBroadcastReceiver: BroadcastReceiver
    private var mFPAlertDialog: AlertDialog?=null
    var fpDeviceType:String = "8797"


    fun SaveAppLogEvents(
            subscriberMsisdn: String,
            subscriberNidaId: String,
            screenName: String,
            eventType: String,
            actionType: String,
            status: String
    ) {

        // A null setting counts as off. When off, nothing is built, stored or sent.
        advReportingKillSwitch = if (fromServices(this) { it.advReportingKillSwitch } != null)
            fromServices(this) { it.advReportingKillSwitch } as Boolean else false

        if (advReportingKillSwitch) {
            val gson = Gson()
            // This cast requires existingLogs to be non-null. The fields cast to String below have
            // the same requirement.
            val jsonLogs = fromServices(this) { it.existingLogs } as String

            //Newly created logs to be updated
            var updatedLogs: List<AppLogConfigParametersObject>? = ArrayList()

            Log.d("TAG", "Updated Log Before length>" + jsonLogs.length)
            // An empty string means nothing is stored yet, and the empty list is kept. Gson is
            // only given non-empty text, so updatedLogs stays non-null here.
            if (jsonLogs.isNotEmpty()) {
                updatedLogs = gson.fromJson(jsonLogs, Array<AppLogConfigParametersObject>::class.java).asList()
            }

            val validateDevice = if (isTablet(applicationContext)) "TABLET" else "MOBILE"

            val appLogsObject = AppLogConfigParametersObject()
            appLogsObject.GUID = fromServices(this) { it.appLogUUID } as String
            appLogsObject.subscriberMsisdn = subscriberMsisdn
            appLogsObject.subscriberNidaId = subscriberNidaId

            // TL reports the agent details, other roles report the staff details
            if ((fromServices(this) { it.role } as String) == "TL") {
                appLogsObject.agentMsisdn = fromServices(this) { it.msisdn } as String
                appLogsObject.agentNidaId = fromServices(this) { it.nida } as String
                // The unused pair is set to empty strings, so each serialized entry carries all
                // four agent fields.
                appLogsObject.agentStaffMsisdn = ""
                appLogsObject.agentStaffNidaId = ""
            } else {
                appLogsObject.agentStaffMsisdn = fromServices(this) { it.agentAgentName } as String
                appLogsObject.agentStaffNidaId = fromServices(this) { it.agentAgentNameNida } as String
                appLogsObject.agentMsisdn = ""
                appLogsObject.agentNidaId = ""
            }

            var appLocale = fromServices(this) { it.locale }.toString()
            // Every locale other than en_TZ is logged as Swahili.
            if (appLocale == "en_TZ") {
                appLogsObject.language = "English"
            } else {
                appLogsObject.language = "Swahili"
            }
            appLogsObject.screenName = screenName
            appLogsObject.eventType = eventType
            appLogsObject.actionType = actionType
            appLogsObject.latitude = fromServices(this) { it.latitude } as String
            appLogsObject.longitude = fromServices(this) { it.longitude } as String
            appLogsObject.IPAddress = fromServices(this) { it.deviceIpAddress } as String
            appLogsObject.region = fromServices(this) { it.deviceRegion } as String
            appLogsObject.IMEI = fromServices(this) { it.deviceImei } as String
            appLogsObject.deviceManufacturer = fromServices(this) { it.deviceManufacturer } as String
            appLogsObject.deviceModel = Build.MODEL
            appLogsObject.deviceId = fromServices(this) { it.deviceId } as String
            appLogsObject.deviceType = validateDevice
            appLogsObject.SIMOperator = fromServices(this) { it.simOperator } as String
            appLogsObject.networkOperator = fromServices(this) { it.networkOperator } as String
            appLogsObject.status = status
            appLogsObject.appType = "Tigo Agent"
            appLogsObject.appVersion = fromServices(this) { it.appVersion } as String

            appLogsObject.OSType = "Android"
            appLogsObject.OSVersion = fromServices(this) { it.osVersion } as String
            val date = Date()
            // The pattern is day first with a 24-hour clock, and it uses the device's default
            // locale and time zone. The zone id is stored separately, so the time can be read
            // correctly.
            val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
            appLogsObject.timeStamp = formatter.format(date)

            val tz = TimeZone.getDefault()
            appLogsObject.timeZone = tz.id

            appLogsObject.sessionToken = fromServices(this) { it.sessionToken } as String
            // plus returns a new list, so the whole stored history plus this event is serialized
            // again and written back. The stored string grows by one entry with every call.
            val updateLogs = gson.toJson(updatedLogs?.plus(appLogsObject))
            fromServices(this) { it.existingLogs = updateLogs }

            Log.d("TAG", "Updated Log After preferences> " + (fromServices(this) { it.existingLogs } as String).length)

            // This runs only after the new entry has been saved, so it sees the updated logs.
            appLoger()
        }
    }

    private fun displayDetachToast() {
        Toast.makeText(this, R.string.MSG_ERROR_DEVICE_DISCONNECTED, Toast.LENGTH_SHORT).show()
    }
    private fun displayAttachToast() {
        Toast.makeText(this, R.string.RECONNECTING_SOFTWARE, Toast.LENGTH_SHORT).show()
    }

    private fun displayValidReconnectingToast() {
        // This posts to the UI thread because Toast must be shown from the main thread, and this
        // can be reached from the observer callback. The attach and detach toasts are not wrapped,
        // so they must be called on the UI thread.
        runOnUiThread( Runnable {
            Toast.makeText(this@MainActivity, R.string.VALID_RECONNECTING_SOFTWARE, Toast.LENGTH_SHORT).show()
        })
    }
    private fun displayErrorReconnectingToast() {
        runOnUiThread( Runnable {
            Toast.makeText(this@MainActivity, R.string.ERROR_RECONNECTING_SOFTWARE, Toast.LENGTH_SHORT).show()
        })
    }

    override fun displayNoFingerAvailable() {
        Toast.makeText(this, R.string.NO_FINGERPRINT_STORED, Toast.LENGTH_SHORT).show()
    }

    /**
     * The notification argument must be a Boolean. Any other type throws ClassCastException here.
     */
    override fun update(o: Observable, rebootOK: Any) {
        if(rebootOK as Boolean) {
            Log.d(TAG, "onReceive: update : device reconnected")
            displayValidReconnectingToast()
        } else {
            displayErrorReconnectingToast()
        }
    }

    private fun rebootSoft() {
        // The device is created and the USB receiver replaced before the soft reboot, so the
        // reboot runs with both in place. Either presenter being null aborts with
        // NullPointerException.
        if(temppresenter == null) throw NullPointerException()
        temppresenter!!.createMorphoDevice()
        usbPermissionBroadcastReceiver = createUSBPermissionBroadcastReceiver()
        displayAttachToast()
        if(homePresenter == null){
            throw NullPointerException()
        }else{
            val errorCode = homePresenter!!.rebootSoft(callbackattachdetach)
            // Zero is the success code, and any other value is only logged.
            if (errorCode == 0) {
                Log.d(TAG, "onReceive: device reconnected")
            } else {
                Log.e(TAG,"onReceive: ErrorCodes : " + errorCode)
            }
        }
    }

    override fun processEnroll() {
        TODO("not implemented")
    }

    override fun processVerify() {
        TODO("not implemented")
    }

    override fun processImage() {
        TODO("not implemented")
    }

    private fun getAllData() {
        val jsonObjFinal = JSONObject(readJSONFromAsset("Country.json"))
        // countryJson is stored before saveCountryList, which reads countryArray from the same
        // services.
        fromServices(this) { it.countryJson = jsonObjFinal }
        saveCountryList()
        val jsonObjRegion = JSONObject(readJSONFromAsset("Region_District.json"))
        val jsonObjWard = JSONObject(readJSONFromAsset("District_Ward.json"))
        val jsonObjVillage = JSONObject(readJSONFromAsset("Ward_Village.json"))
        fromServices(this) { it.regionDistrictJson = jsonObjRegion }
        fromServices(this) { it.districtWardJson = jsonObjWard }
        fromServices(this) { it.wardVillageJson = jsonObjVillage }
        saveAllRegionDataList()
    }

    @Throws(JSONException::class)
    private fun saveAllRegionDataList() {
        val jsonObjFinal = JSONObject(readJSONFromAsset("All_Region.json"))
        fromServices(this) { it.allRegionJson = jsonObjFinal }
        val regionNameList = ArrayList<String>()
        regionNameList.clear()

        val tempList = fromServices(this) { it.allRegionArray } as JSONArray?
        if (tempList != null) {
            // A null array leaves the list holding only the placeholder.
            for (i in 0 until tempList.length()) {
                val jsonObject = tempList.get(i) as JSONObject
                regionNameList.add(jsonObject.getString("REGION"))
            }
        }
        // Duplicates are dropped with a case-sensitive set, so "Arusha", "arusha" and "Arusha"
        // leave two entries. The set loses order, so sorting must come after it.
        val listToSet = HashSet<String>(regionNameList)
        //region removed duplicate elements
        regionNameList.clear()
        regionNameList.addAll(listToSet)
        Collections.sort(regionNameList, String.CASE_INSENSITIVE_ORDER)

        // The placeholder is added after sorting so it always stays at index 0.
        regionNameList.add(0, "Select Region")
        fromServices(this) { it.regionNameList = regionNameList }
    }

    @Throws(JSONException::class)
    fun saveCountryList() {
        val countryList = ArrayList<String>()
        countryList.clear()
        val tempList = fromServices(this) { it.countryArray } as JSONArray?
        if (tempList != null) {
            for (i in 0 until tempList.length()) {
                val jsonObject = tempList.get(i) as JSONObject
                countryList.add(jsonObject.getString("Name"))
            }
        }
        val listToSet = HashSet<String>(countryList)
        //region removed duplicate elements
        countryList.clear()
        countryList.addAll(listToSet)
        Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
        //endregion
        countryList.add(0, "Select a country")
        fromServices(this) { it.countryNameList = countryList }
    }

    /**
     * A missing or unreadable asset returns null instead of throwing. use closes the reader in
     * both cases.
     */
    fun readJSONFromAsset(filename: String): String? {
        return try {
            this.assets.open(filename).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun recheckMorphoandcaptureforVerify() {
        var isMipVerifyEnabled = false;

        // Verification starts only when no fingerprint dialog is already showing.
        if(this != null && mFPAlertDialog == null)
        {
            if(fromServices(this) { it.isMipVerifyEnabled } as Boolean) {
                isMipVerifyEnabled = true;
            }

            // With MIP verification enabled, the TP path is always used, whatever the device type.
            // openConnection runs before the presenter is created.
            if(isMipVerifyEnabled) {

                openConnection()
                verifyMainPresenter = VerifyMainTPPresenter(this);
                (verifyMainPresenter as VerifyMainTPPresenter).processFingerVerification()
            }
            else
            {
                fpDeviceType = getDeviceDetail(this)
                // A device-specific presenter is used only when its switch is true and the
                // detected type matches. Every other case falls back to the TP path.
                if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {

                    verifyMainPresenter = VerifyMainPBPresenter(this)
                    (verifyMainPresenter as VerifyMainPBPresenter).processFingerVerification()
                }
                else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                    verifyMainPresenter = VerifyMainMantraPresenter(this)
                    (verifyMainPresenter as VerifyMainMantraPresenter).processFingerVerification()
                }
                else
                {
                    openConnection()
                    verifyMainPresenter = VerifyMainTPPresenter(this)
                    (verifyMainPresenter as VerifyMainTPPresenter).processFingerVerification()
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun fromHtml(html: String): Spanned {
        // Below API N only the one-argument overload exists, and it is the one marked deprecated.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }

    }
}
