/*
 * Runs the home tab: onViewCreated initializes the service interactors, shows tiles by the visible
 * menu names, and takes screen labels, whitelist data and bundle offers either from the server or
 * from AES-encrypted copies in preferences when those are still current. onResume then uses stored
 * flags to choose between the NIDA registration panel and the main dashboard. Registration starts
 * in scanStart and the finger dialog, the capture presenters chosen in setFingerprintDevice or
 * recheckMorphoandcapture fill imageArray, and alert with code 0 leads into callVerify and
 * verifyNida. handleResultNIDA then routes the reply to device-details sending, retailer creation,
 * a fingerless question-and-answer loop or an error dialog. Fields such as SelectedFinger,
 * availableFP, isDefectFP, Temppresenter, scanInitiated and the fingerless flags carry state
 * between these asynchronous steps, and every Rx reply is observed on the main thread before it
 * touches views.
 */
package com.cyvafen.pesa.main.money

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.GridLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvafen.pesa.fromservices.*
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.money_fragment.view.money_grid
import android.os.Build
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.domain.api.requests.AgentWhitelistedParameters
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.retrievePureNumericVersion
import org.json.JSONObject
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Toast
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.is64Bit
import java.util.ArrayList
import android.annotation.SuppressLint
import android.support.constraint.ConstraintLayout
import android.util.Base64
import android.widget.ProgressBar
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import io.reactivex.Observable
import android.support.v7.widget.CardView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.errorMessageByCode
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import retrofit2.HttpException
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatActivity
import com.cyvafen.pesa.hideLogoutButton
import com.cyvafen.pesa.showLogoutButton
import kotlinx.android.synthetic.main.dse_dialog.*
import kotlinx.android.synthetic.main.dse_dialog.view.*
import android.graphics.Bitmap
import android.graphics.Color
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.requests.retailerDeviceDetailsParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRetailerDevice
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.countWords
import com.cyvafen.pesa.isNetworkAvailable
import com.cyvafen.pesa.removeNonAscii
import com.cyvafen.pesa.retrieveSIMDetails
import io.reactivex.functions.Consumer
import java.util.Locale
import android.view.WindowManager
import kotlinx.android.synthetic.main.money_fragment.*
import com.cyvafen.pesa.Services
import android.text.Html
import android.text.Spanned
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateRetailerParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCreateRetailer
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.toDate
import java.util.Date
import android.os.AsyncTask
import android.support.annotation.RequiresApi
import com.fasterxml.jackson.databind.JsonNode
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.text.Charsets

/**
 * Home tab fragment. It sets up the services, shows the tiles listed in apiTileNames and loads the
 * screen labels, either from the server or from the encrypted copy in storage.
 * This fragment shows the finger selection dialog for fingerprint scanning and receives scan
 * images and capture events through EnrollContract.View.
 */
class MoneyFragment : TiledFragment(), EnrollContract.View {
    /**
     * Finger codes that the NIDA006 reply lists as usable, taken from its fingerIndexes split on
     * '|', so 'R2|L1' becomes [R2, L1]. Because it is lateinit, reading it before that reply
     * throws UninitializedPropertyAccessException. The reads in ShowFingerSelection,
     * disableFingersNotAvailable and the finger listeners are reached only while isDefectFP is
     * true, and isDefectFP is set in the same branch that assigns this list.
     */
    lateinit var availableFP: List<String> //variable to hold national ids available fingerprints if any

    /**
     * Capture presenter for the current scan. setFingerprintDevice and recheckMorphoandcapture
     * replace it with a PB, Mantra or enroll presenter, and callVerify reads its imageArray. It
     * stays null until the first capture, which is why callVerify reads imageArray through a safe
     * call before encoding.
     */
    var Temppresenter: EnrollContract.Presenter? = null

    /**
     * True while the fingerless flow still needs its opening request. It is set after NIDA007 and
     * cleared after NIDA009. While it is true, nidaFingerLess sends an empty answer at once
     * instead of rendering a question, and the value also travels inside every alternate-biometric
     * request.
     */
    var isFirstRequestFLess = false

    /**
     * Tells nidaFingerLess whether the latest reply answers a submitted answer, so pass or fail is
     * shown, or carries a question, so the question is shown. The confirm button flips it: it
     * becomes true right after an answer is sent and false again when the user moves on to the
     * next question.
     */
    var isRequestSubmittedFLess = false

    /**
     * Counts automatic resends after NIDA011. The check is '> 3' before incrementing, so the first
     * four consecutive NIDA011 replies resend (the counter goes 1 to 4), and the fifth shows the
     * try-again dialog and resets the counter to 0.
     */
    var retryCountNIDA011 = 0

    /**
     * Request code taken from the question reply's rqCode. nidaVevificationFPless sends it back in
     * each following alternate-biometric request.
     */
    var fLessReqCode =""

    /**
     * Copy of the forlogin argument of the latest CallRetailerDeviceDetails call. When it is true,
     * a successful device-details reply also deletes the locally stored fingerprint data.
     * ValidateandSendDeviceDetails passes true, and the launch checks in onViewCreated pass false.
     */
    var DeviceDetailsCapturedAgterReg = false

    /**
     * Finger code R1..R5 or L1..L5, matching fp1..fp10 in the finger dialog. It defaults to R1, is
     * sent as the finger of the NIDA request, and verifyNida saves it as the parent finger.
     */
    var SelectedFinger = "R1"

    /** [SelectedFinger] under the name the finger selection listener reads. */
    val selectedFinger: String
        /**
         * Both properties would compile to a JVM getter named getSelectedFinger, so the JvmName
         * gives this one a distinct name and avoids a platform declaration clash.
         */
        @JvmName("selectedFingerAlias") get() = SelectedFinger

    /**
     * Set only by a NIDA006 reply and reset to false before every other non-success status in
     * handleResultNIDA. While it is true, the three-argument error dialog reopens finger selection
     * on dismiss, and the finger dialog limits choices to availableFP.
     */
    var isDefectFP = false //variable to check if there is any defect in the fingerprint

    /**
     * Reader handle from the ProcessInfo singleton, set by openConnection. closeConnection
     * dereferences it with !!, so ShowFingerSelection checks it for null before calling
     * closeConnection.
     */
    private var morphoDevice: MorphoDevice? = null

    /**
     * Scan state flag. It is 1 once a MorphoDevice connection has been opened for capture, and 10
     * after a successful verification or on resume of an onboarded user. ShowFingerSelection stops
     * the presenter and closes the device only when the flag is 1.
     */
    private var scanInitiated = 0 //used to check if scan has been initiated when closing dialog

    /**
     * Numeric app version from retrievePureNumericVersion, or an empty string when that returns
     * null. It is shown as the AV part of error dialogs, and an empty value suppresses that
     * suffix.
     */
    var appversion =""

    /**
     * Base64 text of the captured image. callVerify fills it, and verifyNida strips line
     * separators from it before building the request.
     */
    var CaptureImage =""

    var verifyFPcount = 0

    /**
     * Countdown returned by displayCircularProgressBar when the progress overlay is shown. Each
     * reply handler hands it back when hiding the overlay, so the timer of the latest request is
     * the one stopped.
     */
    var verifyFPCountTimer: CountDownTimer? = null

    /**
     * Reader type code. setFingerprintDevice overwrites it with getDeviceDetail before a capture,
     * and recheckMorphoandcapture compares the stored value with the DeviceType values. A
     * getDeviceDetail result of '0' is handled as a disconnected reader.
     */
    var fpDeviceType = "8797"

    /**
     * Lazy, so the presenter is built on first use, once the fragment can reach the activity
     * navigator, the service parameters and apiTileNames. The tiledPresenter property and
     * getTiledPresenter both read this one delegate, so they return the same instance.
     */
    private val tiledPresenterDelegate = lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(
                this.fromMainActivity { it.navigator },
                this.fromServices { it.parameters }
            ),
            apiTileNames
        )
    }

    /**
     * Read from the cached agent app configs in onViewCreated, with a null value giving false.
     * setFingerprintDevice and recheckMorphoandcapture pick the PB reader only when this is true.
     */
    var pbKillSwitch = false

    /**
     * Same as pbKillSwitch, for the Mantra reader: a null config value gives false, and only true
     * lets a Mantra device be used.
     */
    var mantraKillSwitch = false

    /**
     * Set when the visible menu names include the package-selling shop API. onViewCreated then
     * calls updateBuyBundle once, after the tile loop.
     */
    var isBuyBundleAvailable = false

    companion object {
        private const val TAG = "MoneyFragment"
        /**
         * Logs and returns a new instance. The fragment takes no arguments, so nothing is put in a
         * Bundle.
         */
        fun newInstance(): MoneyFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return MoneyFragment()
        }
    }

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * Turns saved tile state back into a list by splitting on commas: 'a,b' gives [a, b], and an
     * empty string gives a list holding one empty string, not an empty list.
     */
    override val deserializeState: (String) -> List<String>
        get() = { it.split(",") }

    /**
     * Menu names from the cached service parameters. The !! throws NullPointerException when
     * visibleMenuItems is null, and map copies the names into a new list on each read.
     */
    override val apiTileNames: List<String>
        get() = fromServices { it.parameters?.visibleMenuItems }!!.map { it }

    /**
     * Ignores the list it is given and always returns the shared, lazily built presenter, so every
     * call gets the same instance.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. A null inflater makes this return null.
        return inflater?.inflate(R.layout.money_fragment, container, false)
    }

    /**
     * Throws if read before onCreateView or after the view is destroyed, because view is null at
     * those times.
     */
    override val grid: GridLayout
        get() = view!!.money_grid

    /**
     * Reading this throws NotImplementedError. The tab lays out only grid, and the two getters
     * below throw in the same way.
     */
    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    /**
     * The JvmName keeps the generated getter apart from the private getTiledPresenter function,
     * which would otherwise have the same JVM signature.
     */
    @get:JvmName("tiledPresenterByDelegate")
    private val tiledPresenter: TiledPresenter by tiledPresenterDelegate

    /**
     * Error code 0 starts verification of the captured image through callVerify, but only while
     * the fragment still has a context. Any other code is ignored here.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            if (context != null) {
                callVerify()
            }
        }
    }

    /**
     * Order matters here. The init calls come first because preferences, gaConfig and the
     * interactors are read further down. super.onViewCreated runs last, after tiles, labels and
     * listeners are in place.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Configure Services
        fromServices { initApi() }
        fromServices { initStorage() }
        fromServices { initLoginInteractor() }
        fromServices { initAgentInteractor() }
        fromServices { initMainAgentInteractor() }
        fromServices { initDepositInteractor() }
        fromServices { initEventInteractor() }
        fromServices { initGaConfig() }
        fromServices { initLabelInteractor() }
        fromServices { initWhitelistInteractor() }
        fromServices { initRetailerInteractor() }
        fromServices { initBalanceInteractor() }
        fromServices { initBundleInteractor() }
        fromServices { initSubscriberInteractor() }
        fromServices { initMerchantInteractor() }
        fromServices { initMinorInteractor() }
        fromServices { initEntityOnboardingInteractor() }
        fromServices { initDiplomatInteractor() }
        fromServices { initMorphoInteractor() }
        fromServices { initMantraInteractor() }
        // Starts the background IP lookup. Its result is written to preferences when the task
        // finishes, independently of the rest of this method.
        CallCheckMyIP(requireContext()).execute()
        // '1.5.96' is passed to retrievePureNumericVersion as it stands. A null result becomes an
        // empty string, which suppresses the [AV ... MC ...] suffix in ShowErroDialog.
        appversion=retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96").orEmpty()
        Log.e("retrieveEventType",fromServices { preferences.retrieveEventType() }+"----"+fromServices { gaConfig.enableGA })
        val inputCaption = requireView().findViewById<TextView>(R.id.nida_input_caption)
        inputCaption.setText("NIDA ID")
        //Getting KillSwitches:
        pbKillSwitch = if (fromServices { getCachedParameters.agentAppConfigs!!.pbKillSwitch } != null)
            fromServices { getCachedParameters.agentAppConfigs!!.pbKillSwitch }!! else false
        mantraKillSwitch = if (fromServices { getCachedParameters.agentAppConfigs!!.mantraKillSwitch } != null)
            fromServices { getCachedParameters.agentAppConfigs!!.mantraKillSwitch }!! else false
        // API Views
        for (apiName in apiTileNames) {
            when (apiName) {
                resources.getString(R.string.api_name_tigo_agent_shop) -> {
                    val tigoAgentShopTile = requireView().findViewById<Tile>(R.id.tigo_agent_shop)
                    tigoAgentShopTile.visibility = View.VISIBLE
                }
                resources.getString(R.string.api_name_tigo_shop_sell_tigo_packages) -> {
                    isBuyBundleAvailable = true
                }
                resources.getString(R.string.api_name_agent_simswap_eligibility) -> requireView().findViewById<Tile>(R.id.simswap_tile).visibility = View.VISIBLE
                resources.getString(R.string.api_name_agent_sim_upgrade) -> requireView().findViewById<Tile>(R.id.simupgrade_tile).visibility = View.VISIBLE
                resources.getString(R.string.api_name_merchant_tile), resources.getString(R.string.api_name_agent_minor_tile) -> {
                    checkWhitListTiles()
                }
            }
        }

        // Done after the loop, so the bundle cache is read or a bundle request made only once,
        // however many names set the flag.
        if (isBuyBundleAvailable) {
            updateBuyBundle()
        }

        // Logged-out users skip the label logic and only refresh the dynamic texts from labels
        // already held in the services.
        if (fromServices { !preferences.retrieveisUserLoggedOut() }) {
            // Request fresh labels unless the stored ones can be reused
            val shouldUpdateLabels = !(fromServices { HasAgentScreenLabels(it) }
                    && fromServices { encryptedLabelsJson }.isNotEmpty()
                    && fromServices(HasAgentScreenLabelsDate)
                    && fromServices(HasAgentScreenLabelsDateText)
                    && CompareDates(getCurrentTime(), fromServices { preferences.retrieveAgentScreenLabelsDate() }) > 0L)
            // Stored labels are reused only when all four presence checks hold and
            // CompareDates(now, saved refresh date) is positive. Any missing part, or a result of
            // zero or less, requests fresh labels from the server.
            if (shouldUpdateLabels) {
                getAgentScreenLabels()
            } else {
                try {
                    // The stored copy is AES text. It is decrypted, checked as JSON by JSONObject,
                    // then mapped to ResponseLabelData by Jackson. Any failure lands in the catch,
                    // so a bad copy never reaches agentScreenLabels.
                    val decryptedString = AESUtils.decrypt(fromServices { encryptedLabelsJson })
                    val objectMapper = ObjectMapper()
                    val jsonNode = objectMapper.readTree(JSONObject(decryptedString).toString())
                    val data = objectMapper.treeToValue(jsonNode, ResponseLabelData::class.java)
                    fromServices { agentScreenLabels = data }
                    updateUIDynamicData()
                } catch (e: Throwable) {
                    // Blanks the stored labels and their date. No request is sent from here, and
                    // updateUIDynamicData is skipped on this path.
                    fromServices { preferences.saveAgentScreenLabels("") }
                    fromServices { preferences.saveAgentScreenLabelsDate("") }
                    Log.e("My App Error", "Could not parse malformed JSON: \"" + e.message + "\"")
                }
            }
        } else {
            updateUIDynamicData()
        }

        // Reads the NIDA number typed on the scan panel. The cast and the !! throw if
        // main_agent_scan_input is not in the layout.
        requireView().findViewById<Button>(R.id.main_agent_verify_scan_verify).setOnClickListener { view ->
            RequestVerifyNidaNumberValidityMnoly((requireView().findViewById<View>(R.id.main_agent_scan_input) as EditText?)!!.text.toString())
        }
        // The scan button and the scan image both start the same registration flow.
        requireView().findViewById<Button>(R.id.reg_agent_verify_scan).setOnClickListener { scanStart() }
        requireView().findViewById<ImageView>(R.id.reg_scan_image).setOnClickListener { scanStart() }
        val check_balance = requireView().findViewById<LinearLayout>(R.id.check_balance)
        check_balance.setOnClickListener(object : DebouncedOnClickListener({
            runOnWorkerThread({ },{ requireActivity().getDisposables()!!.add(it) })
        }) {
            override fun onDebouncedClick(v: View?) {
            }
        })

        val subscriberList = requireView().findViewById<LinearLayout>(R.id.check_subscriber_list)
        // Drops the first three characters of the stored MSISDN before saving it, so
        // '123456789012' becomes '456789012'. A number shorter than three characters throws
        // StringIndexOutOfBoundsException.
        subscriberList.setOnClickListener {
            val msisdn = fromServices { preferences.retrieveMsisdn() }
            val msisdnfiltered = msisdn.substring(3, msisdn.length)
            fromServices(FlMsisdnSetter(msisdnfiltered))
            fromMainActivity(this, GoToAgentSubscriberList)
        }

        // Device details go out at app launch only when the launch switch is on and the details
        // have not been sent yet.
        if (fromServices(IsAppLaunchEvent) && fromServices(AgentOrStaffLaunchKillSwitch) && !fromServices(IsDeviceDetailsSent)) {
            CallRetailerDeviceDetails(false)
        }

        // With the launch switch on, a Home Screen app-launch event is logged with the device
        // serial and the MSISDN minus its first three characters.
        if (fromServices(AgentOrStaffLaunchKillSwitch)) {
            val retailermsisdn = fromServices { preferences.retrieveMsisdn() }
            val msisdnTrim: String = retailermsisdn.substring(3, retailermsisdn.length)
            fromServices {
                gaConfig.logEventTrigger(
                        "Home Screen",
                        Build.SERIAL,
                        requireContext(),
                        getTrimmedMSISDN(msisdnTrim),
                        "Tigo Shop",
                        "App Launch",
                        getTrimmedMSISDN(msisdnTrim)
                )
            }

            if (fromServices(IsAppLaunchEvent) && !fromServices(IsDeviceDetailsSent)) {
                CallRetailerDeviceDetails(false)
            }
        }

        // Marks the first launch as done, clears the activity's loading state and reveals the
        // diplomat tile when it applies, all before handing over to the base class.
        fromServices { firstLaunch = false }
        fromMainActivity { hideLoading() }
        checkDiplomatVisibility()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Shows the merchant, entity onboarding and minor tiles from whitelist data. A stored copy is
     * reused when all four presence checks pass and CompareDates(saved sync date, now) is at most
     * 86400. Otherwise the stored data is blanked and a fresh request is made, and the success
     * handler redraws the fragment.
     */
    private fun checkWhitListTiles() {
        // Request the whitelist again unless a recent stored response can be reused
        if (!(fromServices(HasWhiteListData)
                        && fromServices(HasWhiteListDataLength)
                        && fromServices(HasWhiteListSyncDate)
                        && fromServices(HasWhiteListSyncDateLength)
                        && CompareDates(fromServices { preferences.retrieveWhiteListSyncDate() }, getCurrentTime()) <= 86400)) {
            // Kept so that handleWhitelistedError can put the old data back if the request fails,
            // because the stored copy is blanked on the next line.
            previousWhiteListData = fromServices { preferences.retrieveWhiteListData() }
            fromServices { preferences.saveWhiteListData("") }
            requireView().findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE
            val msisdn = fromServices { preferences.retrieveMsisdn() }
            val agentWhitelistedRequest = AgentWhitelistedParameters(msisdn)
            // The reply is observed on the main thread because both handlers touch the fragment's
            // views and state.
            val response = fromServices { addModifyEmailInterator }.AgentWhitelistedDetalis(agentWhitelistedRequest).observeOn(AndroidSchedulers.mainThread())
            response.subscribe(this::handleWhitelisteResponse, this::handleWhitelistedError)
        } else {
            // Cached branch: the data is decrypted, checked as JSON, mapped to
            // AgentWhitelistedResponse and stored in the services for the tile checks below.
            val decryptedString = AESUtils.decrypt(fromServices { preferences.retrieveWhiteListData() })
            val objectMapper = ObjectMapper()
            val jsonNode = objectMapper.readTree(JSONObject(decryptedString).toString())
            val response = objectMapper.treeToValue(jsonNode, AgentWhitelistedResponse::class.java)
            fromServices { whiteListData = response }
            if (fromServices { preferences.retrieveWhiteListData() } != null) {
                for (apiName in apiTileNames) {
                    if (apiName == resources.getString(R.string.api_name_merchant_tile)) {
                        // The merchant tile and the entity onboarding tile both depend on the
                        // merchant menu name. Each is shown only when its whitelist section exists
                        // and has entries, and is set to GONE otherwise.
                        if (fromServices(HasMerchantOnboarding) && fromServices(HasMerchantOnboardingEntries)) {
                            val tigoMerchantTile = requireView().findViewById<Tile>(R.id.tigo_merchant)
                            tigoMerchantTile.visibility = View.VISIBLE
                        } else {
                            val tigoMerchantTile = requireView().findViewById<Tile>(R.id.tigo_merchant)
                            tigoMerchantTile.visibility = View.GONE
                        }

                        // Entity Onboarding hideaway
                        if (fromServices(HasEntityOnboarding) && fromServices(HasEntityOnboardingEntries)) {
                            val EntityOnboardingTile = requireView().findViewById<Tile>(R.id.entity_Onboarding_tile)
                            EntityOnboardingTile.visibility = View.VISIBLE
                        } else {
                            val EntityOnboardingTile = requireView().findViewById<Tile>(R.id.entity_Onboarding_tile)
                            EntityOnboardingTile.visibility = View.GONE
                        }
                    }
                    if (apiName == resources.getString(R.string.api_name_agent_minor_tile)) {
                        // The minor tile needs both whitelist data in the services and minor
                        // registration entries.
                        if (fromServices { whiteListData } != null && fromServices(HasMinorRegistrationEntries)) {
                            val tigoMerchantTile = requireView().findViewById<Tile>(R.id.minor_tile)
                            tigoMerchantTile.visibility = View.VISIBLE
                        } else {
                            val tigoMerchantTile = requireView().findViewById<Tile>(R.id.minor_tile)
                            tigoMerchantTile.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun handleWhitelisteResponse(responseStatus: AgentWhitelistedResponse) {
        // Only a case-insensitive 'Ok' status is acted on. The data is saved, the sync date is
        // stamped, and the status and certificate message are updated; any other status changes
        // nothing here.
        if (responseStatus.Status.equals("Ok", true)) {
            fromServices { setWhiteListData(responseStatus) }
            fromServices(WhitelistSaveAction(responseStatus))
            fromServices(WhitelistSyncDateAction)
            fromServices { setAgentWhitelistStatus(responseStatus.Status) }
            fromServices { setCertMessage() }

            // Detach destroys this fragment's view and attach recreates it, so onCreateView and
            // onViewCreated run again and the tiles are rebuilt from the data just saved. Each
            // transaction is committed separately and runs asynchronously.
            val fragments = activity.supportFragmentManager.fragments

            // Detach and re-attach to redraw the money tiles
            for (i in fragments.indices) if (fragments[i] is MoneyFragment) {
                fragments[i].fragmentManager!!.beginTransaction().detach(fragments[i]).commit()

                fragments[i].fragmentManager!!.beginTransaction().attach(fragments[i]).commit()
            }

        }
    }

    private fun checkDiplomatVisibility() {
        // The diplomat tile is shown only when the stored MSISDN equals one of the diplomat
        // numbers exactly. If nothing matches, the tile keeps the visibility set in the layout.
        val mob = fromServices { preferences.retrieveMsisdn() }

        val diplomatlist: ArrayList<String> = fromServices(DiplomatNumbers)

        diplomatlist.forEach {
            if (it == mob) {
                val diplomatTile: Tile = this.view.findViewById(R.id.diplomat)
                diplomatTile.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows service pop-ups for non-NIDA users according to their user-type flags. Nothing happens
     * unless isNonNidaUser is true.
     */
    fun CheckNONNidaPopUp() {
        if (fromServices { isNonNidaUser }) {
            // && binds tighter than ||, so this reads as: (utilitiesUserType is non-null and true)
            // or the SME type or the normal type. Any of the three enters the utilities branch.
            if (fromServices { utilitiesUserType } != null && fromServices { utilitiesUserType } || fromServices { utilitiesSmeUserType } || fromServices { utilitiesNormalUserType }) {
                // Pop-ups by utility type show only for non-linked users. The nidaIfms and
                // eluckyIfms pop-ups below are checked separately, so more than one group can
                // appear.
                if (fromServices { nonPesaLinkedUserType } != null && fromServices { nonPesaLinkedUserType }) {
                    fromServices { showPopUpUtilitiesByType() }
                }
                if (fromServices { nidaIfmsUserType }) {
                    fromServices { showPopUpNida() }
                    fromServices { showPopUpNidaifms() }
                }
                if (fromServices { eluckyIfmsUserType }) {
                    fromServices { showPopUpeluckyifms() }
                    fromServices { showPopUpeluckycash() }
                }
            } else if (!fromServices { bancaUserType } && (fromServices { azamtvbuquetType } == null || !fromServices { azamtvbuquetType })
                && (fromServices { zukuboquetType } || fromServices { luninguboquetType })) {
                // When both bouquet types are true, the combined pop-up is shown. Otherwise the
                // single bouquet pop-up is shown, followed by the midnight warning when the
                // activity reports it as displayed.
                if (fromServices { zukuAzamBouquetType } && fromServices { amazingLuninguBouquetType }) {
                    fromServices { showPopUpZukuAzam() }
                } else {
                    fromServices { showPopUpZukuLuninguBuquet() }
                    if (fromMainActivity { isMidnightCutWarningDisplayed }) {
                        fromMainActivity { showMidNightCutWarningPopup() }
                    }
                }
            }
        }
    }

    /*
     scan and start
  */
    private fun scanStart() {
        // Marks the self-registration flow as mandatory before any check, so these flags stay set
        // even when the number is then rejected.
        fromServices { setMandatoryFunctionFlow(true) }
        fromServices { setMandatoryFunction("SelfRegistration") }


        val progress: TextView = view.findViewById(R.id.reg_nida_id_input)

        // Empty input and input shorter than 20 characters both get the invalid-NIDA dialog, shown
        // before any finger is picked.
        if (progress.text.toString().length == 0) {
            var errorMsg = getString(R.string.invalid_nida)
            ShowErroDialog(errorMsg, "", "")
        } else {
            val incr = view.findViewById<TextView>(R.id.reg_nida_id_input)

            if (incr.text.toString().length < 20) {
                var errorMsg = getString(R.string.invalid_nida)
                ShowErroDialog(errorMsg, "", "")
            } else {
                try {
                    val str =
                        view.findViewById<TextView>(R.id.reg_nida_id_input).text.toString()

                    // The first eight digits are checked as year, month and day
                    val year = Integer.parseInt(str.substring(0, 4))
                    val month = Integer.parseInt(str.substring(4, 6))
                    val date = Integer.parseInt(str.substring(6, 8))
                    // Index 18 holds a single digit that must be between 1 and 3. For example, a
                    // number starting '19900512' gives year 1990, month 05 and day 12, all in
                    // range. A non-digit in any of these slices throws NumberFormatException,
                    // which ends in the invalid-NIDA dialog.
                    val mo = Integer.parseInt(str.substring(18, 19))

                    // Only in-range values store the typed number as the ID proof number. The
                    // finger dialog opens in both branches, so the range check decides only
                    // whether the number is stored.
                    if (year >= 1900 && year <= 2019 && month >= 1 && month <= 12 && date >= 1 && date <= 31 && mo >= 1 && mo <= 3) {
                        fromServices {
                            setIDProofNumber(this@MoneyFragment.view.findViewById<TextView>(R.id.reg_nida_id_input).text.toString())
                        }
                        ShowFingerSelection()
                    } else {
                        ShowFingerSelection()
                    }
                } catch (e: Exception) {
                    var errorMsg = getString(R.string.invalid_nida)
                    ShowErroDialog(errorMsg, "", "")
                }
            }
        }
    }

    /*
     * Picks the fingerprint device to use and starts the capture
     */
    internal fun setFingerprintDevice() {


        // A cached PIN-value flag sends capture straight to the activity's MorphoDevice setup,
        // without detecting the reader. Otherwise the reader type is read from the device and
        // tried in this order: PB if its switch is on, Mantra if its switch is on, MorphoDevice,
        // and finally a no-device dialog.
        if (context!!.fromServices { getCachedPinValueFp() }) {
            fromMainActivity {
                initiateMorphoDevicetoUsefromMoney(10, this@MoneyFragment)
            }
        } else {
            fpDeviceType = getDeviceDetail(context!!)

            // '0' from getDeviceDetail is handled as a disconnected reader, and the method stops
            // here.
            if (fpDeviceType.equals("0")) {
                var errorMsg = getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED)
                ShowErroDialog(errorMsg, "", "")
            } else {
                if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                    // The PB presenter is not built on 64-bit devices. The dialog shows the app
                    // version and '64-Bit not Supported' as its code.
                    if (is64Bit()) {
                        var errorMsg = getString(R.string.no_device_found)
                        ShowErroDialog(errorMsg, appversion, "64-Bit not Supported")

                    } else {
                        // processFingerCapture starts the capture. The presenter holds this
                        // fragment as its view, so images and results come back through the
                        // EnrollContract.View methods below.
                        Temppresenter = PBFingerprint(
                            context,
                            view = this,
                            operationType = OperationType.SELF_REGISTRATION.value
                        )
                        Temppresenter!!.processFingerCapture()
                    }
                } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value
                ) {
                    Temppresenter = MantraFingerPrint(
                        context,
                        view = this,
                        operationType = OperationType.SELF_REGISTRATION.value
                    )

                    Temppresenter!!.processFingerCapture()
                } else if (fpDeviceType == DeviceType.MORPHO.value) {
                    fromMainActivity {
                        initiateMorphoDevicetoUsefromMoney(
                            10,
                            this@MoneyFragment
                        )
                    }
                } else {
                    var errorMsg = getString(R.string.no_device_found)
                    ShowErroDialog(errorMsg, "", "")
                }
            }
        }
    }

    /**
     * Restarts capture on an attached fragment. Unlike setFingerprintDevice, it compares the
     * stored fpDeviceType while ignoring case and does not query the reader again, so a type
     * matching none of the branches starts nothing.
     */
    fun recheckMorphoandcapture() {
        if (null != context) {
            if (fromServices { getCachedPinValueFp() }) {
                // On the MorphoDevice paths the USB connection is opened and scanInitiated is set
                // to 1 before capture, so a later ShowFingerSelection knows to stop it.
                Temppresenter = MainEnrollTigoPesaPresenter(this, "reg")
                openConnection()
                scanInitiated = 1
                Temppresenter!!.processFingerCapture()
            } else {
                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {
                    Temppresenter = PBFingerprint(
                        context,
                        view = this,
                        operationType = OperationType.SELF_REGISTRATION.value
                    )
                    // Hides the keyboard from the NIDA input before capture starts.
                    val inputService =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val nidaInput: AutoCompleteTextView = this.view.findViewById(R.id.nida_id_input)
                    inputService.hideSoftInputFromWindow(nidaInput.windowToken, 0)

                    Temppresenter!!.processFingerCapture()
                } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)
                ) {
                    Temppresenter = MantraFingerPrint(
                        context,
                        view = this,
                        operationType = OperationType.SELF_REGISTRATION.value
                    )

                    val inputService =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val nidaInput: AutoCompleteTextView = this.view.findViewById(R.id.nida_id_input)
                    inputService.hideSoftInputFromWindow(nidaInput.windowToken, 0)

                    Temppresenter!!.processFingerCapture()
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {
                    Temppresenter = MainEnrollTigoPesaPresenter(this, OperationType.REGISTRATION.value)
                    openConnection()
                    scanInitiated = 1
                    Temppresenter!!.processFingerCapture()
                }

            }
        }
    }

    /**
     * parseActivityResult returns null for results that do not come from the barcode scanner, and
     * those are ignored here. Null contents means the user cancelled the scan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            if (scanResult.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                val reg_nida_id_input: TextView =
                    view.findViewById(R.id.reg_nida_id_input)
                // Puts the scanned text into the registration NIDA field, then lets the services
                // split the barcode number.
                reg_nida_id_input.setText(scanResult.contents)
                fromServices { splitBarCodeNumnber() }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun callVerify(){

        // Both verify flags are set before the image check, so they stay set even when the method
        // stops at the missing-image dialog.
        fromServices { callVerifyFirst.value = true }
        fromServices { callVerifySecond.value = true }
        if (Temppresenter?.imageArray == null) {
            ShowErroDialog("Please scan the fingerprint.","","")
            return
        }
        // Base64.DEFAULT breaks the output into lines, and verifyNida removes those line breaks
        // before building the request.
        CaptureImage = Base64.encodeToString(Temppresenter!!.imageArray, Base64.DEFAULT)

        Log.e("Captured Image","Captured----->"+CaptureImage.length)

        // The check needs a non-empty image and a non-empty NIDA field. A field of 1 to 19
        // characters is rejected just below with the same invalid-NIDA message.
        if (CaptureImage.isNotEmpty() && view!!.findViewById<TextView>(R.id.reg_nida_id_input).text.toString().isNotEmpty()){

            if(Temppresenter!!.imageArray == null){
                ShowErroDialog("Please scan the fingerprint.","","")
                return
            }

            if (view!!.findViewById<TextView>(R.id.reg_nida_id_input).text.toString().length < 20){
                ShowErroDialog(getString(R.string.invalid_nida), "","")
                return
            }

            // The ID proof number is stored with its dashes; verifyNida removes dashes only in the
            // request it sends.
            fromServices { IDProofNumber = this@MoneyFragment.view!!.findViewById<TextView>(R.id.reg_nida_id_input).text.toString() }
            Log.e("Captured Imahe","Captured----->"+CaptureImage.length)

            verifyNida()
        }else{
            ShowErroDialog(getString(R.string.invalid_nida), "","")
        }
    }

    /**
     * Sends the fingerprint and NIDA number for checking. The chosen finger is saved in the
     * services cache and in preferences first, so later steps read the same finger as the request.
     */
    internal fun verifyNida() {
        fromServices { callVerifyFirst }
        fromServices { cachedParentSelectedFinger = SelectedFinger }
        fromServices { preferences.saveParentFinger(SelectedFinger) }
        Log.e("IndexFinger----",SelectedFinger)
        val mblNumber = fromServices { cachedRetailerMsisdn }

        val stringLength = mblNumber.length
        // Drops the first three characters of the cached retailer MSISDN. getTrimmedMSISDN trims
        // the rest again when the request is built.
        val accNumber = mblNumber.substring(3,stringLength)

        if("".isNotEmpty()){
            if("" == view!!.findViewById<TextView>(R.id.reg_nida_id_input).text.toString()){
                CaptureImage = ""
            }
        }

        view!!.findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE

        // Shows the countdown overlay and keeps its timer, so whichever reply handler runs can
        // stop it.
        verifyFPCountTimer = context!!.displayCircularProgressBar(true,
            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view!!.findViewById<TextView>(R.id.progressCountDown),
            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
            view!!.findViewById<ProgressBar>(R.id.progressbar))

        var idProofNumber = view!!.findViewById<TextView>(R.id.reg_nida_id_input).text.toString()
        // Dashes are removed for the request only, so '1234-5678' becomes '12345678'.
        var IDProofNumber = idProofNumber.replace("-","")

        // The request expects the Base64 image on a single line
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")

        Log.e("Capture Image->", " " + CaptureImage.length)

        // The finger code, the single-line image, the dash-free number, the trimmed account number
        // and the stored user name come from this screen and the services. The other arguments are
        // fixed strings passed as they stand.
        val nidaparam = NIDAValidateRequestParameters(SelectedFinger,CaptureImage,"8",IDProofNumber,"4","RAW","testone","TPESA","NIDA",accNumber.getTrimmedMSISDN(),fromServices { preferences.retrieveUserName() },"AGENT-ONBOARDING","")

        var rx_observable: Observable<ResponseStatusNIDA?> = fromServices { fingerPrintInteractor }.VerifyNIDA(nidaparam)
            .observeOn(AndroidSchedulers.mainThread())
        // Both the reply and the error arrive on the main thread, where handleResultNIDA and
        // handleResultsNIDAError hide the overlay and update views.
        rx_observable.subscribe(this::handleResultNIDA, this::handleResultsNIDAError)
    }

    private fun handleResultsNIDAError(t: Throwable) {      // Show relevant Error messages according to failure

        // Acts only while the fragment has an activity and a loading view. An HttpException hides
        // the overlay with no dialog, and a message containing 'session' goes to
        // re-authentication. Any other message, or none at all, hides the overlay and shows the
        // generic ENGRAFI error.
        Log.e("APP-LOG", "verifyNida- handleResultsNIDAError")
        if (activity != null) {
            if (view!!.findViewById<RelativeLayout>(R.id.loadingview) != null) {
                if (t is HttpException) {
                    try {
                        fromServices { it.logEvent("verify_NIDA_HTTPException") }
                        displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                                view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                view!!.findViewById<TextView>(R.id.progressCountDown),
                                view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                                view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                        (view!!.findViewById<RelativeLayout>(R.id.loadingview)).visibility = View.GONE
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices { it.logEvent("verify_NIDA_IOException") }
                        displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                                view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                view!!.findViewById<TextView>(R.id.progressCountDown),
                                view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                                view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                        (view!!.findViewById<RelativeLayout>(R.id.loadingview)).visibility = View.GONE
                        e.printStackTrace()
                    }
                } else if (t.message != null) {
                    if (!getActivity()!!.isFinishing()) {
                        if (t.message.toString().contains("session", true)) {
                            // Session errors are passed to NidaErrorAuthenticateAction with this
                            // fragment. The progress overlay is not hidden on this path.
                            fromServices(NidaErrorAuthenticateAction(this@MoneyFragment))
                        } else {
                            fromServices { it.logEvent("verify_NIDA_serverError") }
                            displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                                    view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                    view!!.findViewById<TextView>(R.id.progressCountDown),
                                    view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                                    view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                            (view!!.findViewById<RelativeLayout>(R.id.loadingview)).visibility = View.GONE
                            if (!activity!!.isFinishing()) {
                                val message = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                                ShowErroDialog(message!!, appversion, "En")
                            }
                        }
                    }
                } else {
                    fromServices { it.logEvent("verify_NIDA_failedDueToUnknownReason") }
                    displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                            view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                            view!!.findViewById<TextView>(R.id.progressCountDown),
                            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                            view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                    (view!!.findViewById<RelativeLayout>(R.id.loadingview)).visibility = View.GONE
                    if (!activity!!.isFinishing()) {
                        val message = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                        ShowErroDialog(message!!, appversion, "En")
                    }
                }
            }
        }
    }

    // Handle Response received from the Electronic KYC
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        // The overlay and loading view are hidden before any status is examined, so every branch
        // below starts from a cleared screen.
        if (activity != null) {
            if (view!!.findViewById<RelativeLayout>(R.id.loadingview) != null) {
                displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        view!!.findViewById<TextView>(R.id.progressCountDown),
                        view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                        view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                (view!!.findViewById<RelativeLayout>(R.id.loadingview)).visibility = View.GONE
                Log.e("APP-LOG", "verifyNida- handleResultNIDA")
                if (responseStatus != null) {
                    // SC0000 is the status handled as success here. The KYC details and status are
                    // saved to the services before any branch runs.
                    if ("SC0000".equals(responseStatus?.statusCode, ignoreCase = true)) {
                        val c = Calendar.getInstance()
                        val time = c.time
                        val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        val currentDateTimeString = sdf.format(time)

                        fromServices { it.kycNidaDetails(responseStatus) }
                        fromServices { it.kycNidaDetailsStatus(responseStatus) }
                        // 10 marks a finished verification, so ShowFingerSelection no longer tries
                        // to stop a running capture.
                        scanInitiated = 10
                        val isfamoco = fromServices { it.preferences.retrieveManufacturer() }
                        // Only a make containing "cyvanor" goes through the SIM and registration
                        // checks; any other make sends device details at once.
                        if (isfamoco.contains("cyvanor", ignoreCase = true)) {
                            // When isPostpaid() is true, isIswoworegistered picks between sending
                            // device details and creating the retailer. When it is false,
                            // isUserRegistered picks between sending device details and opening
                            // the dashboard directly.
                            val isprepaidsimavailable = fromServices { it.isPostpaid() }
                            if (isprepaidsimavailable) {
                                val isiswoworegistered = fromServices { it.isIswoworegistered() }
                                if (isiswoworegistered) {
                                    Log.e("APP-LOG", "verifyNida- handleResultNIDA-ValidateandSendDeviceDetails")
                                    ValidateandSendDeviceDetails()
                                } else {
                                    Log.e("APP-LOG", "verifyNida- handleResultNIDA-CreaterRetailerDetails")
                                    CreaterRetailerDetails()
                                }
                            } else {
                                val isuserregistered = fromServices { it.isUserRegistered() }
                                if (isuserregistered) {
                                    Log.e("APP-LOG", "verifyNida- handleResultNIDA-ValidateandSendDeviceDetails")
                                    ValidateandSendDeviceDetails()
                                } else {
                                    // Unregistered path: the registration panels are hidden and
                                    // the dashboard shown. The device, finger and call services
                                    // are then started before the session timeout is set up.
                                    if (view!!.findViewById<LinearLayout>(R.id.nida_verification_register) != null) {
                                        displayCircularProgressBar(context!!, false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                                                view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                                view!!.findViewById<TextView>(R.id.progressCountDown),
                                                view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                                                view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                                        (view!!.findViewById<LinearLayout>(R.id.nida_verification_register)).visibility = View.GONE
                                        (view!!.findViewById<CardView>(R.id.cv_fingerless_fp)).visibility = View.GONE
                                    }
                                    (view!!.findViewById<LinearLayout>(R.id.main_dashboard)).visibility = View.VISIBLE
                                    fromServices { it.checkDeviceAuto() }
                                    fromServices { it.clearFingerResource() }
                                    fromServices { it.checkActiveCallListening() }
                                    fromMainActivity { it.invokeSessionTimeOut() }
                                }
                            }
                        } else {
                            Log.e("APP-LOG", "verifyNida- handleResultNIDA-ValidateandSendDeviceDetails")
                            ValidateandSendDeviceDetails()
                        }
                    } else {
                        // Cleared first, so that only a NIDA006 reply leaves the three-argument
                        // dialog reopening finger selection.
                        isDefectFP = false
                        if("NIDA006".equals(responseStatus?.statusCode, ignoreCase = true)){
                            isDefectFP = true
                            // The finger list comes from fingerIndexes split on '|', so 'R1|L3'
                            // gives [R1, L3]. The error dialog's button then reopens the finger
                            // dialog limited to these fingers.
                            availableFP = responseStatus?.fingerIndexes!!.split("|")
                            val nidA_msg = getString(R.string.finger_mismatch_006)
                            ShowErroDialog(nidA_msg, appversion, responseStatus?.statusCode!!)
                        }else if ("NIDA007".equals(responseStatus?.statusCode, ignoreCase = true)) {
                            // NIDA007 starts the fingerless flow with the opening request, which
                            // sends an empty answer.
                            val nidA_msg = getString(R.string.fingerless_007)
                            ShowErroDialog(nidA_msg, appversion, responseStatus?.statusCode!!)
                            isFirstRequestFLess = true
                            nidaFingerLess(responseStatus!!)
                        } else if ("NIDA008".equals(responseStatus?.statusCode, ignoreCase = true)) {
                            val nidA_msg = getString(R.string.fingerless_008)
                            ShowErroDialog(nidA_msg, appversion, responseStatus?.statusCode!!)
                        } else if ("NIDA009".equals(responseStatus?.statusCode, ignoreCase = true)) {
                            // NIDA009 carries either a fingerless question or the result of an
                            // answer. nidaFingerLess decides which one from
                            // isRequestSubmittedFLess.
                            isFirstRequestFLess = false
                            nidaFingerLess(responseStatus!!)
                        } else if ("NIDA010".equals(responseStatus?.statusCode, ignoreCase = true)) {
                            val nidA_msg = getString(R.string.fless_max_try)
                            // NIDA010 shows the fless_max_try message in the dialog whose button
                            // only dismisses.
                            ShowErroDialogWithExit(nidA_msg, appversion, responseStatus?.statusCode!!)
                        } else if ("NIDA011".equals(responseStatus?.statusCode, ignoreCase = true)) {
                            // The counter is reset and the flag cleared before the dialog, so a
                            // later NIDA011 starts counting again from zero.
                            if (retryCountNIDA011 > 3){
                                retryCountNIDA011 =0
                                isRequestSubmittedFLess = false

                                val nidA_msg = getString(R.string.try_again)
                                ShowErroDialog(nidA_msg, appversion, responseStatus?.statusCode!!)
                            }else{
                                retryCountNIDA011 +=1
                                val submittedFLess = isRequestSubmittedFLess
                                retryAgain()
                                // A retry keeps the flag as it was, so a resent answer's result
                                // still renders as a result.
                                isRequestSubmittedFLess = submittedFLess
                            }
                        }else {
                            // errorMessageByCode is first tried with the status code; if it has no
                            // text for that code, the ENGRAFI code is used instead. For example,
                            // an unknown 'XYZ01' falls back to the generic message, while the
                            // dialog still shows 'XYZ01' as MC.
                            val message = errorMessageByCode(context!!, if (errorMessageByCode(context!!, responseStatus?.statusCode.toString()) == null) ErrorStatus.ENGRAFI.code else responseStatus?.statusCode.toString())
                            ShowErroDialog(message!!, appversion, responseStatus?.statusCode!!)
                        }
                    }
                } else {
                    // A null reply gets the generic message with 'En' as its code.
                    val message = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                    ShowErroDialog(message!!, appversion, "En")
                }
            }
        }
    }

    /**
     * Opens the USB reader named by the ProcessInfo serial number. A non-zero result closes the
     * device again and logs the error, and the second log line runs in either case.
     */
    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        var res: Int = morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().mSOSerialNumber, 0)
        if (res != 0) {
            closeConnection()
            Log.e("Error", "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d("Error", "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }

    fun closeConnection() {
        // Live acquisition is cancelled before the device is closed. morphoDevice!! throws if
        // openConnection never ran.
        morphoDevice!!.cancelLiveAcquisition()
        morphoDevice!!.closeDevice()
    }

    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {
        // Three states. The opening request sends an empty answer at once. After an answer has
        // been submitted, the reply's pass or fail result is shown and the answer box is locked.
        // Otherwise the reply's question is shown in both languages with an empty, editable box.
        // Trace: NIDA007 sends the empty answer, NIDA009 shows a question, the answer is sent, the
        // next NIDA009 shows the result, and 'next question' renders the question fields of that
        // same reply.
        if (isFirstRequestFLess) {
            nidaVevificationFPless("")
        }
        else if (isRequestSubmittedFLess){ //second pass
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = false
            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)

            // The result text compares prevAuthQuestionResult with 'Fail' or 'Pass', ignoring
            // case. Any other value leaves the status row as it was.
            if(responseStatus.prevAuthQuestionResult.equals("Fail", true)){
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(
                    R.string.wrong_answer)
            } else if(responseStatus.prevAuthQuestionResult.equals("Pass", true)){
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(
                    R.string.correct_answer)
            }
        }

        else { //first reply
            requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true

            inMainActivity { }
            requireView().findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.GONE

            requireView().findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText("")
            requireView().findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
            requireView().findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
            // rqCode!! throws if the question reply has no request code. The saved code goes into
            // every later answer request.
            fLessReqCode = responseStatus.rqCode!!
        }
        requireView().findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener { }
        // The listeners are set again on every call and capture this call's reply, so pressing the
        // button acts on the latest reply only.
        requireView().findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {
            val answer = requireView().findViewById<EditText>(R.id.nida_fl_answer)
            // The answer is trimmed and written back, so leading and trailing spaces are neither
            // sent nor shown.
            answer.setText( requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())
            val answerText = requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString()

            if (answerText.isNotEmpty() && answerText.isNotBlank()){
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow( requireView().findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)
                // While a result is shown, the button moves on: the flag is cleared and the same
                // reply is rendered again, this time as a question. Otherwise the answer is sent
                // and the flag is set, so the reply to it renders as a result.
                if (isRequestSubmittedFLess){
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                } else {
                    nidaVevificationFPless(answerText)
                    isRequestSubmittedFLess = true
                }

            } else {
                Toast.makeText(requireContext(), getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Resends whatever is in the answer box and marks the request as submitted; handleResultNIDA
     * restores the previous flag afterwards.
     */
    fun retryAgain() {
        val answerText = requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString()
        nidaVevificationFPless(answerText)
        isRequestSubmittedFLess = true
    }

    fun nidaVevificationFPless(answer: String) {

        // The retailer MSISDN loses its first three characters, and the NIDA number comes from the
        // services' getIDProofNumber.
        val dialing = fromServices(this) { it.cachedRetailerMsisdn }
        val dialledMsisdn = dialing.substring(3, dialing.length)
        val nidaNumber = fromServices(this) { it.getIDProofNumber }

        requireView().findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE

        fun verifyNIDAApi() {
            verifyFPCountTimer = requireContext().displayCircularProgressBar(
                true,
                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                requireView().findViewById<TextView>(R.id.progressCountDown),
                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                requireView().findViewById<ProgressBar>(R.id.progressbar)
            )
            // Same request as the fingerprint path, but with an empty finger and image, the
            // ALTERNATE_BIOMETRIC type, and the opening flag, request code and answer added at the
            // end.
            var nida: NIDAValidateRequestParameters = NIDAValidateRequestParameters(
                "",
                "",
                "8",
                nidaNumber,
                "4",
                "RAW",
                "testone",
                "TPESA",
                "ALTERNATE_BIOMETRIC",
                getTrimmedMSISDN(dialledMsisdn),
                fromServices(this) { it.preferences.retrieveUserName() },
                "AGENT-ONBOARDING",
                "",
                isFirstRequestFLess, fLessReqCode, answer
            )

            // The reply and the error go to the same handlers as the fingerprint request, so the
            // NIDA status routing there also drives the fingerless flow.
            fromServices(this) { it.fingerPrintInteractor }.VerifyNIDA(nida)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleResultNIDA(it) },
                    { handleResultsNIDAError(it) })
        }
        // The local function is called once, right after its definition.
        verifyNIDAApi()
    }

    override fun onResume() {
        super.onResume()
        // The session timer restarts every time the home tab comes back to the front.
        fromServices(this) { sessionTimer.reset() }
        // The home is in front again, so the phone is unlocked.
        if (fromServices(this, IsScreenLocked)) fromServices(this, UnlockScreen)

        (context as AppCompatActivity).supportActionBar?.setBackgroundDrawable(
                ColorDrawable(
                        context!!.resources.getColor(
                                R.color.blue
                        )
                )
        )

        if (context == null) {
            return
        }

        // Remote config is refreshed, and an expired session logs out, before any panel is chosen.
        fromServices(this) { firebaseConfig.fetchRemoteConfig() }
        if (fromServices(this) { userSession.isSessionExpired() }) {
            fromMainActivity(this) { logout() }
        }

        fromServices(this) { firebaseConfig.setCurrentScreen(this@MoneyFragment.context!!, "HomePage") }
        fromServices(this) { refreshAgentBalance() }
        fromMainActivity(this) { showBottomNavigation() }
        fromServices(this) { loadEventType() }
        Log.e("EventType: ", fromServices(this) { preferences.retrieveEventType() })


        // Registration panel, shown when NIDA verification is required and the user is not
        // onboarded. A stored NIDA ID is prefilled, the dashboard is hidden and the logout button
        // removed.
        if (fromServices(this) { preferences.retrieveIsNidaCheckRequire() }  && fromServices(this) { !preferences.retrieveIsonBoarded() }) {
            activity!!.getPreferences(Context.MODE_PRIVATE)

            if (fromServices(this) { preferences.retrieveRetailerNIDAID().isNotEmpty() }) {
                view!!.findViewById<TextView>(R.id.reg_nida_id_input).text = fromServices(this) { preferences.retrieveRetailerNIDAID() }
            }

            view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.GONE
            hideLogoutButton(context!!)

        }else if(fromServices(this) { preferences.retrieveIsonBoarded() }){
            // Onboarded user: the dashboard and logout button are shown, the inactivity timer
            // started and the cached fingerprint cleared. scanInitiated becomes 10, so no capture
            // is treated as still running.
            view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.GONE
            view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.VISIBLE
            showLogoutButton(context!!)
            fromServices(this) { startInactivityTimer() }
            fromServices(this) { clearCachedFingerprint() }
            scanInitiated = 10

            // The match ignores case, so "cyvanor" and "CYVANOR" also take this path.
            if(fromServices(this) { preferences.retrieveManufacturer() }.equals("Cyvanor",true)){
                // Pending retailer creation is checked before pending device details. With neither
                // pending, the dashboard tiles, balance, pending transactions and navigation menu
                // are refreshed.
                if (fromServices(this) { isRetailerDetailsPending }){
                    CreaterRetailerDetails()
                }else if(fromServices(this) { isDeviceDetailsPending }){
                    ValidateandSendDeviceDetails()
                }else{
                    if (view!!.findViewById<LinearLayout>(R.id.nida_verification_register) != null) {
                        view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.GONE
                        view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.GONE
                    }
                    view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.VISIBLE
                    fromServices(this) { loadDashboardTiles() }
                    fromServices(this) { refreshAgentBalance() }
                    fromServices(this) { syncPendingTransactions() }
                    fromMainActivity(this) { updateNavigationMenu() }
                }
            }else{
                // On any device that is not a Cyvanor, a verified fingerprint always leads to
                // device-details validation here.
                ValidateandSendDeviceDetails()
            }
        } else {
            // Copies the selected finger into the services cache through the selectedFinger
            // getter.
            fromServices(this){ cachedParentSelectedFinger = fromServices(this@MoneyFragment) { selectedFinger } }
            view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.GONE
            view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.VISIBLE
            showLogoutButton(context!!)
        }

        // Team leaders get the subscriber list and both registration tiles. Other users lose the
        // onboard and flactivity tiles, and the remaining tiles keep their layout visibility.
        if ((fromServices(this, IsTeamLeaderUser))) {
            view!!.findViewById<LinearLayout>(R.id.check_subscriber_list).visibility=View.VISIBLE
            view!!.findViewById<Tile>(R.id.registration_tile).visibility=View.VISIBLE
            view!!.findViewById<Tile>(R.id.re_registration_tile).visibility=View.VISIBLE
        } else {
            view!!.findViewById<Tile>(R.id.onboard_tile).visibility = View.GONE
            view!!.findViewById<Tile>(R.id.flactivity_tile).visibility = View.GONE
        }

        // This check runs after the branches above, so it wins over them. On a Cyvanor device with
        // NIDA verification enabled and no verified fingerprint, the registration panel is shown
        // even if the last else branch had already shown the dashboard.
        if ((fromServices(this) { preferences.retrieveIsNidaCheckRequire() })&&  fromServices(this) { preferences.retrieveManufacturer() }.equals("Cyvanor",true) && !fromServices(this) { preferences.retrieveIsonBoarded() }) {
            if (fromServices(this) { preferences.retrieveRetailerNIDAID().isNotEmpty() }) {
                view!!.findViewById<TextView>(R.id.reg_nida_id_input).text =fromServices(this) { preferences.retrieveRetailerNIDAID() }
            }

            view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.GONE
            hideLogoutButton(context!!)

        }
    }

    fun ShowErroDialog(message: String, av: String, mc: String) {
        var fullMessage = message

        // The suffix appears only when both parts are non-empty: ('Bad', '1.2', 'E1') gives 'Bad
        // [AV: 1.2 MC: E1]', while calls passing empty strings show the message alone.
        if(av.isNotEmpty() && mc.isNotEmpty()) {
            fullMessage += " [AV: $av MC: $mc]"
        }

        val layoutInflaterAndroid = LayoutInflater.from(context)
        val dseView = layoutInflaterAndroid.inflate(R.layout.dse_dialog, null)
        val alertDialogBuilder = AlertDialog.Builder(context).setView(dseView).setTitle("")
        // show() builds and displays the dialog in one step. The d.* synthetic lookups search the
        // dialog's window, which holds the content only after show().
        val alertDialog = alertDialogBuilder.show()
        val d: Dialog = alertDialog
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Touching outside does not close the dialog; only its button does.
        alertDialog.setCanceledOnTouchOutside(false);

            d.logo_image.visibility = View.GONE
        d.dsetitle.text = resources.getString(R.string.dear_customer)
        d.dsedescription.text = fullMessage
        d.dsetitle.setTypeface(d.dsetitle.typeface, Typeface.BOLD)
        d.dsedescription.setTextColor(android.graphics.Color.DKGRAY)
        d.dse_cancleprmotp.setBackgroundResource(R.drawable.confirm_button)
        // With a NIDA006 defect, the button first reopens the finger dialog and then dismisses
        // this one.
        dseView.dse_cancleprmotp.setOnClickListener {
            if(isDefectFP){
                ShowFingerSelection()
            }
            alertDialog.dismiss()
        }
    }

    /**
     * Same dialog as the three-argument ShowErroDialog, but its button only dismisses and never
     * reopens finger selection.
     */
    private fun ShowErroDialogWithExit(message: String, av: String, mc: String) {
        var fullMessage = message

        if(av.isNotEmpty() && mc.isNotEmpty()) {
            fullMessage += " [AV: $av MC: $mc]"
        }
        val layoutInflaterAndroid = LayoutInflater.from(context)
        val dseView = layoutInflaterAndroid.inflate(R.layout.dse_dialog, null)
        val alertDialogBuilder = AlertDialog.Builder(context).setView(dseView).setTitle("")
        val alertDialog = alertDialogBuilder.show()
        val d: Dialog = alertDialog
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        d.logo_image.visibility = View.GONE
        d.dsetitle.text = resources.getString(R.string.dear_customer)
        d.dsedescription.text = fullMessage
        d.dsetitle.setTypeface(d.dsetitle.typeface, Typeface.BOLD)
        d.dsedescription.setTextColor(android.graphics.Color.DKGRAY)
        d.dse_cancleprmotp.setBackgroundResource(R.drawable.confirm_button)
        dseView.dse_cancleprmotp.setOnClickListener { alertDialog.dismiss() }
    }

    private fun ShowFingerSelection() {
        // The parent MSISDN is read once and handed to the scan button's listener.
        val parentMSISDN: String = fromServices(FingerSelectionParentMsisdn)

        // A MorphoDevice capture left running from an earlier scan is stopped, and the device
        // closed, before the dialog opens.
        if (scanInitiated == 1) {
            if (morphoDevice != null) {
                Temppresenter!!.stopProcess()
                closeConnection()
            }
        }
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)

        // Disable all fingers as default
        disableAllFingers(mDialogView)

        // check if there are issues with fingerprints
        if (isDefectFP){
            // Unavailable fingers are faded and disabled. Then the first available one in the
            // order R1..R5, L1..L5 is preselected, so [L2, R4] selects R4.
            disableFingersNotAvailable(mDialogView)

            //select the first finger available from national IDs

            if (availableFP.contains("R1")){
                SelectedFinger = "R1"
                mDialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
            }
            else if (availableFP.contains("R2")){
                SelectedFinger = "R2"
                mDialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
            }
            else if (availableFP.contains("R3")){
                SelectedFinger = "R3"
                mDialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
            }
            else if (availableFP.contains("R4")){
                SelectedFinger = "R4"
                mDialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
            }
            else if (availableFP.contains("R5")){
                SelectedFinger = "R5"
                mDialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
            }
            else if (availableFP.contains("L1")){
                SelectedFinger = "L1"
                mDialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
            }
            else if (availableFP.contains("L2")){
                SelectedFinger = "L2"
                mDialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
            }
            else if (availableFP.contains("L3")){
                SelectedFinger = "L3"
                mDialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
            }
            else if (availableFP.contains("L4")){
                SelectedFinger = "L4"
                mDialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
            }
            else if (availableFP.contains("L5")){
                SelectedFinger = "L5"
                mDialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        }
        else{
            // Without a defect, R1 is preselected every time the dialog opens, whatever was chosen
            // before.
            SelectedFinger = "R1"
            mDialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
        }

        // right hand fingerprints
        mDialogView.findViewById<ImageView>(R.id.fp1).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    // While the defect flag is set, a finger not in availableFP is refused with a
                    // toast. Otherwise the selection moves here, after every image is reset so
                    // that only this finger is highlighted.
                    if (isDefectFP && !availableFP.contains("R1")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "R1"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp2).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("R2")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "R2"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp3).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("R3")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "R3"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp4).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("R4")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "R4"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp5).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("R5")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "R5"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
                    }
                }
            }
        )

        // left hand fingerprints
        mDialogView.findViewById<ImageView>(R.id.fp6).setOnClickListener(
            object : View.OnClickListener {
                // fp6 to fp10 map to L1 to L5, with the same availability check as the right hand.
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("L1")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "L1"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp7).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("L2")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "L2"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp8).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("L3")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "L3"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp9).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("L4")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "L4"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp10).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("L5")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "L5"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
                    }
                }
            }
        )

        mDialogView.findViewById<Button>(R.id.finger_scan).setOnClickListener(FingerSelectionClickListener(this, mAlertDialog, parentMSISDN))
    }

    /**
     * The *_selected drawables are the reset look and the *_red ones mark the chosen finger, so
     * this clears any highlight. A lookup failure, such as an id missing from the dialog, is
     * logged instead of crashing the dialog.
     */
    private fun disableAllFingers(dialogv: View) {
        try {
            dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_selected)
            dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_selected)
            dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_selected)
            dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_selected)
            dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_selected)

            dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_selected)
            dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_selected)
            dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_selected)
            dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_selected)
            dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_selected)

        }catch (e: Exception){

            Log.e("Error: ", "" + e.message)
        }

    }

    /**
     * Shows each bitmap the capture presenter sends on the registration scan image.
     */
    override fun updateImage(imageBmp: Bitmap) {
        if (requireView().findViewById<ImageView>(R.id.reg_scan_image) != null)
          requireView().findViewById<ImageView>(R.id.reg_scan_image)
                .setImageBitmap(imageBmp)
    }

    /**
     * Only logs; verification begins when alert reports code 0.
     */
    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }

    // Gathers device, SIM and location data, builds the retailer device details
    // request and subscribes to the response.
    private fun CallRetailerDeviceDetails(forlogin: Boolean) {

        Log.e("APP-LOG", "CallRetailerDeviceDetails")
        // Saved so that handleDeviceInfo knows whether to delete the stored finger data on
        // success.
        DeviceDetailsCapturedAgterReg = forlogin

        // Nothing is sent while the fragment is detached or has no loading view.
        if (this@MoneyFragment.context != null && requireView().findViewById<RelativeLayout>(R.id.loadingview) != null) {

            fromServices(this@MoneyFragment) { it.watchDogTimer.refreshTimeStampDate() }
            val reg = requireView().findViewById<RelativeLayout>(R.id.loadingview)
            reg.visibility = View.VISIBLE
            fromServices(this@MoneyFragment) { it.locationTracker.startLocationUpdates() }

            Log.e("Cyvanor Devide ID", "--" + Build.SERIAL)

            var rmsisdn: String = fromServices(this@MoneyFragment) { it.preferences.retrieveMsisdn() }
            var toutmsisdn = ""
            // MSISDN normalisation. A number longer than 9 characters that starts with '0' drops
            // that digit, so '0712345678' gives '712345678'. Other numbers longer than 9 drop
            // three characters, so '123456789012' gives '456789012'. Numbers of 9 or fewer
            // characters are kept, and an empty number stays empty.
            if (rmsisdn.length > 0) {
                var status_bits = rmsisdn.substring(0, 1)
                if ((rmsisdn.length > 9) && (status_bits.equals("0"))) {
                    toutmsisdn = rmsisdn.substring(1, rmsisdn.length)
                } else if (rmsisdn.length > 9) {
                    toutmsisdn = rmsisdn.substring(3, rmsisdn.length)
                } else
                    toutmsisdn = rmsisdn
            }
            var retailerguid: String = fromServices(this@MoneyFragment) { it.preferences.retrieveGuid() }
            var appname = ""
            var launchEvent = ""

            // Onboarded users report a launch event. Others report a registration event, with or
            // without a device according to sessionStore.hasDevice. Team leaders get the TL app
            // name and everyone else gets FL.
            if (fromServices(this@MoneyFragment) { it.preferences.retrieveIsonBoarded() }) {
                if (fromServices(this@MoneyFragment, IsTeamLeaderUser)) {
                    appname = "TL_AGENT_APP"
                    launchEvent = "TL_LAUNCH"
                } else {
                    appname = "FL_AGENT_APP"
                    launchEvent = "FL_LAUNCH"
                }
            } else {
                if (fromServices(this@MoneyFragment, IsTeamLeaderUser)) {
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
            // The isTablet resource boolean decides between 'Phone' and 'Tablet'.
            var isTablet = resources.getBoolean(R.bool.isTablet)
            if (isTablet)
                deviceType = "Tablet"

            var latitude = ""
            var longitude = ""

            longitude = fromServices(this@MoneyFragment) { it.preferences.retrieveLongitude() }
            latitude = fromServices(this@MoneyFragment) { it.preferences.retrieveLatitude() }

            //get device info
            val platform = "Android"
            val OS_VERSION = Build.VERSION.RELEASE;
            val versionName = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")
            val app_version = "${versionName ?: ""}-AgentApp"
            var networkInfo = ""

            var detailsarray: ArrayList<SIMDetailsGroup> = ArrayList()
            // Above Lollipop the SIM list and network info are read, and a network-info failure
            // leaves the info empty. On older releases, one record with all fields empty is used.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                detailsarray = retrieveSIMDetails(requireContext())
                try {//get the network info as well
                    networkInfo = isNetworkAvailable(requireContext())
                } catch (e2: Exception) {
                }
            } else {
                val data = SIMDetailsGroup()
                data.ICCID = ""
                data.subscriberID = ""
                data.SIMOperator = ""
                data.networkOperator = ""
                data.lineID = ""
                data.IMEI = ""
                detailsarray.add(data)
            }

            // The !! throws if no language is stored. Language 'en' gives locale code '1' and any
            // other language gives '2'.
            val localeId: Locale = fromServices(this@MoneyFragment) { it.preferences.retrieveLanguage() }!!
            var appLocale = "1"
            val sysLanguage = localeId.language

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
                // A single SIM record is taken as it is. With more records, the first is used when
                // its subscriber ID and IMEI are non-empty, and the second otherwise.
                if (detailsarray.size == 1) {//if only 1 found
                    Log.e("APP-LOG", "CallRetailerDeviceDetails- detailarray.size == 1 ")
                    if (detailsarray.get(0).IMEI != null)
                        imei = detailsarray.get(0).IMEI!!
                    if (detailsarray.get(0).SIMOperator != null)
                        sOP = detailsarray.get(0).SIMOperator!!
                    if (detailsarray.get(0).networkOperator != null)
                        nOP = detailsarray.get(0).networkOperator!!
                    if (detailsarray.get(0).subscriberID != null)
                        imsi = detailsarray.get(0).subscriberID!!
                } else if (detailsarray.size > 1) {
                    Log.e("APP-LOG", "CallRetailerDeviceDetails- detailarray.size > 1 ")
                    if (detailsarray.get(0).subscriberID!!.length > 0 && detailsarray.get(0).IMEI!!.length > 0) {
                        if (detailsarray.get(0).IMEI != null)
                            imei = detailsarray.get(0).IMEI!!
                        if (detailsarray.get(0).SIMOperator != null)
                            sOP = detailsarray.get(0).SIMOperator!!
                        if (detailsarray.get(0).networkOperator != null)
                            nOP = detailsarray.get(0).networkOperator!!
                        if (detailsarray.get(0).subscriberID != null)
                            imsi = detailsarray.get(0).subscriberID!!
                    } else {
                        Log.e("APP-LOG", "CallRetailerDeviceDetails- detailarray.size > 1 else ")
                        if (detailsarray.get(1).IMEI != null)
                            imei = detailsarray.get(1).IMEI!!
                        if (detailsarray.get(1).SIMOperator != null)
                            sOP = detailsarray.get(1).SIMOperator!!
                        if (detailsarray.get(1).networkOperator != null)
                            nOP = detailsarray.get(1).networkOperator!!
                        if (detailsarray.get(1).subscriberID != null)
                            imsi = detailsarray.get(1).subscriberID!!
                    }
                }
                Log.e("APP-LOG", "" + "CallRetailerDeviceDetails- detailarray > " + imei + sOP + nOP + imsi)


                // When network info is known, each SIM whose operator name, or any word of that
                // name, appears in the info overwrites the choice, so the last match wins. For
                // example, operator 'Alpha Beta' matches network info 'beta lte' through 'Beta',
                // ignoring case.
                if (networkInfo.length > 0 && detailsarray.size > 0) {
                    //if we have sim details and network info then match up networkinfo with sim details
                    for (data in detailsarray) {
                        if (data.SIMOperator != null) {
                            if (countWords(data.SIMOperator!!) > 1) {
                                //check if the network details contains any word of the SIM operator
                                for (word in data.SIMOperator!!.split(" ")) {
                                    if (networkInfo.contains(word, ignoreCase = true)) {
                                        if (data.IMEI != null)
                                            imei = data.IMEI!!
                                        if (data.SIMOperator != null)
                                            sOP = data.SIMOperator!!
                                        if (data.networkOperator != null)
                                            nOP = data.networkOperator!!
                                        if (data.subscriberID != null)
                                            imsi = data.subscriberID!!
                                        Log.e("APP-LOG", "" + "CallRetailerDeviceDetails- detailarray2 > " + imei + sOP + nOP + imsi)
                                    }
                                }
                            } else {//this is when SIM Operator Details is not split by any character

                                if (networkInfo.contains(data.SIMOperator!!, ignoreCase = true)) {
                                    if (data.IMEI != null)
                                        imei = data.IMEI!!
                                    if (data.SIMOperator != null)
                                        sOP = data.SIMOperator!!
                                    if (data.networkOperator != null)
                                        nOP = data.networkOperator!!
                                    if (data.subscriberID != null)
                                        imsi = data.subscriberID!!
                                    Log.e("APP-LOG", "" + "CallRetailerDeviceDetails- detailarray3 > " + imei + sOP + nOP + imsi)
                                }
                            }

                        }
                    }
                }

            } catch (e: java.lang.Exception) {
                // On any failure, such as a null field behind !!, the values gathered so far are
                // kept and the request still goes out.
                Log.e("APP-LOG", "" + "CallRetailerDeviceDetails- java.lang.Exception> " + e.message)
            }
            Log.e("SIM Details", "IMSI: $imsi IMEI: $imei SOP: $sOP NOP: $nOP")

            // Operator names lose non-ASCII characters before being sent.
            sOP = removeNonAscii(sOP)
            nOP = removeNonAscii(nOP)

            // The trimmed MSISDN, NIDA ID, manufacturer and serial each appear twice in the
            // parameter list, in the positions the request type defines.
            val registerparms = retailerDeviceDetailsParameters(
                    retailerguid,
                    getTrimmedMSISDN(toutmsisdn),
                    fromServices(this@MoneyFragment) { it.preferences.retrieveRetailerNIDAID() }, appname, manufacturer, model,
                    deviceType, imei, Build.SERIAL, imsi, launchEvent, getTrimmedMSISDN(toutmsisdn), fromServices(this@MoneyFragment) { it.preferences.retrieveRetailerNIDAID() }, manufacturer,
                    Build.SERIAL, longitude, latitude, platform, OS_VERSION, app_version, nOP, sOP, "", "", "", "", appLocale,networkInfo)




            Log.e("Reg", registerparms.toString())
            Log.e("APP-LOG", "" + "CallRetailerDeviceDetails- registerparms> " + registerparms.toString())
            // The reply is handled on the main thread by handleDeviceInfo or
            // handleDeviceInfoError.
            val responseDataObservable: Observable<ResponseStatusRetailerDevice> = fromServices(this@MoneyFragment, CreateSaveDeviceInfoInteractor)
                    .retailerDeviceDetails(registerparms).observeOn(AndroidSchedulers.mainThread())
            responseDataObservable.subscribe(Consumer { offersResponse: ResponseStatusRetailerDevice -> handleDeviceInfo(offersResponse) },
                    Consumer { t: Throwable -> handleDeviceInfoError(t) })
        }
    }

    /**
     * Runs on every device-details reply, success or not. It sets the ongoing-registration flag
     * and mnoRequestFailed, and hides the synthetic loadingview.
     */
    private var markRegistrationOngoing: (services: Services) -> Unit = {
        it.coreEngineFactory.setOnGoingRegistration(true)
        NotifyProvider.mnoRequestFailed = true
        loadingview.visibility = View.GONE
    }

    /**
     * Stored MSISDN, read through fromServices for the device-details handler.
     */
    private var retailerMsisdnLookup: (services: Services) -> String = {
        it.preferences.retrieveMsisdn()
    }

    /**
     * Deletes the four stored finger records and sets CHECKSYNC to 'No'. It is applied only when
     * the details were sent after registration.
     */
    private var clearStoredFingerData: (services: Services) -> Unit = {
        it.coreEngineFactory.DeletePrintShare()
        it.coreEngineFactory.DeleteIPSFinger()
        it.coreEngineFactory.DeleteIPSNIDA()
        it.coreEngineFactory.DeleteMFSFinger()
        AppUtills.setSharedPreferencesString(this@MoneyFragment.requireActivity(), "CHECKSYNC", "No")
    }

    /**
     * Builds the auto-KYC repository on the database and deletes the header, template, bio and
     * client rows. db!! throws if no database is returned.
     */
    private var clearAutoKycRows: (services: Services) -> Unit = {
        val db = MyDatabase.getDatabase(activity)
        autoKycTransactionsRepository = AutoKycTransactionsRepository(
            db!!
                .autoKycClientDao(), AppExecutors()
        )
        db.autoKycPrintDao().deleteClientHeader()
        db.autoKycTemplateDao().deleteClient()
        db.autoKycBioDao().deleteClient()
        db.autoKycClientDao().deleteClient()
    }

    /**
     * Onboard type saved in shared preferences. It is empty when never saved, which leads to the
     * plain dashboard path.
     */
    private var onboardTypeRequested: (services: Services) -> String =
        {
            AppUtills.getSharedPreferencesString(this@MoneyFragment.requireActivity(), "onboardtyperequested", "")
        }

    /**
     * Register-device flag from shared preferences, false when never saved. It picks which
     * registration event is logged on success.
     */
    private var registerDeviceFlag: (services: Services) -> Boolean =
        {
            AppUtills.getSharedPreferencesBoolean(this@MoneyFragment.requireActivity(), "registerdevice", false)
        }

    /**
     * The registration path passes 10000L to disableNavigation, and the staff path below passes
     * 5000L.
     */
    private var lockNavigationForRegistration: (main: MainActivity) -> Unit = {
        it.disableNavigation(10000L)
    }

    /**
     * Both update lambdas call handleAll and then handleInfoUpdate on the activity.
     */
    private var updateDashboardAfterRegistration: (main: MainActivity) -> Unit = {
        it.handleAll()
        it.handleInfoUpdate()

    }

    private var logRegistrationHandleAllHidden: (services: Services) -> Unit = {
        Log.e("SS", "Disable and hide handleall option")
    }

    private var lockNavigationForStaffRegistration: (main: MainActivity) -> Unit = {
        it.disableNavigation(5000L)
    }

    private var updateDashboardAfterStaffRegistration: (main: MainActivity) -> Unit = {
        it.handleAll()
        it.handleInfoUpdate()
    }

    private var logStaffRegistrationHandleAllHidden: (services: Services) -> Unit = {
        Log.e("SS", "Disable and hide handleall option")
    }

    private fun handleDeviceInfo(offersResponse: ResponseStatusRetailerDevice?) {
        Log.e("APP-LOG", "CallRetailerDeviceDetails- handleDeviceInfo")

        // Acts only while the fragment is attached and has a loading view. markRegistrationOngoing
        // runs before the reply is inspected, so it also applies to null and failed replies.
        if (context != null && requireView().findViewById<View?>(R.id.loadingview) != null) {
            Log.e("Response", "ResponseSMS" + offersResponse.toString())
            val relativeLayout = requireView().findViewById<View>(R.id.loadingview) as? RelativeLayout
            relativeLayout?.visibility = View.GONE
            fromServices(this, markRegistrationOngoing)



                if (offersResponse != null) {
                    val retailerMsisdn = fromServices(
                        this,
                        retailerMsisdnLookup
                    )
                    // finalmsisdn is the stored MSISDN without its first three characters, and it
                    // is used only for the analytics events.
                    val fmsisd = retailerMsisdn.length
                    val finalmsisdn =
                        retailerMsisdn.substring(3, fmsisd)
                    // On success, the finger data is cleared when the details followed
                    // registration, the auto-KYC rows are always cleared, and the dashboard is
                    // shown.
                    if (offersResponse.statusCode.equals("SC0000", true)) {
                        Log.e("APP-LOG", "CallRetailerDeviceDetails- handleDeviceInfo-SC0000")
                        if (DeviceDetailsCapturedAgterReg) {
                            fromServices(this, clearStoredFingerData)
                        }
                        fromServices(this, clearAutoKycRows)

                        // Only an onboard type of 'register', in any case, logs a registration
                        // event and locks navigation. The register-device flag then picks the
                        // self-onboard or staff event and the lock length.
                        if (fromServices(
                                this,
                                onboardTypeRequested
                            ).equals("register", true)
                        ) {

                            var isRegisterDevice = fromServices(
                                this,
                                registerDeviceFlag
                            )
                            if (isRegisterDevice) {

                                layout_verify_fp.visibility = View.GONE
                                nida_verification_register.visibility = View.GONE
                                cv_fingerless_fp.visibility = View.GONE
                                main_dashboard.visibility = View.VISIBLE

                                showLogoutButton(context!!)



                                // Local class implementing the Services function type, so
                                // fromServices can run it with the MSISDN captured in its field.
                                class AgentRegistrationLogger(private val finalmsisdn: String) :
                                    (Services) -> Unit {
                                    override fun invoke(it: Services) {
                                        it.gaConfig.logEventTrigger(
                                            "Submit_Details",
                                            Build.SERIAL,
                                            context,
                                            getTrimmedMSISDN(finalmsisdn),
                                            "Agent_Registration",
                                            "Agent_Self_Onboard_WO_Device",
                                            getTrimmedMSISDN(finalmsisdn)
                                        )
                                    }
                                }

                                fromServices(
                                    this, AgentRegistrationLogger(finalmsisdn)
                                )

                                inMainActivity(this, lockNavigationForRegistration)
                                fromMainActivity(this, updateDashboardAfterRegistration)

                                fromServices(this, logRegistrationHandleAllHidden)
                                Log.e("APP-LOG", "app_launch 2")
                            } else {
                                layout_verify_fp.visibility = View.GONE
                                nida_verification_register.visibility = View.GONE
                                cv_fingerless_fp.visibility = View.GONE
                                main_dashboard.visibility = View.VISIBLE
                                showLogoutButton(context!!)



                                class AgentStaffRegistrationLogger(private val finalmsisdn: String) :
                                    (Services) -> Unit {
                                    override fun invoke(it: Services) {
                                        it.gaConfig.logEventTrigger(
                                            "Submit_Details",
                                            Build.SERIAL,
                                            context,
                                            getTrimmedMSISDN(finalmsisdn),
                                            "Agent_Staff_Registration",
                                            "Agent_Staff_Self_Onboard",
                                            getTrimmedMSISDN(finalmsisdn)
                                        )
                                    }
                                }

                                fromServices(
                                    this, AgentStaffRegistrationLogger(finalmsisdn)
                                )

                                inMainActivity(this, lockNavigationForStaffRegistration)
                                fromMainActivity(this, updateDashboardAfterStaffRegistration)

                                fromServices(this, logStaffRegistrationHandleAllHidden)
                                Log.e("APP-LOG", "app_launch 3")
                            }

                        } else {


                            layout_verify_fp.visibility = View.GONE
                            nida_verification_register.visibility = View.GONE
                            cv_fingerless_fp.visibility = View.GONE
                            main_dashboard.visibility = View.VISIBLE
                            showLogoutButton(context!!)

                        }


                    } else {
                        // Failures show the server's messageTemplate when there is one, and the
                        // ENGRAFI text otherwise, in the dialog that only dismisses.
                        if (offersResponse.messageTemplate != null) {
                            val activity = activity
                            if (!activity!!.isFinishing) {
                                val displayMessage = offersResponse.messageTemplate
                                ShowErroDialogWithExit(
                                    displayMessage!!,
                                    appversion,
                                    offersResponse.statusCode!!
                                )
                            }
                        } else {
                            val activity = activity
                            if (!activity!!.isFinishing) {
                                val engraphicaloffl = errorMessageByCode(
                                    context,
                                    ErrorStatus.ENGRAFI.code
                                )

                                ShowErroDialogWithExit(
                                    engraphicaloffl!!,
                                    appversion,
                                    "En"
                                )

                            }
                        }
                    }
                } else {
                    // A null reply shows the ENGRAFI text with 'En' as its code, unless the
                    // activity is finishing.
                    val activity = activity
                    if (!activity!!.isFinishing) {
                        val engraphicaloffl = errorMessageByCode(
                            context,
                            ErrorStatus.ENGRAFI.code
                        )

                        ShowErroDialogWithExit(engraphicaloffl!!, appversion, "En")

                    }
                }


        }
    }

    /**
     * This matches markRegistrationOngoing but does not set the ongoing-registration flag.
     */
    private var markDeviceInfoFailed: (services: Services) -> Unit = {
        loadingview.visibility = View.GONE
        NotifyProvider.mnoRequestFailed = true

    }

    /**
     * Uses the same guard and hiding as handleDeviceInfo. An HttpException is only logged, while
     * any other error shows the ENGRAFI text whether or not it has a message.
     */
    private fun handleDeviceInfoError(t: Throwable) {
        Log.e("APP-LOG", "CallRetailerDeviceDetails- handleDeviceInfoError")
        if (context != null && requireView().findViewById<View?>(R.id.loadingview) != null) {
            val relativeLayout = requireView().findViewById<View>(R.id.loadingview) as? RelativeLayout
            relativeLayout?.visibility = View.GONE
            fromServices(this, markDeviceInfoFailed)
            if (t is HttpException) {
                try {

                    Log.e("Error", "HTTP Exception")

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                if (t.message != null) {

                    val activity = activity
                    if (!activity!!.isFinishing) {
                        val engraphicaloffl = errorMessageByCode(

                            context,
                            ErrorStatus.ENGRAFI.code
                        )
                        ShowErroDialogWithExit(engraphicaloffl!!, appversion, "En")
                    }
                } else {
                    val activity = activity
                    if (!activity!!.isFinishing) {
                        val engraphicaloffl = errorMessageByCode(
                            context,
                            ErrorStatus.ENGRAFI.code
                        )
                        ShowErroDialogWithExit(engraphicaloffl!!, appversion, "En")
                    }
                }
            }

        }
    }

    private fun ShowErroDialog(message: String, errortype: String) {
        // Two-argument overload. The message goes into the errordialog layout, and type 'Agent'
        // turns cancel into an OK button and hides confirm. A BadTokenException from show(),
        // raised when the window token is no longer valid, is caught and printed.
        try {
            val ViewDialog = LayoutInflater.from(context).inflate(R.layout.errordialog, null)

            var builder = AlertDialog.Builder(context).setView(ViewDialog).setTitle("").show()

            builder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            builder.setCanceledOnTouchOutside(false)

            // The dialog's own findViewById is used after show(), and the !! throws if the layout
            // lacks error_messages_otp.
            builder.findViewById<TextView>(R.id.error_messages_otp)!!.text = message

            if (errortype.equals("Agent", true)) {
                ViewDialog.findViewById<Button>(R.id.error_cancel).text = "OK"
                ViewDialog.findViewById<Button>(R.id.error_confirm).visibility = View.GONE
            }

            // Each of the two buttons gets its own ErrorDialogDismissListener built on this
            // dialog.
            val errorlistner = ErrorDialogDismissListener(builder)

            val errorlistnerforconfrim = ErrorDialogDismissListener(builder)

                ViewDialog!!.findViewById<Button>(R.id.error_cancel)
                    .setOnClickListener(errorlistner)


                ViewDialog!!.findViewById<Button>(R.id.error_confirm)
                    .setOnClickListener(errorlistnerforconfrim)


        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    private fun CreaterRetailerDetails() {
        Log.e("APP-LOG", "CreaterRetailerDetails")
        // Stops when the fragment is detached or has no loading view. The request type is recorded
        // before anything is sent.
        if (context == null || view!!.findViewById<View?>(R.id.loadingview) == null) {
            return
        }
        view!!.findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE
        fromServices(this, CreateRetailerRequestTypeAction)

        val MSISDN = fromServices(this,CreaterRetailerDetailsMsisdn)
        var customerNumber = ""
        var lanType = ""
        var languageID = ""
        // Drop a leading "0" or a 3-digit country prefix from long numbers
        if(MSISDN.length > 0){
            // Same normalisation as CallRetailerDeviceDetails: '0712345678' gives '712345678', and
            // '123456789012' gives '456789012'.
            val s = MSISDN.substring(0, 1)
            if(MSISDN.length > 9 &&  s.equals("0")){
                customerNumber = MSISDN.substring(1, MSISDN.length)
            }
            else if(MSISDN.length > 9){
                customerNumber = MSISDN.substring(3, MSISDN.length)
            }else{
                customerNumber = MSISDN.toString()
            }
        }
        Log.e("APP-LOG", "customerNumber>$customerNumber")
        val f = fromServices(this,IsTeamLeaderUser)
        // Team leaders are sent level '2' and other users '3'.
        var Level = if(f) "2" else "3"
        Log.e("APP-LOG", "Level>$Level")
        val locale = (fromServices(this,CreaterRetailerDetailsLocale) as Locale)
        // A locale language of 'en' gives language ID '1', and any other language gives '2'.
        if(locale.getLanguage().equals("en")){
            languageID = "1"
        }else{
            languageID = "2"
        }
        Log.e("APP-LOG", "languageID>$languageID")

        lanType = languageID

        Log.e("APP-LOG", "CreaterRetailerDetails "+ getTrimmedMSISDN(customerNumber!!) + Level +
                fromServices(this,CreaterRetailerDetailsRetailerType) + fromServices(this,CreaterRetailerDetailsTempId) +
                fromServices(this,CreaterRetailerDetailsNidaId) + getTrimmedMSISDN(customerNumber!!) + lanType)

        // The trimmed number fills both number slots, and the retailer type, temp ID and NIDA ID
        // come from the register getters.
        val param = CreateRetailerParameters(getTrimmedMSISDN(customerNumber) , Level,
                fromServices(this,CreaterRetailerDetailsRegisterRetailerType),
                fromServices(this,CreaterRetailerDetailsRegisterTempId),
                fromServices(this,CreaterRetailerDetailsRegisterNidaId),
                getTrimmedMSISDN(customerNumber) , lanType)



        Log.e("Reg",param.toString())

        val createRetailer = fromServices(this,CreaterRetailerDetailsAccountResponse)
                .createRetailer(param)
                .observeOn(AndroidSchedulers.mainThread())
        // The reply and the error arrive on the main thread, at handlecreateRetailer and
        // handlecreateRetailerError.
        createRetailer!!.subscribe(Consumer { offersResponse -> handlecreateRetailer(offersResponse) },
                Consumer { throwable -> handlecreateRetailerError(throwable) })

    }

    private fun handlecreateRetailer(offersResponse: ResponseStatusCreateRetailer?) {
        Log.e("APP-LOG", "CreaterRetailerDetails-handlecreateRetailer")
        // Guarded like the request. The loading view is hidden and the request type recorded again
        // before the status is checked.
        if (context == null || view!!.findViewById<View?>(R.id.loadingview) == null) {
            return
        }
        Log.e("Response","ResponseSMS"+offersResponse.toString())
        view!!.findViewById<RelativeLayout>(R.id.loadingview).visibility = View.GONE
        fromServices(this, CreateRetailerRequestTypeAction)
        if (offersResponse != null) {
            // SC0000 hides the registration panels and shows the dashboard, saves the screen name
            // and both signatures, and then lets the activity navigate.
            if (offersResponse.statusCode.equals("SC0000", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.GONE
                view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.VISIBLE
                fromServices(this, CreateRetailerScreenNameAction)
                fromServices(this, CreateRetailerSignatureAction)
                fromServices(this, CreateRetailerTlSignatureAction)
                fromMainActivity(this, CreateRetailerNavigateAction)
            }else{
                // Failures use the three-argument dialog, which reopens finger selection on
                // dismiss while isDefectFP is true.
                if(offersResponse.messageTemplate != null){
                    if (!activity!!.isFinishing) {
                        ShowErroDialog(offersResponse.messageTemplate!!,appversion, offersResponse.statusCode!!)
                    }
                }else{
                    if (!activity!!.isFinishing) {
                        ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!,appversion, "En")
                    }
                }
            }
        } else{
            if (!activity!!.isFinishing) {
                ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!,appversion, "En")
            }
        }

    }

    private fun handlecreateRetailerError(t: Throwable) {
        Log.e("APP-LOG", "CreaterRetailerDetails-handlecreateRetailerError")
        // An HttpException is only logged. An error with a message shows that raw message in the
        // 'Agent' style dialog, and one without a message shows the ENGRAFI text.
        if (context == null || view!!.findViewById<View?>(R.id.loadingview) == null) {
            return
        }
        view!!.findViewById<RelativeLayout>(R.id.loadingview).visibility = View.GONE
        fromServices(this, CreateRetailerErrorRequestTypeAction)
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }else if (t?.message != null) {
            if (!activity!!.isFinishing) {
                ShowErroDialog(t.message.toString(), "Agent")
            }
        }else {
            if (!activity!!.isFinishing) {
                ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!,appversion, "En")
            }
        }
    }

    private fun addDynamicView(str: String, screenNum : Int) {
        var str = str
        // '<br/>' is removed before HTML parsing, so each description line stays on one line
        // beside its bullet.
        str = str.replace("<br/>", "")
        // Screen 0 rows go to the NIDA description block, and screen 1 rows go to the dashboard
        // block after two wording swaps. Each row is a horizontal LinearLayout holding a bullet
        // (U+25CF) and the text, both 18sp, in the asset font and in the same colour.
        if(screenNum == 0){
            var descTv = TextView(this.context!!)
            descTv.textSize = 18f
            // The font is loaded from assets for every row, and createFromAsset throws if
            // fonts/cronos.ttf is not there.
            var type = Typeface.createFromAsset(this.context!!.assets,"fonts/cronos.ttf")
            descTv.typeface = type
            descTv.text = fromHtml(str)
            descTv.setTextColor(Color.parseColor("#082763"));
            var dash = TextView(this.context!!)
            dash.textSize = 18f

            dash.typeface = type
            dash.text = "\u25CF"
            dash.setTextColor(Color.parseColor("#082763"));
            var ll_layout = LinearLayout(this.context!!)
            ll_layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            ll_layout!!.orientation = LinearLayout.HORIZONTAL
            ll_layout!!.setBackgroundResource(R.color.zxing_transparent)
            ll_layout!!.addView(dash)
            ll_layout!!.addView(descTv)
            (view?.findViewById<LinearLayout>(R.id.dynamic_des_layout_nida) as LinearLayout).addView(ll_layout)
        }
        if(screenNum == 1){
            // Plain text replacement, applied to every occurrence in the line before HTML parsing.
            str = str.replace("Freelancer", "Agent Staff")
            str = str.replace("Frilansa", "mfanyakazi wa Wakala")
            var descTv = TextView(this.context!!)
            descTv.textSize = 18f
            var type = Typeface.createFromAsset(this.context!!.assets,"fonts/cronos.ttf")
            descTv.typeface = type
            descTv.text = fromHtml(str)
            descTv.setTextColor(Color.parseColor("#082763"));
            var dash = TextView(this.context!!)
            dash.textSize = 18f
            dash.typeface = type
            dash.text = "\u25CF"
            dash.setTextColor(Color.parseColor("#082763"));
            var ll_layout = LinearLayout(this.context!!)
            ll_layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            ll_layout!!.orientation = LinearLayout.HORIZONTAL
            ll_layout!!.setBackgroundResource(R.color.zxing_transparent)
            ll_layout!!.addView(dash)
            ll_layout!!.addView(descTv)
            (view?.findViewById<LinearLayout>(R.id.dynamic_des_layout_mainDashboard) as LinearLayout).addView(ll_layout)
        }
    }

    /**
     * API 24 and above need the mode flag, and FROM_HTML_MODE_LEGACY keeps the behaviour of the
     * single-argument call used below 24.
     */
    private fun fromHtml(html: String): Spanned {
        val result: Spanned
        result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        return result
    }

    private fun getAgentScreenLabels() {
        // Shows the loading view and records the request type before the request is built.
        view!!.findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE
        fromServices(this, AgentLabelsRequestTypeSaver)

        var languageID = ""
        val locale = (fromServices(this,LocaleIdRetriever) as Locale)
        // A locale language of 'en' gives language ID '1', and any other language gives '2'.
        if(locale.getLanguage().equals("en")){
            languageID = "1"
        }else{
            languageID = "2"
        }
        val param = AgentScreenLabelsValidateRequestParameters(
                "SESSION_ID_PLACEHOLDER",languageID)

        val getValidatePin = fromServices(this,AccountResponseInteratorFactory)
                .agentScreenLabels(param)
                .observeOn(AndroidSchedulers.mainThread())
        // The reply and the error reach handleAgentLabelResponse and handleAgentLabelError on the
        // main thread.
        getValidatePin!!.subscribe(Consumer { offersResponse -> handleAgentLabelResponse(offersResponse) },
                Consumer { throwable -> handleAgentLabelError(throwable) })
    }

    private fun handleAgentLabelResponse(offersResponse: ResponseStatusAgentLabel) {
        // Acts only while the fragment is attached and has a loading view. The update date, type
        // offset and text in preferences are reset on every reply, whatever it contains.
        if (context != null && view!!.findViewById<RelativeLayout>(R.id.loadingview) != null) {
            val rl = view!!.findViewById<RelativeLayout>(R.id.loadingview)
            rl.visibility = View.GONE

            Log.e("Response", "ResponseSMS$offersResponse")

            val Lauachapp = "1.5.96"

            retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), Lauachapp)

            fromServices {
                preferences.saveAnroidUpdateDateOffset(0)
                preferences.saveAnroidUpdateTypeOffset("0")
                preferences.saveAndroidUpdateText("")
            }
            // A non-null label payload is saved encrypted, the dynamic texts are refreshed, the
            // labels are saved and the next refresh date is set. With a stored date, the next date
            // is now plus the refresh period in minutes from AgentLabelRefreshPeriodIntGetter;
            // otherwise the fixed date string is saved.
            if (offersResponse.reponse != null) {
                fromServices(AgentLabelResponseEncryptedSaver(offersResponse))
                updateUIDynamicData()
                fromServices(AgentLabelResponseLabelsSaver(offersResponse))
                if(fromServices { preferences.retrieveAgentScreenLabelsDate() } != null) {
                    fromServices {
                        preferences.saveAgentScreenLabelsDate(
                            addMinutesToDate(
                                this@MoneyFragment.fromServices(AgentLabelRefreshPeriodIntGetter),
                                Date()
                            )
                        )
                    }
                }else{
                    fromServices { preferences.saveAgentScreenLabelsDate("1969-07-16T01:00:00".toDate()!!) }
                }
            } else {
                // Without a payload, a server error dialog appears unless the activity is
                // finishing. 'return if' only returns Unit from either branch.
                return if (!activity.isFinishing) {
                    val error = errorMessageByCode(
                        context,
                        ErrorStatus.SERVER.code
                    )!!
                    ShowErroDialog(error, appversion, "App")
                } else {
                    // Nothing to do
                }
            }
        }
    }

    private fun handleAgentLabelError(t: Throwable) {
        // Hides the loading view and records the request type. An HttpException is only logged,
        // and every other error shows the server error dialog unless the activity is finishing.
        if (context != null && view!!.findViewById<RelativeLayout>(R.id.loadingview) != null) {
            val rl = view!!.findViewById<RelativeLayout>(R.id.loadingview)
            rl.visibility = View.GONE
            fromServices(AgentLabelErrorRequestTypeSaver)

            if (t is HttpException) {
                try {
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if(t.message!=null){
                return if (!activity.isFinishing) {
                    val error = errorMessageByCode(
                        context,
                        ErrorStatus.SERVER.code
                    )!!
                    ShowErroDialog(error, appversion, "App")
                } else {
                    // Nothing to do
                }
            }else {
                return if (!activity.isFinishing) {
                    val error = errorMessageByCode(
                        context,
                        ErrorStatus.SERVER.code
                    )!!
                    ShowErroDialog(error, appversion, "App")
                } else {
                    // Nothing to do
                }
            }
        }
    }

    private fun updateUIDynamicData(){
        // Three modes. With both the update-show flag and the force flag, the NIDA scan caption
        // and description are set along with the TL main menu description. With the show flag
        // alone, the NIDA texts are set along with the FL main menu. Without the show flag, only
        // the main menu description is set, TL or FL by user type. agentScreenLabels!! throws when
        // no labels are held.
        if(fromServices { preferences.getVerifyUpdateShow() }){
            if(fromServices { preferences.getVerifyForceUpdate() }){
                fromServices { geteAgentScreenLabels }.agentScreenLabels!!.forEach {

                    if(it.screenName!!.equals("VERIFYNIDASCAN")){
                        it.screenTitle

                        // Only the first field label is used as the caption, so ['ID Number',
                        // 'Other'] sets 'ID Number'.
                        var count =0
                        if(it.fieldLabels != null){
                            it.fieldLabels!!.forEach {fl->
                                if(count == 0){
                                    view!!.findViewById<TextView>(R.id.nida_input_caption).text = fl
                                }
                                count++
                            }
                        }
                        if(it.screenDescription != null){
                            // Rows are cleared before new ones are added, so repeated calls
                            // replace the description instead of stacking copies.
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_nida).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,0)
                            }
                        }
                    }

                    if(it.screenName!!.equals("AGENTAPPTLMAINMENU")){
                        if(it.screenDescription != null){
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_mainDashboard).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,1)
                            }
                        }
                    }
                }
            }else{
                fromServices { geteAgentScreenLabels }.agentScreenLabels!!.forEach {

                    if(it.screenName!!.equals("VERIFYNIDASCAN")){
                        var count1 =0
                        if(it.fieldLabels != null){
                            it.fieldLabels!!.forEach {fl->
                                if(count1 == 0){
                                    view!!.findViewById<TextView>(R.id.nida_input_caption).text = fl
                                }
                                count1++
                            }
                        }
                        if(it.screenDescription != null){
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_nida).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,0)
                            }
                        }
                    }

                    if(it.screenName!!.equals("AGENTAPPFLMAINMENU")){
                        if(it.screenDescription != null){
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_mainDashboard).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,1)
                            }
                        }
                    }
                }
            }
        }else{
            if(fromServices(IsTeamLeaderUser)) {
                fromServices { geteAgentScreenLabels }.agentScreenLabels!!.forEach {
                    if(it.screenName!!.equals("AGENTAPPTLMAINMENU")){
                        if(it.screenDescription != null){
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_mainDashboard).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,1)
                            }
                        }
                    }
                }
            } else {
                fromServices { geteAgentScreenLabels }.agentScreenLabels!!.forEach {
                    if(it.screenName!!.equals("AGENTAPPFLMAINMENU")){
                        if(it.screenDescription != null){
                            view!!.findViewById<LinearLayout>(R.id.dynamic_des_layout_mainDashboard).removeAllViews()
                            it.screenDescription!!.forEach {
                                addDynamicView(it,1)
                            }
                        }
                    }
                }
            }
        }

    }

    private fun disableFingersNotAvailable(dialogv: View){
        // Each finger missing from availableFP is disabled and its image alpha set to 100 out of
        // 255, so it appears faded.
        if(!availableFP.contains("R1")){
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp1).setImageAlpha(100)
        }

        if(!availableFP.contains("R2")){
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp2).setImageAlpha(100)


        }

        if(!availableFP.contains("R3")){
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp3).setImageAlpha(100)

        }

        if(!availableFP.contains("R4")){
            SelectedFinger = "R4"
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp4).setImageAlpha(100)

        }

        if(!availableFP.contains("R5")){
            SelectedFinger = "R5"
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp5).setImageAlpha(100)

        }

        if(!availableFP.contains("L1")){
            SelectedFinger = "L1"
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp6).setImageAlpha(100)

        }

        if(!availableFP.contains("L2")){
            SelectedFinger = "L2"
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp7).setImageAlpha(100)

        }

        if(!availableFP.contains("L3")){
            SelectedFinger = "L3"
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp8).setImageAlpha(100)

        }

        if(!availableFP.contains("L4")){
            SelectedFinger = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp9).setImageAlpha(100)

        }

        if(!availableFP.contains("L5")){
            SelectedFinger = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp10).setImageAlpha(100)

        }
    }

    fun ValidateandSendDeviceDetails(){

        // Device details are sent, flagged as following registration, only when
        // DeviceDetailsCapturedCheck is non-null and cachedisDeviceDetailsSent is exactly false. A
        // null or true sent-flag leads to the dashboard.
        when{
            (fromServices(DeviceDetailsCapturedCheck)!=null && fromServices { cachedisDeviceDetailsSent }==false) -> {
                Log.e("APP-LOG","ValidateandSendDeviceDetails- CallRetailerDeviceDetails")
                CallRetailerDeviceDetails(true)
            }

            else ->{
                // The dashboard path hides every registration panel, shows the logout button and
                // the dashboard, and refreshes the services.
                view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = LinearLayout.GONE
                view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = LinearLayout.GONE
                view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = CardView.GONE
                view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = LinearLayout.VISIBLE
                showLogoutButton(context!!)
                fromMainActivity { showMainDashboard() }
                fromServices { refreshServices() }

                Log.e("APP-LOG","app_launch 1")
            }
        }


    }

    /**
     * Runs the handler on the AsyncTask background thread and returns null, so nothing runs on the
     * main thread afterwards.
     */
    class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            handler()
            return null
        }
    }

    fun updateBuyBundle(){
        // Cached bundles are reused only when the six presence checks pass and both CompareDates
        // results are 0 or less: the shop sync date against the saved sync date, then the saved
        // sync date against now. Any failed check triggers requestBundleRefresh and a new request.
        if (!(fromServices(HasBuyBundleSyncDate) &&
            fromServices(HasBuyBundleSyncDateNotEmpty) &&
            fromServices(HasBuyBundleSyncDateTigoShop) &&
            fromServices(HasBuyBundleSyncDateTigoShopNotEmpty) &&
            fromServices(HasBuyBundles) &&
            fromServices(HasBuyBundlesNotEmpty) &&
            (CompareDates(
                fromServices(GetBuyBundleSyncDateTigoShop),
                fromServices { preferences.retrieveBuyBundleSyncDate() }
            )
                    <= 0) &&
            (CompareDates(
                starteDate = fromServices { preferences.retrieveBuyBundleSyncDate() },
                s = getCurrentTime()
            )
                    <= 0))
        ) {

            fromServices { requestBundleRefresh() }
            val mBundleRequest: Observable<AllofferResponseTigoShop> =
                fromServices(BuybundleInteractorProvider).getBuybundleDataTigoShop("", true)
                    .observeOn(AndroidSchedulers.mainThread())

            mBundleRequest.subscribe(
                { handleResults(it) },
                {
                    handleError(it)
                })

        }else {

            // Cached branch: the data is decrypted, checked as JSON and mapped with Jackson into
            // the cached bundle field.
            val BundleData =
                AESUtils.decrypt(fromServices(BuyBundlesDecryptedString))
            val jsonObject = JSONObject(BundleData)
            val jsonString = jsonObject.toString()
            val mapper = ObjectMapper()
            val jacksonObject: JsonNode = mapper.readTree(jsonString)
            val offlineBundleData: AllofferResponseTigoShop =
                mapper.treeToValue(jacksonObject, AllofferResponseTigoShop::class.java)

            fromServices { cachedBuybundleTigoShop = offlineBundleData }

        }
    }

    /**
     * Returns the lazy delegate's value, which is the same instance the tiledPresenter property
     * gives.
     */
    private fun getTiledPresenter():TiledPresenter{
        return tiledPresenterDelegate.value
    }

    /**
     * Puts back the whitelist data that checkWhitListTiles blanked, if any was saved, and hides
     * the loading view. The view?. call does nothing once the view is destroyed.
     */
    private fun handleWhitelistedError(t: Throwable){
        Log.e("Error", "Whitelist request failed: " + t.message)
        previousWhiteListData?.let { data -> fromServices { preferences.saveWhiteListData(data) } }
        view?.findViewById<RelativeLayout>(R.id.loadingview)?.visibility = View.GONE
    }

    /** Whitelist data held while a whitelist request is running, put back if the request fails. */
    private var previousWhiteListData: String? = null

    /**
     * Sensor messages and progress are not shown on this screen; only updateImage and alert act on
     * the capture.
     */
    override fun updateSensorMessage(commandMessage: String) {
    }

    @RequiresApi(api = 16)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    /**
     * Fetches this device's public IP as plain text over HTTPS in the background. On any exception
     * it logs and returns an empty string.
     */
    class CallCheckMyIP(val cont: Context): AsyncTask<Void, Void, String>() {

        override
        fun doInBackground(vararg params: Void): String? {

            val url = "https://api.ipify.org"
            var c: HttpURLConnection? = null


            return try {
                c = URL(url).openConnection() as HttpURLConnection
                c!!.connect()
                // use closes both the reader and the stream, even when readText throws.
                c!!.inputStream.use { stream -> InputStreamReader(stream, Charsets.UTF_8).use { it.readText() } }

            }catch (e: Exception){
                var message = e.message
                Log.e("Error",message)
                ("")
            }

        }

        override
        /**
         * Runs on the main thread and always writes preferences: the IP when it is non-empty, and
         * an empty string otherwise, so a failed lookup replaces any earlier IP.
         */
        fun onPostExecute(result: String?) {
            if(result!=null){

                if (result!=""){
                    cont.fromServices { preferences.saveIPAddress(result) }
                }else {
                    cont.fromServices { preferences.saveIPAddress("") }
                }

            }else {
                cont.fromServices { preferences.saveIPAddress("") }

            }
            Log.e("IPAddress", "-- $result")
            super.onPostExecute(result)

        }

    }

    /**
     * A reply is cached and applied only when it has a sellPackageList. Null replies, and replies
     * without that list, change nothing.
     */
    private fun handleResults(bundleData: AllofferResponseTigoShop?) {
        if (bundleData != null) {
            if (null != bundleData.sellPackageList) {
                fromServices { cachedBuybundleTigoShop = bundleData }
                fromServices { applyBundleOffers(bundleData) }
                fromServices { refreshBundleView() }

            }

        }

    }

    /**
     * Only a message containing 'session', while a context exists, triggers re-authentication.
     * HTTP errors and other errors are logged or ignored, and the existing bundle cache is left as
     * it is.
     */
    private fun handleError(t: Throwable) {

        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {

            if (context != null) {
                if (t.message.toString().contains("session", true)) {
                    // session timeout encountered

                    fromServices(HandleErrorAuthenticate(this@MoneyFragment))
                }
            }
        }

    }

    // Members the moneyfrag screens use.
    /** The auto-KYC store the device-info step builds when the device is registered again. */
    private var autoKycTransactionsRepository: AutoKycTransactionsRepository? = null

    /**
     * Checks the NIDA number typed on the scan panel as [callVerify] does (20 characters at least);
     * a valid one goes into reg_nida_id_input and the fingerprint verification runs on it.
     */
    private fun RequestVerifyNidaNumberValidityMnoly(nidaNumber: String) {
        if (nidaNumber.length < 20) {
            ShowErroDialog(getString(R.string.invalid_nida), "", "")
            return
        }
        // callVerify and verifyNida read the number from reg_nida_id_input, not from the argument,
        // so the number has to be written there first.
        view!!.findViewById<TextView>(R.id.reg_nida_id_input).text = nidaNumber
        callVerify()
    }
}
