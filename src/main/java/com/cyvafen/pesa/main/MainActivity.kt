/*
 * Runs the app's main screen: a tab pager whose toolbar setups are stored per tab, plus the
 * dialogs for login, logout, fingerprint re-verification, promotions, updates, number searches,
 * status checks and results. A fingerprint reader starts through one of the initiate methods,
 * which choose a connection presenter by device type, register a USB permission receiver, build a
 * dialog and a Handler, and start a background thread. The contract callbacks on this activity
 * post Messages to that Handler, whose NEXT_ACTIVITY case calls back the screen named by
 * calledFromFragment. Camera captures share imageUri and return through onActivityResult, where
 * the request code picks the screen and the document that get a scaled bitmap and its JPEG as
 * Base64 text. Much state lives in the application services reached through fromServices, such as
 * the idle time stamp checked on each user interaction and the JSON array of app log events that
 * SaveAppLogEvents extends and appLoger sends.
 */
package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.fromservices.*
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.AddEntityDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.AddMinorDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.BulkUploadFragment
import com.cyvafen.pesa.Morpho.initialization.ConfirmMsisdnBulkNIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.ConfirmMsisdnNIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.Morpho.initialization.ConnectionFragment
import com.cyvafen.pesa.Morpho.initialization.NIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.NIDACheckVerifyDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.NewEntityUpdateFragment
import com.cyvafen.pesa.Morpho.initialization.ReRegNIDAVerificationFragment
import com.cyvafen.pesa.Morpho.initialization.RegNIDAVerificationFragment
import com.cyvafen.pesa.Morpho.initialization.SIMSwapFragment
import com.cyvafen.pesa.Morpho.initialization.VerifyUserDetailsFragment
import com.cyvafen.pesa.codes.PaymentInitiatorFragment
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.main.money.VerifyMainContract
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.onboarding.UnlockScreen
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Observer
import android.content.Context
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatDelegate
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.Morpho.initialization.AddDiplomatCustomerDetailsFragment
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.TigoApplication
import com.cyvafen.pesa.shop.CustomViewPager
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.hideThumbnailInTaskSwitcher
import com.cyvafen.pesa.setKeyboardStatusListener
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.getCurrentTime
import java.text.SimpleDateFormat
import java.util.Calendar
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.shop.AppUpdateDialog
import com.cyvafen.pesa.toolbar.onCreateSearchOptionsMenu
import com.cyvafen.pesa.toolbar.onCreateSearchOptionsMenuforSubscriberlist
import com.cyvafen.pesa.attachBaseContext
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.openAppInStore
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.showLogoutButton
import com.cyvafen.pesa.HideLogoutButtonAction
import com.cyvafen.pesa.ShowLogoutButtonAction
import java.io.File
import android.app.Activity
import android.util.Base64
import com.cyvafen.pesa.Morpho.initialization.SIMSwapDetailsFragment
import com.cyvafen.pesa.common.rotateImageIfRequired
import java.io.ByteArrayOutputStream
import android.graphics.BitmapFactory
import com.cyvafen.pesa.Morpho.initialization.SIMSwapDiplomatFragment
import java.io.IOException
import java.io.InputStream
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Message
import android.widget.Toast
import com.cyvafen.pesa.Morpho.initialization.ConnectionAction
import com.google.gson.Gson
import com.cyvafen.pesa.GoogleAnalytics.AppLogConfig
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.fingerprint.mantra.ConnectionMainMantraFingerprint
import com.cyvafen.pesa.Morpho.fingerprint.pb.ConnectionMainPBFingerprint
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.requests.AppLogConfigParametersObject
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.network.Connectivity
import android.text.Html
import android.text.Spanned
import com.cyvafen.pesa.Mantra.fingerprint.mantra.VerifyMainMantraPresenter
import com.cyvafen.pesa.Morpho.fingerprint.pb.VerifyMainPBPresenter
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.isTablet
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import android.view.ViewGroup
import android.widget.RadioGroup
import android.graphics.Typeface
import com.cyvafen.pesa.restartApp
import android.widget.EditText
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import android.widget.LinearLayout
import android.support.annotation.StringRes
import com.cyvafen.pesa.domain.search.SearchQueryPhrase

/**
 * Hosts the tab pager and acts as the view for the connection, home and verify contracts. It also
 * acts as a java.util.Observer.
 * Presenter callbacks may arrive off the UI thread, so dialogs and toasts are routed through
 * mHandler rather than shown directly.
 * Hosts the agent's login, logout, non-NIDA and merchant dialogs, and opens the Morpho USB
 * fingerprint device.
 */
class MainActivity : AppCompatActivity(), ConnectionContract.View, HomeContract.View, Observer, VerifyMainContract.View {
    companion object {
        @JvmField
        val INPUT_NAME: String? = "Connect"
        /**
         * Tag for the Log calls of the device handler, the USB receiver and the connection
         * callbacks, so their lines can be filtered together.
         */
        private val TAG = "MainActivity"
        /**
         * Same text that saveCountryList writes at index 0 of the cached country list; that method
         * writes the literal itself, so changing this constant alone does not change the list.
         */
        const val selectCountry = "Select a country"
        fun getINPUT_NAME(): String? {
            return INPUT_NAME
        }
    }

    /**
     * Only hideLoading reads it, through the ?. operator, so while it is null hiding does nothing;
     * no code in this class assigns it.
     */
    var CommonProgressBar: ProgressBar? = null

    /**
     * Lateinit: setUpToolbar assigns it the Toolbar that holds the action bar's custom view, on
     * API 21 and above when the title is hidden. createCustomActionBar reads it, and reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var testtool: android.support.v7.widget.Toolbar

    /**
     * Rebuilt by createDefaultDialog at each fingerprint device start, before the handler is
     * created; the handler's DIALOG_MESSAGE case sets its message and shows it, so presenter
     * messages replace each other in one dialog instead of stacking.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Kept so showLoginDialog can return early while a login dialog is already showing; each new
     * showing replaces the reference, and the dialog's buttons reach the dialog through this
     * field.
     */
    private var mLoginDialogue: AlertDialog? = null

    /**
     * Connection presenter of the current fingerprint start. ProcessThread asks it for USB
     * permission and starts the device, and the USB receiver calls initiateMorphoDevice on it
     * after a grant. A value from an earlier start stays until a later start replaces it.
     */
    private var temppresenter: ConnectionContract.Presenter? = null

    /**
     * Overwritten by appVersionCheck with the services' current language; nothing else in this
     * class reads it.
     */
    private var language = "en_TZ"

    /**
     * Inflated view of the success dialog; its OK button is looked up here rather than through the
     * dialog.
     */
    private var mDialogViewEPOD: View? = null

    /**
     * ShowSuccessDetailsDialog returns at once while this dialog is showing, so a second success
     * in a row does not open a second dialog; a dismissed dialog is replaced by the next call.
     */
    private var mAlertDialogEPOD: AlertDialog? = null

    /**
     * Assigned by each ShowMerchantOnboarding call; reading it before the first call throws, as
     * with any unassigned lateinit property.
     */
    lateinit var mAlertDialogMerchant: AlertDialog

    /**
     * View inflated by ShowMerchantOnboarding and handed to the builder; the buttons are found
     * through the shown dialog instead.
     */
    private var merchantOnboardingDialogView: View? = null

    /**
     * Set by ShowSearchForMSISDN on each call; the dialog's cancel button cancels whichever dialog
     * this field holds at click time.
     */
    lateinit var mAlertDialogSearchForMSISDN: AlertDialog

    /**
     * Set by ShowSearchForConfirmMSISDN on each call; as with the plain search dialog, cancel acts
     * on whatever this field holds when clicked.
     */
    lateinit var mAlertDialogSearchForConfirmMSISDN: AlertDialog

    private var mSearchForMSISDNDialogView: View? = null

    private var mSearchForConfirmMSISDNDialogView: View? = null

    //Reference Dialog Views
    var mInternetDialogView: View? = null

    lateinit private var callbackattachdetach: Observer

    //Reference AlertDialog
    lateinit var mAlertDialogSelfcare: AlertDialog

    /**
     * Each device start replaces it with a fresh handler from initHandler; informUIThread posts to
     * the current one, and a call before the first start throws because the property is lateinit.
     */
    lateinit private var mHandler: Handler

    /**
     * Set in onCreate; onPause and onStop store its isKeyguardLocked value in the services and
     * onResume checks it, so it must exist before those callbacks, which the lifecycle order
     * ensures.
     */
    private var keyguardManager: KeyguardManager? = null

    // BroadcastReceiver when insert a USB device and ask user permission
    lateinit private var usbPermissionBroadcastReceiver: BroadcastReceiver

    lateinit private var onDetachUSBBroadcastReceiver: BroadcastReceiver

    lateinit private var onAttachUSBBroadcastReceiver: BroadcastReceiver

    //device type..
    var fpDeviceType = "8797"

    // Morpho
    private var morphoDevice: MorphoDevice? = null

    /**
     * Permission action the USB receiver filters on and compares with intent.action.
     * setConnectionTempPresenter or the starter sets it before the receiver is registered, with
     * one action for PB, another for Mantra and a resource string for Morpho.
     */
    private var ACTION_USB_PERMISSION: String? = null

    /**
     * Copied from the services in onCreate, null counting as false. While false, PB readers are
     * never chosen by setConnectionTempPresenter, ProcessThread or
     * recheckMorphoandcaptureforVerify; the idle timeout in onUserInteraction reads the services'
     * own copy instead of this one.
     */
    var pbKillSwitch = false

    /**
     * Copied from the services in onCreate, null counting as false; while false, a Mantra reader
     * ends in the error dialog of setConnectionTempPresenter and takes the Morpho path in
     * recheckMorphoandcaptureforVerify.
     */
    var mantraKillSwitch = false

    /**
     * Re-read from the services on each SaveAppLogEvents call, null counting as false; while
     * false, no event is added to the stored log.
     */
    var advReportingKillSwitch = false

    /**
     * Set true when the reader delivers an image through updateImage and false by alert.
     */
    var isMorphoEnabled = false

    /**
     * recheckMorphoandcaptureforVerify does nothing unless this is null; no code in this class
     * assigns it.
     */
    private var mFPAlertDialog: AlertDialog? = null

    /**
     * onResume shows the non-NIDA dialog only when this is null or its dialog is not showing, so
     * repeated resumes do not stack copies.
     */
    var mNonNidaDialogue: AlertDialog? = null

    /**
     * The fingerprint re-verification dialog. alert() dismisses and clears it on a match and marks
     * it red on a mismatch; onUserInteraction opens a new one only while it is null.
     */
    var mVerifyAlertDialog: android.app.AlertDialog? = null

    /**
     * Incremented by alert() for each mismatch while the verify dialog is open; when it reaches 4,
     * alert closes the connection and ends the process.
     */
    var verifyFPcount = 0

    private var homePresenter: HomeContract.Presenter? = null

    /**
     * Assigned in recheckMorphoandcaptureforVerify to the presenter of the detected reader; being
     * lateinit, it has no value before the first verification.
     */
    lateinit private var verifyMainPresenter: VerifyMainContract.Presenter

    /**
     * Headless fragment found or added in onCreate; initiatePayWithCode hands the pay-with-code
     * flow to it, so that method must not run before onCreate.
     */
    lateinit private var paymentInitiatorFragment: PaymentInitiatorFragment

    /**
     * Built in setUpViewPager with the parsed tab count.
     */
    lateinit private var viewPagerAdapter: MainPagerAdapter

    /**
     * Number of the latest registration or subscriber status request, stored before the request is
     * sent.
     */
    var MSISDN = ""

    /**
     * Holds the name from an Ok registration status; ShowErroDialog puts it in the dialog title
     * and its close button empties it, so the name appears on one dialog only.
     */
    var FullName = ""

    /**
     * Request code of openCamera() without arguments. Its setter is private and nothing changes
     * it, so it stays 0, and onActivityResult sends code 0 to the SIM swap details screen.
     */
    var CAMERA_REQUEST_CODE = 0
        private set

    /**
     * Code of the screen that started the current fingerprint device, written by every starter and
     * read by the handler's NEXT_ACTIVITY case: 1 ConnectionFragment, 2 SIMSwapFragment, 5 to 9
     * and 20 to 23 the NIDA and registration screens, 10 the money screen, 100 the verify dialog,
     * 101 and 102 the verify screens.
     */
    var calledFromFragment = 0

    /**
     * Set by initiateMorphoDevicetoUsefromMoney and called back for code 10; the reference stays
     * after the callback until another money start replaces it.
     */
    var moneyFragmetn: MoneyFragment? = null

    /**
     * Set by initiateMorphoDevicetoUsefromVerifyUser for code 101, and called back by the handler
     * for that code only.
     */
    var verifyFragment: VerifyUserDetailsFragment? = null

    /**
     * Set by initiateMorphoDevicetoUsefromVerifyUser for code 102, and called back by the handler
     * for that code only.
     */
    var nidaCheckVerifyFragment: NIDACheckVerifyDetailsFragment? = null

    /**
     * Set by initiateMorphoDevicetoUse for code 1; the handler calls its recheckMorphoandcapture
     * when NEXT_ACTIVITY arrives with that code.
     */
    var tempFragmetn: ConnectionFragment? = null

    /**
     * Set by initiateMorphoDevicetoUse for any code it does not list, yet the handler calls it
     * back only for code 2.
     */
    var simSwapFragmetn: SIMSwapFragment? = null

    /**
     * This field and the ones below hold the fragment that initiateMorphoDevicetoUse receives for
     * codes 5, 6, 7, 8, 9, 20, 21, 22 and 23, in that order; each is called back only for its own
     * code and stays set afterwards.
     */
    var tempFragmetnNIDACheck: NIDACheckFragment? = null

    var tempFragmetnReRegNIDAVerification: ReRegNIDAVerificationFragment? = null

    var tempFragmentAddEntityDetailsFragment: AddEntityDetailsFragment? = null

    var tempFragmentRegNIDAVerificationFragment: RegNIDAVerificationFragment? = null

    var tempFragmentAddMinorDetailsFragment: AddMinorDetailsFragment? = null

    var tempConfirmMsisdnNIDACheckFragment: ConfirmMsisdnNIDACheckFragment? = null

    var tempConfirmMsisdnBulkNIDACheckFragment: ConfirmMsisdnBulkNIDACheckFragment? = null

    var tempNewEntityUpdateFragment: NewEntityUpdateFragment? = null

    var tempBulkUploadFragment: BulkUploadFragment? = null

    /**
     * Shared by every capture flow. It must point at the file the camera wrote before a result
     * arrives, because its path is read for all request codes.
     * Both helpers read this, so it must point at the chosen picture's file before they run. A
     * null URI or a null path throws NullPointerException at the first line of each helper.
     */
    var imageUri: Uri? = null

    @get:JvmName("navigator")
    val navigator: Navigator by lazy { Navigator(supportFragmentManager, this) }

    /** The same as [navigator], as the registration screens and the image results ask for it. */
    fun getNavigator(): Navigator = navigator

    /**
     * Wraps the dialog shown through showDialog; dismissDialog acts on it, and the OK button of
     * createDefaultDialog's dialog calls the same method.
     */
    private val currentDialog = DismissableDialog<Dialog>()

    /**
     * setUpToolbar changes the action bar only for a setup whose tab equals this, and
     * onCreateOptionsMenu reads this tab's stored setup; the tab listener updates
     * navigator.currentStack, not this field.
     */
    var currentTab = Navigator.MONEY_TAB

    var previousTab = Navigator.MONEY_TAB

    // Every tab starts with the default toolbar setup
    var pendingToolbarSetup: MutableMap<Int, ToolbarSetup> =
            listOf(Navigator.MONEY_TAB, Navigator.SELFCARE_TAB)
                    .map { it to ToolbarSetup.DEFAULT }
                    .toMap()
                    .toMutableMap()

    /**
     * Fed by the keyboard listener set in onCreate, with true meaning the keyboard opened.
     */
    private val keyboardStates: PublishSubject<Boolean> = PublishSubject.create()

    var UserOnMainScree = true

    /**
     * hide() exposes the events as a plain Observable, so outside code can subscribe but cannot
     * push values into keyboardStates.
     * Exposed as a read-only Observable so only the keyboard listener can emit. Being a
     * PublishSubject, late subscribers miss earlier open/close events.
     */
    val keyboardOpenEvents: Observable<Boolean> = keyboardStates.hide()

    /**
     * Request code sent with the combined permission request in checkAndRequestPermissions.
     */
    private val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

    /**
     * Result of a fingerprint verification. Code 0 closes and clears the verify dialog and runs
     * the AlertSaveLaunchTime, AlertSetLoggedOutFalse and AlertSetVerifyFpTrue service actions in
     * that order. Any other code, while the verify dialog is open, runs AlertSetVerifyFpFalse,
     * shows the mismatch in red and adds one to verifyFPcount; once the count exceeds 3 the reader
     * is closed and the process exits, so the fourth mismatch ends the app.
     */
    override fun alert(errorCode: Int, internalError: Int) {


        if (errorCode == 0) {
            if (this != null) {
                isMorphoEnabled = false
                if (this.mVerifyAlertDialog != null) {
                    mVerifyAlertDialog!!.dismiss()
                    mVerifyAlertDialog = null
                }

                fromServices(this, AlertSaveLaunchTime)
                fromServices(this, AlertSetLoggedOutFalse)
                fromServices(this, AlertSetVerifyFpTrue)

            }

        } else if (this != null && fromServices { true }) {
            if (this.mVerifyAlertDialog != null) {
                isMorphoEnabled = false
                fromServices(this, AlertSetVerifyFpFalse)
                // The mismatch text goes into the dialog title, made visible again, and both title
                // and description turn red.
                this.mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsetitle_main).setVisibility(View.VISIBLE)
                this.mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsetitle_main).setText(getString(R.string.finger_mismatch))
                this.mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsetitle_main).setTextColor(Color.RED)
                this.mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main).setTextColor(Color.RED)
                verifyFPcount++
            }
            // Too many failed fingerprint verifications end the app
            if (verifyFPcount > 3) {
                // With the count at 4 after the fourth mismatch, closeConnection runs before
                // System.exit(0), which ends the whole process rather than only this activity.
                closeConnection()
                System.exit(0)
            }
        }
    }

    /**
     * Only flags that the reader delivered an image; the bitmap itself is not kept.
     */
    override fun updateImage(imageBmp: Bitmap?) {
        isMorphoEnabled = true
    }

    /**
     * Casts the application object, so it throws ClassCastException if the application is of
     * another class.
     */
    val app: TigoApplication
        get() {
            return application as TigoApplication
        }

    /**
     * Runs its lambda on the AsyncTask's background thread and returns null; with no onPostExecute
     * nothing comes back to the UI thread, so the lambda must not touch views.
     */
    class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            handler()
            return null
        }
    }

    /**
     * Order matters here: the activity is cached in the services and DisposeOnboarding runs before
     * super.onCreate, and the compat vector flag is set before any layout is inflated. After the
     * layout, the assets load in the background while the pager, bottom navigation and keyboard
     * listener are set up; a logged-out user then gets the login dialog at once.
     */
    @RequiresApi(26)
    override fun onCreate(savedInstanceState: Bundle?) {
        fromServices { cachedMainActivity = this@MainActivity }
        // Logged in: the onboarding is over, so a later launch (after a logout) starts it afresh.
        fromServices(DisposeOnboarding)
        keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as android.app.KeyguardManager
        // USER_PRESENT is broadcast when the user unlocks the device; PhoneUnlockedReceiver then
        // runs the unlock action or asks for an unlock.
        registerReceiver(PhoneUnlockedReceiver(this), IntentFilter("android.intent.action.USER_PRESENT"))
        fromServices { }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        hideThumbnailInTaskSwitcher()
        // The services' value is read twice; null counts as false, so the switch is off unless the
        // services hold true.
        pbKillSwitch = if (fromServices { pbKillSwitch } != null) fromServices { pbKillSwitch }!! else false

        mantraKillSwitch = if (fromServices { mantraKillSwitch } != null) fromServices { mantraKillSwitch }!! else false

        // Asks for any missing permission at start; the Boolean result is not used here, so the
        // screen builds whether or not the user grants.
        checkAndRequestPermissions()
        setContentView(R.layout.activity_main)
        // The asset JSON is parsed off the UI thread and stored in the services; it may still be
        // loading while the pager builds, so screens that read the cached lists may run before it
        // finishes.
        doAsync {
            getAllData()
        }.execute()
        setUpViewPager()
        // A passed national-ID check selects the bottom navigation's first item: the ID's lines.
        bottomNavigation.setOnNavigationItemSelectedListener {
            // The listener returns true for every item, so any tapped item shows as selected, but
            // only navigation_first starts a navigation.
            if (it.itemId == R.id.navigation_first) com.cyvafen.pesa.Morpho.initialization.GoToMsisdnListLambda(this)
            true
        }
        // Each keyboard change goes to keyboardOpenEvents subscribers and hides the tab row while
        // the keyboard is open.
        setKeyboardStatusListener {
            keyboardStates.onNext(it)
            hideTabsWhen(it)
        }

        // Looking up the tag first means a recreated activity reuses the fragment the fragment
        // manager restored instead of adding a second one; commitNow attaches a new one before
        // onCreate returns, so initiatePayWithCode works right after creation.
        paymentInitiatorFragment = (supportFragmentManager.findFragmentByTag(PaymentInitiatorFragment.FRAGMENT_TAG) as? PaymentInitiatorFragment
                ?: PaymentInitiatorFragment().also { supportFragmentManager.beginTransaction().add(it, PaymentInitiatorFragment.FRAGMENT_TAG).commitNow() })
        inMainActivity {
            this.getCode("QR")
        }
        // Reports this screen name to the analytics held in the services.
        fromServices {
            firebaseConfig.setCurrentScreen(this@MainActivity, "Main Screen")
        }

        val c = Calendar.getInstance()
        val t = c.time
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        df.format(t)
        // The build's version code is stored as text in the services.
        fromServices {
            currentApplicationVersionCode = BuildConfig.VERSION_CODE.toString()
        }
        // The manufacturer check ignores case; on a matching device neither the update nor the
        // promotion dialog shows. The !! throws if the services return no manufacturer.
        if (!fromServices(this, GetManufacturer)!!.equals("CYVANOR",ignoreCase = true)) {
            appVersionCheck()
        }
        // A logged-out user meets the login dialog before using any tab.
        if (fromServices(this, IsUserLoggedOut)) {
            showLoginDialog()
        }
    }

    /**
     * The navigator gets the first chance; false means the current stack is at its root. Then on
     * the money tab an AddDiplomatCustomerDetailsFragment may consume the press and otherwise the
     * process exits; on the self-care tab the previous tab is selected and the stack set to
     * AUTH_ID; on any later tab the previous tab is selected and the stack set to MONEY_TAB. When
     * the navigator did step back, a live Morpho capture is cancelled and the device closed.
     */
    override fun onBackPressed() {
        hideKeyboard()
        if (!navigator.goBack()) {
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
            val currentPosition = tabLayout.selectedTabPosition
            if (currentPosition == Navigator.MONEY_TAB) {
                var foundActiveController = false

                // Every attached fragment is checked, and the loop stops at the first diplomat
                // screen that reports the press as handled.
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is AddDiplomatCustomerDetailsFragment) {
                        foundActiveController = fragment.onBackPressed()
                        if (foundActiveController) break
                    }
                }

                // System.exit(0) ends the process outright, so onPause and onDestroy do not run.
                if (!foundActiveController) System.exit(0)
            } else if (currentPosition == Navigator.SELFCARE_TAB) {

                tabLayout.getTabAt(currentPosition - 1)?.select()

                // select() fires the tab listener first, which sets the stack to the new tab's
                // position; this line then overrides it with AUTH_ID.
                navigator.currentStack = Navigator.AUTH_ID
            } else {
                tabLayout.getTabAt(currentPosition - 1)?.select()
                // As on the self-care tab, the listener's value is replaced right after selection,
                // here by MONEY_TAB whatever tab became selected.
                navigator.currentStack = Navigator.MONEY_TAB
            }
        } else {
            // After a step back, a live acquisition on the ProcessInfo singleton's device is
            // cancelled and the device closed, so no capture continues from the screen just left.
            if (ProcessInfo.getInstance() != null) {
                if (ProcessInfo.getInstance().morphoDevice != null) {
                    ProcessInfo.getInstance().morphoDevice.cancelLiveAcquisition()
                    ProcessInfo.getInstance().morphoDevice.closeDevice()

                }
            }
        }
    }

    /**
     * Idle timeout, checked on every touch or key while isActivityRunning holds. The limit comes
     * from TIME_OUT_VALUE only when the services' pbKillSwitch is true; a limit of 0 disables the
     * check and also stops the stamp from being renewed. Past the limit, a logged-in user with the
     * phone unlocked and no verify dialog open, if not diplomat-registered, gets the login dialog
     * when verifyCustomer is set and the fingerprint dialog otherwise. Within the limit the stamp
     * is renewed, so only idle gaps count.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        if (fromServices { isActivityRunning }!!) {
            var timeValue = 0
            if (fromServices { TIME_OUT_VALUE } != null && fromServices { pbKillSwitch }!!)
                // parseInt throws NumberFormatException if the stored value is not a whole number.
                timeValue = Integer.parseInt(fromServices { TIME_OUT_VALUE }!!)
            if (timeValue != 0) {
                if (fromServices { pbKillSwitch!! }) {
                    // Example: with limit 5, a CompareDates result of 7 takes this branch and
                    // leaves the stamp as it was, so later touches keep landing here until the
                    // stamp is renewed; a result of 3 only renews the stamp. The unit is whatever
                    // CompareDates returns.
                    if (CompareDates(fromServices { LAST_TIME_STAMP }!!, getCurrentTime()) > timeValue) {
                        if (fromServices { getIsLoggedIn }!! && fromServices { cachedPhoneUnlocked }!! && mVerifyAlertDialog == null && "TRUE".equals("TRUE",ignoreCase = true)) {
                            if (fromServices { verifyCustomer }!!) {
                                if (!fromServices { isDiplomatRegistered }!!)
                                    showLoginDialog()
                            } else {
                                if (!fromServices { isDiplomatRegistered }!!)
                                    ShowVerifyFPDialog("Verify")
                            }
                        }
                    } else fromServices { setLAST_TIME_STAMP(getCurrentTime()) }
                }
            }
        } else fromServices { setLAST_TIME_STAMP(getCurrentTime()) }
    }

    /**
     * Builds the pager and tab row from TabsParser's list. The layout's tab count must match the
     * parsed list, since each index is looked up and a missing tab throws IllegalStateException.
     * Selection swaps the icon and points navigator.currentStack at the tab's index; the stack is
     * also set once here from the pager's current item, because the listener is added after the
     * first tab is already selected and does not fire for it.
     */
    fun setUpViewPager() {
        val tabs = TabsParser(this).getParsed
        viewPagerAdapter = MainPagerAdapter(supportFragmentManager, tabs.size)
        findViewById<CustomViewPager>(R.id.viewPager).adapter = viewPagerAdapter

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(findViewById<CustomViewPager>(R.id.viewPager))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // tabs is indexed by tab position, so the pager's order and the parsed order must
                // agree.
                tab.setIcon(tabs[tab.position].iconSelected)
                navigator.currentStack = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.setIcon(tabs[tab.position].icon)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        navigator.currentStack = findViewById<CustomViewPager>(R.id.viewPager).currentItem
        tabs.forEachIndexed { i,tab ->
            val tabAt = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
                    ?: throw IllegalStateException("No tab corresponding with $tab was found at index $i in the layout!")
            // The custom view is set before the icon and text, so both are applied with main_tab
            // in place.
            tabAt.setCustomView(R.layout.main_tab)
            // Index 0 starts with the selected icon, as the first page shows first; the others
            // keep the plain icon until selected.
            tabAt.setIcon(when (i) {
                0 -> tab.iconSelected
                else -> tab.icon
            })
            tabAt.text = tab.name
            // Only the TigoApp build dims the icons of the unselected tabs
            if ("AgentApp".equals("TigoApp")) {
                when (i) {
                    0 -> Unit
                    else -> tabAt.icon!!.alpha = 128
                }
            }
        }
    }

    /**
     * Delegates to currentDialog, the same holder that dismissDialog later closes.
     */
    fun showDialog(dialog: Dialog) = currentDialog.showDialog(dialog)

    fun dismissDialog() = currentDialog.dismiss()

    /**
     * Needs paymentInitiatorFragment, which onCreate sets, so it cannot be used before creation.
     */
    fun initiatePayWithCode() = paymentInitiatorFragment.initiateFlow()

    /**
     * Applies a setup to the action bar only when tab is the current tab, but always stores it in
     * pendingToolbarSetup and invalidates the menu, so onCreateOptionsMenu builds the current
     * tab's items from the stored setups. A hidden title means the logo layout takes the custom
     * view slot, chosen by build flavor and API level.
     */
    fun setUpToolbar(toolbarSetup: ToolbarSetup, tab: Int) {
        if (tab == currentTab) {
            supportActionBar?.apply {
                when {
                    // titleId wins over title; with neither set, the previous title stays.
                    toolbarSetup.titleId != null -> setTitle(toolbarSetup.titleId)
                    toolbarSetup.title != null -> setTitle(toolbarSetup.title)
                }

                if (toolbarSetup.visible) {
                    show()
                    // The home area shows for the back arrow or, with no title, for the logo.
                    setDisplayShowHomeEnabled(toolbarSetup.showBackArrow || !toolbarSetup.showTitle)
                    setDisplayHomeAsUpEnabled(toolbarSetup.showBackArrow)
                    setDisplayShowTitleEnabled(toolbarSetup.showTitle)
                    setDisplayShowCustomEnabled(!toolbarSetup.showTitle)
                    if (!toolbarSetup.showTitle ) {
                        if (BuildConfig.FLAVOR == "TigoApp") {
                            // On API 21 and above the custom view's parent is the support Toolbar,
                            // kept in testtool; its insets are zeroed and padding set so the logo
                            // layout fills the bar.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.setCustomView(layoutInflater.inflate(R.layout.action_bar_logo, null), ActionBar.LayoutParams(
                                        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
                                testtool = customView.parent as Toolbar
                                testtool.setContentInsetsAbsolute(0,0)
                                testtool.contentInsetEnd
                                // The greeting text comes from the services' userGreeting.
                                testtool.findViewById<TextView>(R.id.username_greet).text = fromServices(
                                        this@MainActivity) { it.userGreeting }
                                testtool.setPadding(20, 0, 15, 0)
                                setDisplayShowCustomEnabled(true)
                            } else {
                                // Below API 21 createCustomActionBar sets the layout instead; it
                                // reads testtool, which only the branch above assigns.
                                createCustomActionBar(this)

                            }
                        }else{
                            // In this flavor createCustomActionBar runs on every API level after
                            // this block, inflating its logo layout again and wiring the logout
                            // controls through testtool.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.setCustomView(layoutInflater.inflate(R.layout.action_bar_logo_tigopesa, null), ActionBar.LayoutParams(
                                        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
                                testtool = customView.parent as Toolbar
                                testtool.setContentInsetsAbsolute(0,0)
                                testtool.contentInsetEnd
                                testtool.setPadding(20, 0, 15, 0)

                            }
                            createCustomActionBar(this)
                        }
                        setDisplayUseLogoEnabled(!toolbarSetup.showTitle)

                    }
                } else hide()
            }
        }

        // Stored even for a tab that is not current, so that tab's menu uses it once it is
        // current.
        pendingToolbarSetup.put(tab, toolbarSetup)
        // Makes the system call onCreateOptionsMenu again, which reads the setup just stored.
        invalidateOptionsMenu()
    }

    /** Shows [text] as the title of the toolbar in view. */
    fun changeToolBarTitle(text: String) {
        supportActionBar?.title = text
    }

    /** Titles the current tab's toolbar, with the back arrow when [showBackArrow]. */
    fun setToolbarTitle(@StringRes title: Int, showBackArrow: Boolean) =
        setUpToolbar(ToolbarSetup(titleId = title, showBackArrow = showBackArrow), currentTab)

    /** The current tab's toolbar with the search field, whose queries go to [searchIntentions]. */
    fun setUpSearchToolbar(searchIntentions: PublishSubject<SearchQueryPhrase>) =
        setUpToolbar(ToolbarSetup(showBackArrow = true, showSearch = true, onQuery = { searchIntentions.onNext(it) }), currentTab)

    /** The current tab's default toolbar. */
    fun setUpDefaultToolbar() = setUpToolbar(ToolbarSetup.DEFAULT, currentTab)

    /**
     * Puts the flavor's logo layout into the action bar and, when testtool holds a logout button,
     * shows it, fills the user name and lets both the button and the name open the logout dialog.
     * testtool is the Toolbar around the custom view, so its findViewById reaches the layout just
     * set; the property must already be assigned, since reading an unassigned lateinit throws.
     */
    private fun createCustomActionBar(actionBar: ActionBar) {
        if (BuildConfig.FLAVOR == "TigoApp") {
            actionBar.setCustomView(layoutInflater.inflate(R.layout.action_bar_logo, null), ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
        }else{
            actionBar.setCustomView(layoutInflater.inflate(R.layout.action_bar_logo_tigopesa, null), ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
        }

        if (testtool != null) {
            if (null != testtool.findViewById<ImageView>(R.id.button_logout)) {
                showLogoutButton(this)
                testtool.findViewById<TextView>(R.id.userName).text = fromServices(
                        this@MainActivity) { it.userName }
                testtool.findViewById<ImageView>(R.id.button_logout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        showLogoutDialog()
                    }
                })
                testtool.findViewById<TextView>(R.id.userName).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        showLogoutDialog()
                    }
                })
            }
        }

    }

    /**
     * The !! throws if no setup is stored for currentTab; the map starts with MONEY_TAB and
     * SELFCARE_TAB and setUpToolbar adds others. showRefresh picks the subscriber-list menu, and
     * both builders get the search flag and the query callback.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val toolbarSetup = pendingToolbarSetup[currentTab]!!

        return if (toolbarSetup.showRefresh) {
            onCreateSearchOptionsMenuforSubscriberlist(menu, toolbarSetup.showSearch, toolbarSetup.onQuery)
        } else {
            onCreateSearchOptionsMenu(menu, toolbarSetup.showSearch, toolbarSetup.onQuery)
        }

    }

    /**
     * Every item, the home arrow included, goes to the navigator's current fragment; with no
     * fragment the press is reported unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return navigator.currentFragment?.onOptionsItemSelected(item) ?: false
    }

    /**
     * The extension receives the new base and calls back with the context to attach, which is
     * passed on to super here.
     */
    override fun attachBaseContext(newBase: Context?) {
        newBase.attachBaseContext { super.attachBaseContext(it) }
    }

    @Synchronized
    private fun hideTabsWhen(keyboardOpened: Boolean) = findViewById<TabLayout>(R.id.tabLayout).onlyHideIf(keyboardOpened)

    /**
     * Stores true only when all three permissions are already granted; if any is missing the
     * request is made and false is stored, even if the user grants it moments later.
     */
    fun checkPermission() {
        if (checkAndRequestPermissions()) {
            fromServices(this) { it.permissionsGranted = true }
        } else {
            fromServices(this) { it.permissionsGranted = false }
        }
    }

    /**
     * Collects the storage, contacts and camera permissions not yet granted and requests them
     * together. Example: with only camera missing the request lists CAMERA alone and false is
     * returned. Below API 23 permissions come with installation, so the answer is true.
     */
    fun checkAndRequestPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val readContact = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)

            val writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            val Camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

            val listPermissionsNeeded = ArrayList<String>()


            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (readContact != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS)
            }

            if (Camera != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), REQUEST_ID_MULTIPLE_PERMISSIONS)
                return false
            }
            return true
        } else
            return true
    }

    /**
     * When the update check is enabled, compares the local and server versions as integers after
     * padding and dropping dots; a newer server version opens the update dialog, whose first
     * callback opens the store, and otherwise the promotion dialog follows. With the check off
     * only the promotion dialog is considered.
     */
    private fun appVersionCheck() {
        var appUpdateCheck = fromServices(
                this@MainActivity) { it.appUpdateCheckEnabled }

        if (appUpdateCheck) {
            // The local version comes from retrievePureNumericVersion with a fixed default, and
            // becomes an empty string when that returns null.
            var version = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
            // A version with a one-digit last part gets a trailing zero so the digit strings compare as numbers
            version = if (version.length == 5) "${version}0" else version
            // Dots are dropped so versions compare as integers, e.g. "1.5.96" becomes 1596 and a
            // server "1.6.0" (padded like the local one) becomes 1600, which is newer.
            val localVersion = version.replace(".", "")
            language = fromServices(this@MainActivity) { it.currentLanguage }.toString()
            // The server version gets the same padding and dot removal, so "2.0.1" becomes
            // "2.0.10" and then 2010.
            val serverVersion = fromServices(this@MainActivity) { it.serverAppVersion }.orEmpty().let { if (it.length == 5) "${it}0" else it }.replace(".", "")
            // No server version skips the update. A version string that is not all digits after
            // dropping dots makes toIntOrNull return null and this line throws.
            if (!serverVersion.isNullOrEmpty() && serverVersion.toIntOrNull()!! > localVersion.toIntOrNull()!!) {
                // The second callback is empty, so closing the update dialog leads nowhere else;
                // no promotion dialog follows it.
                AppUpdateDialog(this, {
                    openAppInStore("tz.tigo.tigoshop")
                }, {}).show()
            } else {
                ShowPromotionDialog()
            }
        } else {
            ShowPromotionDialog()
        }
    }

    /**
     * Shows the promotion while promotionEnabled is set and the current time is before
     * promotionEndDate, parsed as yyyy-MM-dd HH:mm:ss in the device's time zone. A null end date
     * fails the String cast and another format makes parse throw. The long or short text is chosen
     * by promotionShowLongText; outside touches are ignored, so the cancel button or the back key
     * closes it.
     */
    private fun ShowPromotionDialog() {
         var promotionEnable= fromServices(
                this@MainActivity) { it.promotionEnabled }
        if (promotionEnable) {
            val pattern: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = pattern.parse(fromServices(
                    this@MainActivity) { it.promotionEndDate } as String)
            var currentTime= System.currentTimeMillis().toString()
            val timeStamp = date.time.toString()
            Log.e("Time", currentTime+"----"+timeStamp)
            // Both sides are milliseconds since the epoch, so once the end date is parsed the
            // comparison does not depend on time zones.
            if (System.currentTimeMillis() < date.time) {
                    val mDialogView = LayoutInflater.from(this).inflate(R.layout.promotion_dialog, null)
                    val mBuilder = AlertDialog.Builder(this)
                            .setView(mDialogView)
                            .setTitle("")
                    val mAlertDialog = mBuilder.show()
                    mAlertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    mAlertDialog.setCanceledOnTouchOutside(false)
                var longPromoText = fromServices(
                        this@MainActivity) { it.promotionShowLongText }
                if (longPromoText) {
                    mAlertDialog.findViewById<TextView>(R.id.prmdescription).text = fromServices(
                            this@MainActivity) { it.promotionLongText }
                } else {
                    mAlertDialog.findViewById<TextView>(R.id.prmdescription).text =
                            fromServices(
                                    this@MainActivity) { it.promotionShortText }
                }
                    mDialogView.findViewById<Button>(R.id.cancleprmotp).setOnClickListener {
                        mAlertDialog.dismiss()
                    }



            }
        }
    }

    fun openCamera() {
        try {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var fileUri = File(Environment.getExternalStorageDirectory(), "POST_IMAGE.jpg")
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri?.let { Uri.fromFile(it) })
            imageUri = fileUri?.let { Uri.fromFile(it) }
            startActivityForResult(intent, CAMERA_REQUEST_CODE)
        } catch (e: Exception) {
            ShowErroDialog(getString(R.string.camera_app_not_found))


        }
    }

    /**
     * Same as openCamera() with the caller's request code, which onActivityResult uses to choose
     * the screen and the document: 101 to 104 diplomat, 201 to 207 entity, 301 to 305 SIM swap
     * diplomat, 401 to 407 minor, 501 to 507 entity update.
     */
    fun openCamera(camera_request_ret: Int) {
        try {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var fileUri = File(Environment.getExternalStorageDirectory(), "POST_IMAGE.jpg")
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri?.let { Uri.fromFile(it) })
            imageUri = fileUri?.let { Uri.fromFile(it) }
            startActivityForResult(intent, camera_request_ret)
        } catch (e: Exception) {
            ShowErroDialog(getString(R.string.camera_app_not_found))


        }
    }

    /**
     * Only request code 0 is handled, and only by logging the first result;
     * checkAndRequestPermissions sends code 1, so its answer takes no action here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            0 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Permission has been granted by user")
                } else {
                    Log.i(TAG, "Permission has been denied by user")
                }
                return
            }
        }
    }

    // Hands each captured image to the handler that matches its request code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super lets the fragment manager deliver results of requests that fragments started; the
        // codes below belong to requests started by the activity itself.
        super.onActivityResult(requestCode, resultCode, data)
        // Code 0, the default camera request: the current fragment must be a
        // SIMSwapDetailsFragment or the cast throws. This path skips rotation, so preview and
        // Base64 text both come from the decoded bitmap as it is.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val fragment = (getNavigator().currentFragment as SIMSwapDetailsFragment)
                // getBitmap returns null after an IOException, and image!! then throws.
                val image = getBitmap(imageUri?.path!!)
                fragment.bitmap = image
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                // Base64.DEFAULT wraps the text with line breaks; the JPEG is written at quality
                // 100, the highest.
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.CaptureImage = strings
                fragment.view!!.findViewById<ImageView>(R.id.img_police).setImageBitmap(image)
            }
        }else if (requestCode == 101){
            if (resultCode == Activity.RESULT_OK) {
                setDiplomatImages(101)
            }
        }else if (requestCode == 102){
            if (resultCode == Activity.RESULT_OK) {
                setDiplomatImages(102)
            }
        }else if (requestCode == 103){
            if (resultCode == Activity.RESULT_OK) {
                setDiplomatImages(103)
            }
        }else if (requestCode == 104){
            if (resultCode == Activity.RESULT_OK) {
                setDiplomatImages(104)
            }
        }else if (requestCode == 501){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(501)
            }
        }else if (requestCode == 502){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(502)
            }
        }else if (requestCode == 503){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(503)
            }
        }else if (requestCode == 504){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(504)
            }
        }else if (requestCode == 505){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(505)
            }
        }else if (requestCode == 506){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(506)
            }
        }else if (requestCode == 507){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(507)
            }
        }else if (requestCode == 405){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(405)
            }
        }else if (requestCode == 406){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(406)
            }
        }else if (requestCode == 407){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(407)
            }
        }else if (requestCode == 401){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(401)
            }
        }else if (requestCode == 404){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(404)
            }
        }else if (requestCode == 402){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(402)
            }
        }else if (requestCode == 403){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(403)
            }
        }else if (requestCode == 301){
            if (resultCode == Activity.RESULT_OK) {
                setSIMSwapDiplomatImages(301)
            }
        }else if (requestCode == 302){
            if (resultCode == Activity.RESULT_OK) {
                setSIMSwapDiplomatImages(302)
            }
        }else if (requestCode == 303){
            if (resultCode == Activity.RESULT_OK) {
                setSIMSwapDiplomatImages(303)
            }
        }else if (requestCode == 304){
            if (resultCode == Activity.RESULT_OK) {
                setSIMSwapDiplomatImages(304)
            }
        }else if (requestCode == 305){
            if (resultCode == Activity.RESULT_OK) {
                setSIMSwapDiplomatImages(305)
            }
        }else if (requestCode == 201){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(201)
            }
        }else if (requestCode == 202){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(202)
            }
        }else if (requestCode == 203){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(203)
            }
        }else if (requestCode == 204){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(204)
            }
        }else if (requestCode == 205){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(205)
            }
        }else if (requestCode == 206){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(206)
            }
        }else if (requestCode == 207){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(207)
            }
        }
    }

    /**
     * Needs a NewEntityUpdateFragment on top of the navigator. For each code 501 to 507 the
     * picture is JPEG-encoded and Base64'd, the rotated bitmap goes to the field and preview,
     * documentDetails refreshes the form and saveDocument gets the slot, 501 being slot 1 and so
     * on up to 507, slot 7. The Base64 text comes from the bitmap before rotation.
     */
    private fun setEntityUpdateImages(findResId: Int) {
        val fragment = (getNavigator().currentFragment as NewEntityUpdateFragment)
        val image = getBitmap(imageUri?.path!!)
        when(findResId) {
            // Example: code 501 fills the merchant licence image and text, shows it in
            // merchantLicensePhoto and ends with saveDocument(1, text).
            501 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.merchantLicenseImage = bm1
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.merchantLicenseBase64 = strings
                fragment.view!!.findViewById<ImageView>(R.id.merchantLicensePhoto).setImageBitmap(bm1)
                // documentDetails runs before saveDocument, so the form already shows the new
                // image when the document is saved.
                fragment.documentDetails()
                fragment.saveDocument(1, strings)
            }
            502 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.tinCertificateImage = bm1
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.tinCertificateBase64 = strings
                fragment.view!!.findViewById<ImageView>(R.id.tineCrtificatePhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                fragment.saveDocument(2, strings)
            }
            503 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.machingaLicenseImage = bm1
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.machingaLicenseBase64 = strings
                fragment.view!!.findViewById<ImageView>(R.id.machingaLicensePhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                fragment.saveDocument(3, strings)
            }
            504 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.certIncorporationImage = bm1
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.certIncorporationBase64 = strings
                fragment.view!!.findViewById<ImageView>(R.id.incorporationCertificatePhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                fragment.saveDocument(4, strings)
            }
            505 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.certRegistrationImage = bm1
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.certRegistrationBase64 = strings
                fragment.view!!.findViewById<ImageView>(R.id.registrationCertificatePhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                fragment.saveDocument(5, strings)
            }
            506 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.letterAuthorizationImage = bm1
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.letterAuthorizationBase64 = strings
                fragment.view!!.findViewById<ImageView>(R.id.letterAuthorizationPhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                fragment.saveDocument(6, strings)
            }
            507 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.vatCertificateImage = bm1
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.vatCertificateBase64 = strings
                fragment.view!!.findViewById<ImageView>(R.id.vatCrtificatePhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                fragment.saveDocument(7, strings)
            }
        }
    }

    /**
     * Needs an AddMinorDetailsFragment on top. Codes 401 to 404 fill the diplomat portrait,
     * letter, ID and passport and refresh through diplomatImageDetails; 405 fills the relationship
     * document and calls parentDetails; 406 and 407 fill the minor's portrait and passport and
     * call minorDetails. Preview and field get the rotated bitmap, the Base64 text the one before
     * rotation.
     */
    private fun setMinorImages(requestCode: Int) {
        val fragment = navigator.currentFragment as AddMinorDetailsFragment

        val toFileName = imageUri!!.path!!
        val bit = getBitmap(toFileName)


        when (requestCode) {
            401 -> {
                val stream = ByteArrayOutputStream()
                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.minorDiplomatPortraitImage = finalBitmap
                fragment.minorDiplomatPortraitBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.view.findViewById<ImageView>(R.id.minor_diplomatPortraitPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.diplomatImageDetails()
            }


            402 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.minorDiplomatLetterImage = finalBitmap
                fragment.minorDiplomatLetterBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.view.findViewById<ImageView>(R.id.minor_diplomatLetterPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.diplomatImageDetails()
            }


            403 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.minorDiplomaticIdImage = finalBitmap
                fragment.minorDiplomaticIdBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.view.findViewById<ImageView>(R.id.minor_diplomaticIDPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.diplomatImageDetails()
            }

            404 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.minorDiplomatPassportImage = finalBitmap
                fragment.minorDiplomatPassportBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.view
                    .findViewById<ImageView>(R.id.minor_diplomatPassportFrontPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.diplomatImageDetails()
            }

            405 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.minorRelationshipImage = finalBitmap
                fragment.minorRelationshipBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.view.findViewById<ImageView>(R.id.parentDocumentPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.parentDetails()
            }

            406 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.minorportraitImage = finalBitmap
                fragment.minorportraitBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.view.findViewById<ImageView>(R.id.minorPortraitPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.minorDetails()
            }

            407 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.minorPassportImage = finalBitmap
                fragment.minorPassportBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.view.findViewById<ImageView>(R.id.minorPassportFrontPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.minorDetails()
            }
        }
    }

    /**
     * Needs an AddEntityDetailsFragment on top. Codes 201 to 207 map to document slots 1 to 7 in
     * saveDocument, each called after the form refresh. goCamera picks these codes from the photo
     * titles.
     */
    private fun setEntityImages(requestCode: Int) {
        val fragment = navigator.currentFragment as AddEntityDetailsFragment

        val toFileName = imageUri!!.path!!
        val bit = getBitmap(toFileName)

        when (requestCode) {
            201 -> {

                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.merchantLicenseImage = finalBitmap
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.merchantLicenseBase64 = imageString
                fragment.view.findViewById<ImageView>(R.id.merchantLicensePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(1, imageString)
            }

            202 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.tinCertificateImage = finalBitmap
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.tinCertificateBase64 = imageString
                fragment.view.findViewById<ImageView>(R.id.tineCrtificatePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(2, imageString)

            }

            203 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.machingaLicenseImage = finalBitmap
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.machingaLicenseBase64 = imageString
                fragment.view.findViewById<ImageView>(R.id.machingaLicensePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(3, imageString)
            }


            204 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.certIncorporationImage = finalBitmap
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.certIncorporationBase64 = imageString
                fragment.view.findViewById<ImageView>(R.id.incorporationCertificatePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(4, imageString)
            }


            205 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.certRegistrationImage = finalBitmap
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.certRegistrationBase64 = imageString
                fragment.view.findViewById<ImageView>(R.id.registrationCertificatePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(5, imageString)
            }


            206 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.letterAuthorizationImage = finalBitmap
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.letterAuthorizationBase64 = imageString
                fragment.view.findViewById<ImageView>(R.id.letterAuthorizationPhoto)
                    .setImageBitmap(finalBitmap)
                // Only code 206, the letter of authorization, refreshes through ownerDetails;
                // every other entity code uses attachmentsDetails.
                fragment.ownerDetails()
                fragment.saveDocument(6, imageString)


            }

            207 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.vatCertificateImage = finalBitmap
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.vatCertificateBase64 = imageString
                fragment.view.findViewById<ImageView>(R.id.vatCrtificatePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(7, imageString)
            }
        }
    }

    /**
     * Needs a SIMSwapDiplomatFragment on top. Codes 301 to 305 fill the portrait, letter,
     * diplomatic ID, police report and passport, each followed by customerContactImageDetails;
     * nothing is passed to saveDocument on this screen.
     */
    private fun setSIMSwapDiplomatImages(requestCode: Int) {
        val frag = navigator.currentFragment as SIMSwapDiplomatFragment
        var stream: ByteArrayOutputStream
        val bm = getBitmap(imageUri!!.path!!)

        when (requestCode) {
            301 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.let { rotateImageIfRequired(it, this, imageUri!!) }
                val byteArray = stream.toByteArray()
                frag.swapportraitImage = bitmap
                frag.swapportraitBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                (frag.view!!.findViewById(R.id.swap_diplomatPortraitPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            302 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.let { rotateImageIfRequired(it, this, imageUri!!) }
                val byteArray = stream.toByteArray()
                frag.swapletterImage = bitmap
                frag.swapletterBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                (frag.view!!.findViewById(R.id.swap_diplomatLetterPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            303 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.let { rotateImageIfRequired(it, this, imageUri!!) }
                val byteArray = stream.toByteArray()
                frag.swapdiplomaticIdImage = bitmap
                frag.swapdiplomaticIdBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                (frag.view!!.findViewById(R.id.swap_diplomaticIDPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            304 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.let { rotateImageIfRequired(it, this, imageUri!!) }
                val byteArray = stream.toByteArray()
                frag.swapPolicReportImage = bitmap
                frag.swapPolicReportBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                (frag.view!!.findViewById(R.id.swap_policeReportPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            305 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.let { rotateImageIfRequired(it, this, imageUri!!) }
                val byteArray = stream.toByteArray()
                frag.passportImage = bitmap
                frag.passportBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                (frag.view!!
                    .findViewById(R.id.swap_diplomatPassportFrontPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
        }
    }

    /**
     * Needs an AddDiplomatCustomerDetailsFragment on top. Codes 101, 103 and 104 store the rotated
     * bitmap for the portrait, letter and diplomatic ID; 102, the passport, stores the decoded
     * bitmap without rotation. Each then calls customerContactImageDetails.
     */
    private fun setDiplomatImages(requestCode: Int) {
        val frag = navigator.currentFragment as AddDiplomatCustomerDetailsFragment
        var stream: ByteArrayOutputStream
        val bm = getBitmap(imageUri!!.path!!)

        when (requestCode) {
            101 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.let { rotateImageIfRequired(it, this, imageUri!!) }
                val byteArray = stream.toByteArray()
                frag.portraitImage = bitmap
                frag.portraitBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                (frag.view!!.findViewById(R.id.diplomatPortraitPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            102 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val byteArray = stream.toByteArray()
                frag.passportImage = bm
                frag.passportBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                (frag.view!!
                    .findViewById(R.id.diplomatPassportFrontPhoto) as ImageView).setImageBitmap(bm)
                frag.customerContactImageDetails()
            }
            103 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.let { rotateImageIfRequired(it, this, imageUri!!) }
                val byteArray = stream.toByteArray()
                frag.letterImage = bitmap
                frag.letterBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                (frag.view!!.findViewById(R.id.diplomatLetterPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            104 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.let { rotateImageIfRequired(it, this, imageUri!!) }
                val byteArray = stream.toByteArray()
                frag.diplomaticIdImage = bitmap
                frag.diplomaticIdBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
                (frag.view!!
                    .findViewById(R.id.diplomaticIDPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
        }
    }

    /**
     * Decodes a file to about one million pixels at most, in two passes. The first pass reads only
     * the size, and scale becomes the smallest whole number for which width times height divided
     * by scale squared is at most 1,000,000. Larger images are decoded with inSampleSize one below
     * that and resized to the exact target; smaller ones are decoded as they are. Returns null
     * only when an IOException occurs.
     */
    private fun getBitmap(path: String): Bitmap? {
        val uri: Uri = Uri.fromFile(File(path))
        val `in`: InputStream
        try {
            `in` = contentResolver.openInputStream(uri)

            //Decode image size only
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(`in`, null, options)
            // The size pass has consumed this stream, so a second stream is opened for the real
            // decode.
            `in`.close()

            //The pixel count we want to scale to
            val REQUIRED_SIZE = 1000000.0
            var scale = 1

            //Find the smallest scale whose squared reduction brings the pixel count under the target
            var mSize = options.outWidth * options.outHeight * (1 / Math.pow(scale.toDouble(), 2.0))

            // Example: 4000 x 3000 is 12,000,000 pixels; scales 1, 2 and 3 leave 12,000,000,
            // 3,000,000 and about 1,333,333, and scale 4 gives 750,000, so the loop ends at 4.
            while (mSize > REQUIRED_SIZE) {
                scale++
                mSize = options.outWidth * options.outHeight * (1 / Math.pow(scale.toDouble(), 2.0))

            }
            Log.d("", "scale = $scale, orig-width: ${options.outWidth}, orig-height: ${options.outHeight}")
            val input: InputStream = contentResolver.openInputStream(uri)
            var bitmap: Bitmap
            if (scale > 1) {
                // One below the found scale keeps the sampled image above the target, so
                // createScaledBitmap only shrinks. BitmapFactory rounds inSampleSize down to a
                // power of two, so 3 acts as 2 and the 4000 x 3000 example decodes at 2000 x 1500.
                scale--
                //Decode with inSampleSize, 1 less scale than determined to estimate target
                val sampleOptions = BitmapFactory.Options()
                sampleOptions.inSampleSize = scale
                val sampledBitmap = BitmapFactory.decodeStream(input, null, sampleOptions)

                //Resize to desired dimensions
                val height = sampledBitmap.height
                val width = sampledBitmap.width
                Log.d("", "1th scale operation dimenions - width: $width, height: $height")
                // y solves y squared times width over height equals 1,000,000, keeping the aspect
                // ratio: for 2000 x 1500 y is about 866 and x about 1154.7, giving 1154 x 866
                // after toInt truncation.
                val y = Math.sqrt(REQUIRED_SIZE / (width.toDouble() / height.toDouble()))
                val x = y / height.toDouble() * width.toDouble()
                bitmap = Bitmap.createScaledBitmap(sampledBitmap, x.toInt(), y.toInt(), true)
                // The sample is recycled as soon as the scaled copy exists, so only one large
                // bitmap stays in memory.
                sampledBitmap.recycle()
                System.gc()
            } else {
                // Images at or under the target, such as 800 x 600 with 480,000 pixels, are
                // decoded at full size and never enlarged.
                bitmap = BitmapFactory.decodeStream(input)
            }
            input.close()
            Log.d("", "bitmap size - width: ${bitmap.width}, height: ${bitmap.height}")
            return bitmap

        } catch (e: IOException) {
            Log.e("", e.message, e)
        }

        return null
    }

    // Handles connection actions posted from worker threads on the UI thread; on NEXT_ACTIVITY
    // the fragment identified by calledFromFragment is asked to recheck the Morpho device and capture.
    @SuppressLint("HandlerLeak")
    private fun initHandler(): Handler =
            object : Handler() {
                // Handler() with no Looper binds to the thread that calls initHandler, the UI
                // thread for the starters here, so handleMessage runs where dialogs and toasts may
                // be shown.
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    try {
                        // informUIThread always puts a String here; any other object, like any
                        // failure below, is caught and only logged.
                        val message = msg.obj as String
                        Log.d(TAG, "\t --> Message received from thread : " + msg)
                        // arg2 carries the action's value; INFO progress falls into the empty else
                        // branch, so progress reports show nothing.
                        when (ConnectionAction.valueOf(msg.arg2)) {
                            ConnectionAction.DIALOG_MESSAGE -> {
                                // alertDialog exists here because every starter builds it before
                                // creating this handler.
                                alertDialog!!.setMessage(message)
                                alertDialog!!.show()
                            }
                            // Each code resets calledFromFragment to 0 before calling back, so a
                            // repeated NEXT_ACTIVITY does not call the screen again; a null
                            // fragment reference throws and lands in the catch.
                            ConnectionAction.NEXT_ACTIVITY ->   {
                                if(calledFromFragment==1){
                                    calledFromFragment=0
                                    tempFragmetn!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==2){
                                    calledFromFragment=0
                                    simSwapFragmetn!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==5){
                                    calledFromFragment=0
                                    tempFragmetnNIDACheck!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==6){
                                    calledFromFragment=0
                                    tempFragmetnReRegNIDAVerification!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==7){
                                    calledFromFragment=0
                                    tempFragmentAddEntityDetailsFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==8){
                                    calledFromFragment=0
                                    tempFragmentRegNIDAVerificationFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==9){
                                    calledFromFragment=0
                                    tempFragmentAddMinorDetailsFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==20){
                                    calledFromFragment=0
                                    tempConfirmMsisdnNIDACheckFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==21){
                                    calledFromFragment=0
                                    tempConfirmMsisdnBulkNIDACheckFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==22){
                                    calledFromFragment=0
                                    tempNewEntityUpdateFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==23){
                                    calledFromFragment=0
                                    tempBulkUploadFragment!!.recheckMorphoandcapture()
                                }
                                if(calledFromFragment==10){
                                    calledFromFragment=0
                                    moneyFragmetn!!.recheckMorphoandcapture()
                                }
                                // Code 100, the verify dialog, is not reset, so every later
                                // NEXT_ACTIVITY also reaches recheckMorphoandcaptureforVerify
                                // until a new start changes the code.
                                if(calledFromFragment==100){
                                    recheckMorphoandcaptureforVerify()

                                }
                                if(calledFromFragment==101){
                                    calledFromFragment=0
                                    verifyFragment!!.recheckMorphoandcapture()
                                }
                            if(calledFromFragment==102){
                                calledFromFragment=0
                                nidaCheckVerifyFragment!!.recheckMorphoandcapture()
                            }
                            }
                            // Shown when the USB receiver reports a refused permission through
                            // permissionDenied.
                            ConnectionAction.PERMISSION_DENIED -> Toast.makeText(this@MainActivity, getString(R.string.MSG_ERROR_PERMISSION_REQUIRED), Toast.LENGTH_LONG).show()
                            else -> {
                            }
                        }
                    }catch (e:Exception){
                        Log.e("Error Message"," "+e.message)
                    }
                }
            }

    /**
     * A new thread for every start keeps the presenter's USB permission request and device setup
     * off the UI thread; callbacks it triggers may come from that thread, which is why they post
     * to mHandler.
     */
    private fun processUSBPermission() {
         ProcessThread().start()
    }

    private fun createUSBPermissionBroadcastReceiver(): BroadcastReceiver =
            object : BroadcastReceiver() {
                // Runs on the main thread. Only ACTION_USB_PERMISSION matters: a grant starts the
                // device through the current presenter and a refusal goes through permissionDenied
                // to a toast. usbDevice!! throws if the broadcast carries no device.
                override fun onReceive(context: Context, intent: Intent) {
                    Log.d(TAG, "\t --> init action " + intent.action)
                    if (ACTION_USB_PERMISSION == intent.action) {
                        val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            Log.d(TAG, "\t --> Permission granted for device${usbDevice!!}")
                            Log.d(TAG, "\t --> Device USB found ")
                            temppresenter!!.initiateMorphoDevice()
                        } else {
                            Log.d(TAG, "\t --> Permission denied for device ${usbDevice!!}")
                            permissionDenied()
                        }
                    }
                }
            }

    /**
     * Not cancelable, so only its OK button closes it; AlertDialog buttons dismiss their own
     * dialog on click, and the listener also calls dismissDialog for currentDialog.
     */
    private fun createDefaultDialog(): AlertDialog {
        alertDialog = android.app.AlertDialog.Builder(this).create()
        alertDialog!!.setTitle(getString(R.string.tigo_pesa))
        alertDialog!!.setMessage(resources.getString(R.string.ALERT_DIALOG_DEFAULT_MESSAGE))
        alertDialog!!.setCancelable(false)
        alertDialog!!.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dismissDialog()
            }
        })
        return alertDialog!!
    }

    /**
     * Packs the text into obj, the progress into arg1 and the action's value into arg2, which
     * handleMessage turns back into a ConnectionAction. Message.obtain takes a recycled message
     * from the pool instead of allocating one. Posting works from any thread, but mHandler must
     * have been created by a start first.
     */
    private fun informUIThread(connectionAction: ConnectionAction, message: String, progress: Int) {
        Log.d(TAG, "Action : $connectionAction\nMessage : $message")
        val connectionDataTransferObject = Message.obtain()
        connectionDataTransferObject.obj = message
        connectionDataTransferObject.arg1 = progress
        connectionDataTransferObject.arg2 = connectionAction.value
        mHandler!!.sendMessage(connectionDataTransferObject)
    }

    /**
     * Callable from the presenter's thread: the text reaches alertDialog through the handler.
     */
    override fun displayDialogWithMessage(message: String) {
        informUIThread(ConnectionAction.DIALOG_MESSAGE, message, 0);
    }

    /**
     * NEXT_ACTIVITY makes the handler call back the screen recorded in calledFromFragment.
     */
    override fun startNextActivity() {
        Log.d(TAG, "\t--> Starting next Activity")
        informUIThread(ConnectionAction.NEXT_ACTIVITY, "", 0);
    }

    /**
     * Called by the USB receiver after a refusal; the handler turns it into a toast.
     */
    override fun permissionDenied() {
        Log.d(TAG, "\t--> Permission denied Activity")
        informUIThread(ConnectionAction.PERMISSION_DENIED, "", 0)
    }

    /**
     * Goes through the dialog path with the no-device message.
     */
    override fun deviceNotFound() {
        displayDialogWithMessage(getString(R.string.MSG_ERROR_NO_DEVICE_FOUND));
    }

    /**
     * Posted as INFO, which the handler does not display.
     */
    override fun informUserOfCurrentProgress(message: String, progress: Int) {
        informUIThread(ConnectionAction.INFO, message, progress)
    }

    /**
     * Checks the agent's NIDA state on every resume when an agent is stored and not blocked. A
     * verified, exempt or waived agent runs any pending sync and upload, each flag cleared after
     * its run. Otherwise, unless the NIDA check is disabled, an approved non-NIDA agent has an
     * expired grace cleared, and a non-NIDA or pending agent keeps transactions only within a
     * grace that allows them; past it, transactions are disabled and the non-NIDA dialog shown.
     */
    override fun onResume(){
        if(fromServices { it.agent } != null) {
            if (!fromServices { it.agent!!.isBlocked }){
                // && binds tighter than ||, so the test reads as (info present and verified) or
                // exempt or waived.
                if(fromServices { it.nidaInfo } != null && fromServices { it.nidaInfo!!.isVerified }
                        || fromServices { it.isNidaExempt } || fromServices { it.isNidaWaived }) {
                    if (fromServices { it.hasPendingSync }) {
                        fromServices { it.syncPending() }
                        fromServices { it.clearPendingSync() }
                    }
                    if (fromServices { it.hasPendingUpload }) {
                        fromServices { it.uploadPending() }
                        fromServices { it.clearPendingUpload() }
                    }
                }
                else if(!fromServices { it.isNidaCheckDisabled }) {
                    if (fromServices { it.nonNidaInfo } != null && fromServices { it.nonNidaInfo!!.isApproved }) {
                        if (fromServices { it.graceInfo } != null && fromServices { it.graceInfo!!.isExpired }) {
                            fromServices { it.clearGrace() }
                        }
                    }else if(fromServices { it.isNonNidaAgent } || fromServices { it.isNidaPending }) {
                            if (fromServices { it.isWithinGrace } && fromServices { it.canTransact })
                                fromServices { it.enableTransactions() }
                            else {
                                fromServices { it.disableTransactions() }
                                if (mNonNidaDialogue != null) {
                                    if (!mNonNidaDialogue!!.isShowing)
                                        ShowNONNIDADialogue()
                                } else
                                    ShowNONNIDADialogue()
                            }
                    }
                }

            }
        }
        // Back on screen with the phone unlocked: the lock flag that onPause set is cleared.
        if (fromServices(ResumeScreenLocked) && !keyguardManager!!.isKeyguardLocked) fromServices(ResumeUnlockScreen)
        super.onResume()
    }

    /**
     * Logs each attached USB device as its map key, vendor and product ids in upper-case hex, and
     * whether permission is held; for example a vendor id of 255 shows as FF. It changes no state.
     */
    private fun refreshDevices(){
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager .deviceList
        for (key in deviceList.keys)
        {
            val device = deviceList[key]
            val vendorHex = Integer.toHexString(device!!.vendorId)
            val vendorId = vendorHex.toUpperCase()
            val productHex = Integer.toHexString(device.productId)
            val productId = productHex.toUpperCase()
            Log.e("Device", key+" "+vendorId +":"+productId +" "+usbManager .hasPermission(device)+"\n")

        }
    }

    /**
     * Starts the detected reader for code callFrom, which the verify dialog passes as 100. The
     * presenter is chosen first and the start stops if none is set; the previous receiver is
     * unregistered before the new one is registered; alertDialog and mHandler exist before
     * ProcessThread runs, as its callbacks need both. isFragmentOperationOngoing then keeps
     * onPause from sending the app logs.
     */
    fun initiatePbDevicetoUsefromMainActivity(callFrom: Int) {
        fromServices {
            AppLogConfig.startAPPLogTimer(false, this)
        }

        refreshDevices()
        calledFromFragment = callFrom

        setConnectionTempPresenter()
        // No presenter is set when a first start's device type matches none: only the error shows.
        if (temppresenter == null) return
        // The receiver of an earlier start is released before its replacement is registered.
        if (this::usbPermissionBroadcastReceiver.isInitialized) unregisterReceiver(usbPermissionBroadcastReceiver)

        usbPermissionBroadcastReceiver = createUSBPermissionBroadcastReceiver()
        // register broadcast which will ask user for permission when it receives USB attach broadcast
        registerReceiver(usbPermissionBroadcastReceiver, IntentFilter(ACTION_USB_PERMISSION))
        alertDialog = createDefaultDialog()

        mHandler = initHandler()
        processUSBPermission()
        fromServices {
            isFragmentOperationOngoing = true
        }
    }

    /**
     * Like initiatePbDevicetoUsefromMainActivity but always uses the Morpho presenter and its
     * resource action, whatever fpDeviceType holds, so there is no early return.
     */
    fun initiateMorphoDevicetoUsefromMainActivity(callFrom: Int) {
        fromServices {
            AppLogConfig.startAPPLogTimer(false, this)
        }

        refreshDevices()
        calledFromFragment = callFrom

        ACTION_USB_PERMISSION = resources.getString(R.string.ACTION_USB_PERMISSION)
        temppresenter = ConnectionMainPresenter(this)

        if (this::usbPermissionBroadcastReceiver.isInitialized) unregisterReceiver(usbPermissionBroadcastReceiver)
        usbPermissionBroadcastReceiver = createUSBPermissionBroadcastReceiver()
        // register broadcast which will ask user for permission when it receives USB attach broadcast
        registerReceiver(usbPermissionBroadcastReceiver, IntentFilter(ACTION_USB_PERMISSION))
        alertDialog = createDefaultDialog()
        mHandler = initHandler()
        processUSBPermission()
        fromServices {
            isFragmentOperationOngoing = true
        }
    }

    /**
     * Chooses the presenter and its permission action. fpDeviceType "0" always ends in the
     * disconnected-device error. Where IsCyvanorManufacturer holds, the Morpho presenter is used;
     * elsewhere a PB reader needs pbKillSwitch and a 32-bit process, a Mantra reader needs
     * mantraKillSwitch, a Morpho reader is always accepted, and anything else shows the no-device
     * error. On an error, temppresenter keeps whatever it held.
     */
    private fun setConnectionTempPresenter() {
        if (fromServices(this, IsCyvanorManufacturer)) {
            if (fpDeviceType.equals("0")) {
                ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED))
            } else {

                ACTION_USB_PERMISSION = resources.getString(R.string.ACTION_USB_PERMISSION)
                temppresenter = ConnectionMainPresenter(this)
            }
        } else {
            if (fpDeviceType.equals("0")) {
                ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED))
            } else {
                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value)) {
                    if (is64Bit()) {
                        // 32 bit supported only
                        ShowErroDialog(getString(R.string.no_device_found))
                    } else {
                        ACTION_USB_PERMISSION = "com.precision.commonAPI.USB_PERMISSION"
                        temppresenter = ConnectionMainPBFingerprint(this, this)
                    }
                } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value)) {
                    ACTION_USB_PERMISSION = "com.mantra.commonAPI.USB_PERMISSION"
                    temppresenter = ConnectionMainMantraFingerprint(this, this)
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value)) {
                    ACTION_USB_PERMISSION = resources.getString(R.string.ACTION_USB_PERMISSION)
                    temppresenter = ConnectionMainPresenter(this)
                } else {
                    ShowErroDialog(getString(R.string.no_device_found))
                }
            }
        }
    }

    /**
     * Money-screen start with code callFrom. The fragment must be a MoneyFragment or the cast
     * throws, and it is stored before the presenter is chosen, so it stays stored even when the
     * start stops early.
     */
    fun initiateMorphoDevicetoUsefromMoney(callFrom: Int, fragment: RxFragment<TiledView, List<String>>) {
        fromServices {
            AppLogConfig.startAPPLogTimer(false, this)
        }

        refreshDevices()
        calledFromFragment = callFrom
        moneyFragmetn = fragment as MoneyFragment
        setConnectionTempPresenter()
        if (temppresenter == null) return
        if (this::usbPermissionBroadcastReceiver.isInitialized) unregisterReceiver(usbPermissionBroadcastReceiver)
        usbPermissionBroadcastReceiver = createUSBPermissionBroadcastReceiver()
        // register broadcast which will ask user for permission when it receives USB attach broadcast
        registerReceiver(usbPermissionBroadcastReceiver, IntentFilter(ACTION_USB_PERMISSION))
        alertDialog = createDefaultDialog()
        mHandler = initHandler()
        processUSBPermission()
        fromServices {
            isFragmentOperationOngoing = true
        }
    }

    /**
     * Verify-screen start: code 101 stores a VerifyUserDetailsFragment, 102 a
     * NIDACheckVerifyDetailsFragment, and any other code stores neither. Unlike the other starters
     * it leaves isFragmentOperationOngoing unchanged.
     */
    fun initiateMorphoDevicetoUsefromVerifyUser(callFrom: Int, fragment: RxFragment<ChapChapView, ChapChapViewState>) {
        fromServices {
            AppLogConfig.startAPPLogTimer(false, this)
        }

        refreshDevices()
        calledFromFragment = callFrom
        if (callFrom == 101) {
            verifyFragment = fragment as VerifyUserDetailsFragment
        } else if (callFrom == 102) {
            nidaCheckVerifyFragment = fragment as NIDACheckVerifyDetailsFragment
        }
        setConnectionTempPresenter()
        if (temppresenter == null) return
        if (this::usbPermissionBroadcastReceiver.isInitialized) unregisterReceiver(usbPermissionBroadcastReceiver)
        usbPermissionBroadcastReceiver = createUSBPermissionBroadcastReceiver()
        // register broadcast which will ask user for permission when it receives USB attach broadcast
        registerReceiver(usbPermissionBroadcastReceiver, IntentFilter(ACTION_USB_PERMISSION))
        alertDialog = createDefaultDialog()
        mHandler = initHandler()
        processUSBPermission()
    }

    /**
     * Registration-screen start. The fragment is stored in the field for its code, and any code
     * not listed is taken as a SIMSwapFragment; a type that does not match its code throws
     * ClassCastException. The Morpho presenter and resource action are always used here.
     */
    fun initiateMorphoDevicetoUse(callFrom: Int, fragment: RxFragment<ChapChapView, ChapChapViewState>) {
        fromServices {
            AppLogConfig.startAPPLogTimer(false, this)
        }

        refreshDevices()
        calledFromFragment = callFrom
        ACTION_USB_PERMISSION = resources.getString(R.string.ACTION_USB_PERMISSION)
        if (callFrom == 1) {
            tempFragmetn = fragment as ConnectionFragment
        } else if (callFrom == 5) {
            tempFragmetnNIDACheck = fragment as NIDACheckFragment
        } else if (callFrom == 6) {
            tempFragmetnReRegNIDAVerification = fragment as ReRegNIDAVerificationFragment
        } else if (callFrom == 7) {
            tempFragmentAddEntityDetailsFragment = fragment as AddEntityDetailsFragment
        } else if (callFrom == 8) {
            tempFragmentRegNIDAVerificationFragment = fragment as RegNIDAVerificationFragment
        } else if (callFrom == 9) {
            tempFragmentAddMinorDetailsFragment = fragment as AddMinorDetailsFragment
        } else if (callFrom == 20) {
            tempConfirmMsisdnNIDACheckFragment = fragment as ConfirmMsisdnNIDACheckFragment
        } else if (callFrom == 21) {
            tempConfirmMsisdnBulkNIDACheckFragment = fragment as ConfirmMsisdnBulkNIDACheckFragment
        } else if (callFrom == 22) {
            tempNewEntityUpdateFragment = fragment as NewEntityUpdateFragment
        } else if (callFrom == 23) {
            tempBulkUploadFragment = fragment as BulkUploadFragment
        } else {
            simSwapFragmetn = fragment as SIMSwapFragment
        }
        temppresenter = ConnectionMainPresenter(this)

        if (this::usbPermissionBroadcastReceiver.isInitialized) unregisterReceiver(usbPermissionBroadcastReceiver)
        usbPermissionBroadcastReceiver = createUSBPermissionBroadcastReceiver()
        // register broadcast which will ask user for permission when it receives USB attach broadcast
        registerReceiver(usbPermissionBroadcastReceiver, IntentFilter(ACTION_USB_PERMISSION))
        alertDialog = createDefaultDialog()
        mHandler = initHandler()
        processUSBPermission()
        fromServices {
            isFragmentOperationOngoing = true
        }
    }

    /**
     * Stores whether the keyguard is locked and, unless a device operation is under way, starts
     * the log timer and lets appLoger send the stored events.
     */
    override fun onPause() {
        fromServices {
            screenlocked = keyguardManager!!.isKeyguardLocked
        }
        if (!(fromServices {
                    isFragmentOperationOngoing
                })) {
            fromServices {
                AppLogConfig.startAPPLogTimer(false, this)
            }
            appLoger()
        }
        super.onPause()
    }

    /**
     * Stores the lock state again, so the value onResume later checks is the one seen when the
     * screen stopped.
     */
    override fun onStop() {
        fromServices {
            screenlocked = keyguardManager!!.isKeyguardLocked
        }
        super.onStop()
    }

    override fun onDestroy() {
        // The USB permission receiver of the last device start is released with the screen.
        if (this::usbPermissionBroadcastReceiver.isInitialized) unregisterReceiver(usbPermissionBroadcastReceiver)
        super.onDestroy()
    }

    /**
     * Reads the stored JSON array of events; empty text means nothing to send. The events go out
     * when the connection is fast or the count has reached APPMaxSize: with a maximum of 20,
     * twenty events on a slow link are sent and nineteen wait. Malformed JSON makes Gson throw.
     */
    fun appLoger() {
        var existingLogs = fromServices {
            existingLogs
        }
        if (existingLogs.length > 0) {
            var appLogConfigParametersObject = Gson().fromJson(existingLogs, Array<AppLogConfigParametersObject>::class.java)
            var appLogConfigParametersObjectList = appLogConfigParametersObject.asList()
            var appLogMaxSize = fromServices {
                APPMaxSize
            }!!

            if (Connectivity.isConnectedFast(applicationContext) || appLogConfigParametersObjectList.size >= appLogMaxSize) {
                fromServices {
                    appLogConfig.logAPPEvent(applicationContext)
                }
            }
        }
    }

    /**
     * Appends one event to the stored JSON array while advReportingKillSwitch is on, then calls
     * appLoger, which may send the whole array. The event carries the subscriber and agent
     * identities, language, location, device and network details, app version, a local time stamp
     * with its zone and the session token.
     */
    fun SaveAppLogEvents(
            subscriberMsisdn: String,
            subscriberNidaId: String,
            screenName: String,
            eventType: String,
            actionType: String,
            status: String
    ) {

        advReportingKillSwitch = if (fromServices(this, AdvReportingKillSwitchNullable) != null)
            fromServices(this, AdvReportingKillSwitchNullable) as Boolean else false

        if (advReportingKillSwitch) {
            val gson = Gson()
            val jsonLogs = fromServices(this) { it.existingLogs }

            //Newly created logs to be updated
            var updatedLogs: List<AppLogConfigParametersObject>? = ArrayList()

            Log.d("TAG", "Updated Log Before length>" + jsonLogs.length)
            // Empty text starts a new list; otherwise the stored array is parsed and the new event
            // is appended to it.
            if (jsonLogs.isNotEmpty()) {
                updatedLogs = gson.fromJson(jsonLogs, Array<AppLogConfigParametersObject>::class.java).asList()
            }

            val validateDevice = if (isTablet(applicationContext)) "TABLET" else "MOBILE"

            val appLogsObject = AppLogConfigParametersObject()
            appLogsObject.GUID = fromServices(this, Guid)
            appLogsObject.subscriberMsisdn = subscriberMsisdn
            appLogsObject.subscriberNidaId = subscriberNidaId

            // TL reports the agent details, other roles report the staff details
            if (fromServices(this, UserType) == "TL") {
                appLogsObject.agentMsisdn = fromServices(this, Msisdn)
                appLogsObject.agentNidaId = fromServices(this, RetailerNidaId)
                appLogsObject.agentStaffMsisdn = ""
                appLogsObject.agentStaffNidaId = ""
            } else {
                appLogsObject.agentStaffMsisdn = fromServices(this, MsisdnSecond)
                appLogsObject.agentStaffNidaId = fromServices(this, RetailerNidaIdSecond)
                appLogsObject.agentMsisdn = ""
                appLogsObject.agentNidaId = ""
            }

            // Only "en_TZ" maps to English; any other value, a missing one included, is logged as
            // Swahili.
            var appLocale = fromServices(this, Language).toString()
            if (appLocale == "en_TZ") {
                appLogsObject.language = "English"
            } else {
                appLogsObject.language = "Swahili"
            }
            appLogsObject.screenName = screenName
            appLogsObject.EventType = eventType
            appLogsObject.actionType = actionType
            appLogsObject.Latitude = fromServices(this, Latitude)
            appLogsObject.Longitude = fromServices(this, Longitude)
            appLogsObject.IPAddress = fromServices(this, IpAddress)
            appLogsObject.region = fromServices(this, AgentRegionName)
            appLogsObject.IMEI = fromServices(this, Imei)
            appLogsObject.deviceManufacturer = fromServices(this, Manufacturer)
            appLogsObject.deviceModel = Build.MODEL
            appLogsObject.deviceId = fromServices(this, DeviceId)
            appLogsObject.DeviceType = validateDevice
            appLogsObject.SIMOperator = fromServices(this, SimOperator)
            appLogsObject.NetworkOperator = fromServices(this, NetworkOperator)
            appLogsObject.Status = status
            appLogsObject.appType = "Tigo Agent"
            appLogsObject.AppVersion = fromServices(this, AppVersion)

            appLogsObject.OSType = "Android"
            appLogsObject.OSVersion = fromServices(this, MobileOsVersion)
            val date = Date()
            // The time stamp is local time as dd/MM/yyyy HH:mm:ss, and the zone id is stored
            // beside it to place that time.
            val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
            appLogsObject.timeStamp = formatter.format(date)

            val tz = TimeZone.getDefault()
            appLogsObject.TimeZone = tz.id

            appLogsObject.SessionToken = fromServices(this, Token)
            // plus returns a new list, and the whole list's JSON replaces the stored text.
            val updateLogs = gson.toJson(updatedLogs?.plus(appLogsObject))
            fromServices(this) { it.existingLogs = updateLogs }

            Log.d("TAG", "Updated Log After preferences> " + fromServices(this) { it.existingLogs }.length)

            appLoger()
        }
    }

    private fun displayDetachToast() {
        Toast.makeText(this, R.string.MSG_ERROR_DEVICE_DISCONNECTED, Toast.LENGTH_SHORT).show()
    }

    private fun displayAttachToast() {
        Toast.makeText(this, R.string.RECONNECTING_SOFTWARE, Toast.LENGTH_SHORT).show()
    }

    /**
     * update() may come from another thread, so this toast and the error toast below go through
     * runOnUiThread.
     */
    private fun displayValidReconnectingToast() {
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
     * java.util.Observer callback: the argument must be a Boolean, true for a successful
     * reconnect, or the cast throws.
     */
    override fun update(o: java.util.Observable, rebootOK: Any) {
        if(rebootOK as Boolean) {
            Log.d(TAG, "onReceive: update : device reconnected")
            displayValidReconnectingToast()
        } else {
            displayErrorReconnectingToast()
        }
    }

    private fun rebootSoft() {
        if(temppresenter == null) throw NullPointerException()
        temppresenter!!.createMorphoDevice()
        usbPermissionBroadcastReceiver = createUSBPermissionBroadcastReceiver()
        displayAttachToast()
        if(homePresenter == null){
            throw NullPointerException()
        }else{
            val errorCode = homePresenter!!.rebootSoft(callbackattachdetach)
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

    /**
     * Runs on the doAsync background thread started in onCreate. Each asset must exist and hold a
     * JSON object, since readJSONFromAsset's null or malformed text makes the JSONObject
     * constructor throw. The country object is stored before saveCountryList, which reads the
     * array through the services; the region, ward and village objects are stored before the
     * region list is built.
     */
    private fun getAllData() {
        val jsonObjFinal = JSONObject(readJSONFromAsset("Country.json"))
        fromServices(this) { it.cachedCountryObject = jsonObjFinal }
        saveCountryList()
        val jsonObjRegion = JSONObject(readJSONFromAsset("Region_District.json"))
        val jsonObjWard = JSONObject(readJSONFromAsset("District_Ward.json"))
        val jsonObjVillage = JSONObject(readJSONFromAsset("Ward_Village.json"))
        fromServices(this) { it.cachedRegionObject = jsonObjRegion }
        fromServices(this) { it.cachedWardObject = jsonObjWard }
        fromServices(this) { it.cachedVillageObject = jsonObjVillage }
        saveAllRegionDataList()
    }

    /**
     * Builds the region picker list: REGION names from All_Region.json, deduplicated through a
     * HashSet that compares case-sensitively, sorted ignoring case and headed by "Select Region".
     * Example: b, A, b become A, b and then Select Region, A, b. A missing REGION key throws
     * JSONException, and a null array leaves only the heading.
     */
    @Throws(JSONException::class)
    private fun saveAllRegionDataList() {
        val jsonObjFinal = JSONObject(readJSONFromAsset("All_Region.json"))
        fromServices(this) { it.cachedAllRegionObject = jsonObjFinal }
        val regionNameList = ArrayList<String>()
        regionNameList.clear()

        val tempList = fromServices(this) { AllRegionArrayGetter(it) }
        if (tempList != null) {
            for (i in 0 until tempList.length()) {
                val jsonObject = tempList.get(i) as JSONObject
                regionNameList.add(jsonObject.getString("REGION"))
            }
        }
        val listToSet = HashSet<String>(regionNameList)
        //region removed duplicate elements
        regionNameList.clear()
        regionNameList.addAll(listToSet)
        // Sorting comes after the set step because a HashSet keeps no order.
        Collections.sort(regionNameList, String.CASE_INSENSITIVE_ORDER)

        regionNameList.add(0, "Select Region")
        fromServices(this) { it.cachedRegionList = ArrayList<String?>(regionNameList) }
    }

    /**
     * Same steps as the region list, for the Name field of each country entry, headed by "Select a
     * country".
     */
    @Throws(JSONException::class)
    fun saveCountryList() {
        val countryList = ArrayList<String>()
        countryList.clear()
        // The cast accepts null, which leaves only the heading in the list; a value of another
        // type makes it throw.
        val tempList = fromServices(this) { CountryCodeArrayGetter(it) } as JSONArray?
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
        fromServices(this) { it.setCachedCountryList(countryList) }
    }

    /**
     * Reads the whole asset as UTF-8 text, use closing the reader; any failure, a missing file
     * included, is printed and turned into null.
     */
    fun readJSONFromAsset(filename: String): String? {
        return try {
            this.assets.open(filename).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Starts a verification with the reader found, and does nothing while mFPAlertDialog is set.
     * When RecheckMorphoCyvanorDevice holds, the Morpho connection opens and the TP presenter
     * runs; otherwise fpDeviceType is refreshed from getDeviceDetail and the PB or Mantra
     * presenter runs when its kill switch is on, with the Morpho connection and TP presenter as
     * the fallback.
     */
    fun recheckMorphoandcaptureforVerify() {
        var isMipVerifyEnabled = false;

        if(this != null && mFPAlertDialog == null)
        {
            if(fromServices(this, RecheckMorphoCyvanorDevice)) {
                isMipVerifyEnabled = true;
            }

            if(isMipVerifyEnabled) {

                openConnection()
                // openConnection runs before the presenter is built, so the device is open when
                // processFingerVerification starts.
                verifyMainPresenter = VerifyMainTPPresenter(this);
                (verifyMainPresenter as VerifyMainTPPresenter).processFingerVerification()
            }
            else
            {
                fpDeviceType = getDeviceDetail(this)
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
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }

    }

    /**
     * Opens the full-screen fingerprint re-verification dialog, which neither the back key nor
     * outside touches close. Skip dismisses it but leaves mVerifyAlertDialog set, so
     * onUserInteraction opens no other until alert clears it. Scan reads the device type and
     * starts it with code 100, which leads through the handler to
     * recheckMorphoandcaptureforVerify.
     */
    private fun ShowVerifyFPDialog(type: String?) {
        val mDialogView = LayoutInflater.from(this).inflate(R.layout.agent_verify_nida_id, null)
        mVerifyAlertDialog = AlertDialog.Builder(this)
            .setView(mDialogView)
            .setTitle("").show()
        mVerifyAlertDialog!!.window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mVerifyAlertDialog!!.window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        mVerifyAlertDialog!!.setCanceledOnTouchOutside(false)
        mVerifyAlertDialog!!.setCancelable(false)

        mDialogView.findViewById<Button>(R.id.skipAppIdeal)
            .setOnClickListener { mVerifyAlertDialog!!.dismiss() }

        mDialogView.findViewById<Button>(R.id.agent_verify_scan_verify)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // "0" from getDeviceDetail means no reader, and only the error dialog shows.
                    fpDeviceType = this@MainActivity.getDeviceDetail()
                    if (fpDeviceType.equals("0")) {
                        ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED))
                    } else {
                        initiatePbDevicetoUsefromMainActivity(100)
                    }
                }
            })

        mVerifyAlertDialog!!.findViewById<ImageView>(R.id.scan_image_verify).visibility =
            View.GONE

        mVerifyAlertDialog!!.findViewById<TextView>(R.id.verifyfp_lang_label).visibility =
            View.GONE

        mVerifyAlertDialog!!.findViewById<RadioGroup>(R.id.radio_group_nida_verify).visibility =
            View.GONE

        mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main).visibility =
            View.VISIBLE

        // The stored finger is read again from preferences before the picture and text are chosen.
        fromServices {
            cachedParentSelectedFinger = fromServices { preferences.retrieveParentFinger() }
        }


        // A type of "Error", in any case, shows the title and a red description; anything else
        // hides the title and uses dark blue. Both callers here pass "Verify".
        if (type.equals("Error", true)) {
            mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsetitle_main).visibility =
                View.VISIBLE
            mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                .setTextColor(Color.RED)
            // R1 to R5 and L1 to L4 pick the matching picture and instruction; any other value, a
            // missing one included, falls to the L5 pair. For example R2 shows right_second_red
            // with verify_r2.
            if (fromServices { cachedParentSelectedFinger }.equals("R1")) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_first_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r1)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R2")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_second_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r2)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R3")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_third_second)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r3)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R4")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_fourth_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r4)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R5")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_fifth_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r5)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L1")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_first_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l1)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L2")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_second_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l2)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L3")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_third_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l3)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L4")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_fourth_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l4)
                        )
                    )

            } else {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_fifth_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l5)
                        )
                    )

            }
        } else {
            mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsetitle_main).visibility = View.GONE
            mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                .setTextColor(resources.getColor(R.color.dark_blue))


            Log.e(
                "SaveFinger",
                "----" + fromServices { cachedParentSelectedFinger }
            )
            // The same finger table as the Error branch, with the same pictures and texts.
            if (fromServices { cachedParentSelectedFinger }
                    .equals("R1")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_first_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r1)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R2")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_second_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r2)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R3")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_third_second)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r3)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R4")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_fourth_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r4)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R5")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_fifth_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r5)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L1")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_first_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l1)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L2")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_second_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l2)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L3")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_third_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l3)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L4")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_fourth_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l4)
                        )
                    )
            } else {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_fifth_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l5)
                        )
                    )
            }
        }
    }

    /** Hides the toolbar's logout button and user name. */
    fun hideLogoutMenuItem() = HideLogoutButtonAction(this)

    /** Shows the toolbar's logout button and user name again. */
    fun showLogoutMenuItem() = ShowLogoutButtonAction(this)

    /**
     * Yes runs LogoutDialogSetLoggedOut, opens the login dialog and then closes this one; No only
     * closes it. Outside touches are ignored.
     */
    private fun showLogoutDialog() {

        // Setting view/details for Dialog

        //Inflate the dialog with custom view
        val mDialogViewLogut = LayoutInflater.from(this).inflate(R.layout.logout_dialog, null)

        val mAlertDialogLogout = AlertDialog.Builder(this)
                .setView(mDialogViewLogut)
                .setTitle("")
                .show()
        mAlertDialogLogout.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialogLogout.setCanceledOnTouchOutside(false)

        mDialogViewLogut.findViewById<Button>(R.id.buttonYes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                fromServices(this@MainActivity) { LogoutDialogSetLoggedOut(it) }
                showLoginDialog()
                mAlertDialogLogout.dismiss()

            }

        })

        mDialogViewLogut.findViewById<Button>(R.id.buttonNo).setOnClickListener { mAlertDialogLogout.dismiss() }
    }

    /**
     * Returns at once while a login dialog is already showing. The dialog fills the screen and
     * cannot be cancelled, so only its two buttons leave it, and each closes it first. The
     * existing-agent path clears the stored data and restarts the app on a new device, or
     * otherwise opens the verify dialog when the fingerprint is not yet verified; the new-agent
     * path clears everything and restarts.
     */
    private fun showLoginDialog() {

        if (mLoginDialogue != null && mLoginDialogue!!.isShowing())
            return

        // Setting view/details for Dialog

        //Inflate the dialog with custom view
        val mDialogViewLogin = LayoutInflater.from(this).inflate(R.layout.agent_registration_login, null)

        //AlertDialogBuilder
        mLoginDialogue = AlertDialog.Builder(this)
                .setView(mDialogViewLogin)
                .setTitle("")
                .show()


        // for full screen the dialog.
        mLoginDialogue!!.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // getColor with a theme argument exists from API 23; older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mLoginDialogue!!.getWindow().setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.light_gray, null)))
        } else {
            mLoginDialogue!!.getWindow().setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.light_gray)))
        }

        mLoginDialogue!!.setCanceledOnTouchOutside(false)
        mLoginDialogue!!.setCancelable(false)


        mLoginDialogue!!.findViewById<TextView>(R.id.userName).setText(fromServices(this, CustomActionBarUserName))
        // The number is formatted into mobile_number_place_holder, which must have one placeholder
        // for it.
        mLoginDialogue!!.findViewById<TextView>(R.id.mobileNumber).setText(String.format(getString(R.string.mobile_number_place_holder),
                fromServices(this, Msisdn)))


        mLoginDialogue!!.findViewById<Button>(R.id.btn_login_existing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mLoginDialogue!!.dismiss()
                // saveNewDevice(false) is written after the clears, so they cannot erase it, and
                // the restart then begins without the new-device flag.
                if (fromServices(this@MainActivity) { it.preferences.retrieveNewDevice() }) {
                    fromServices(this@MainActivity, LoginDialogClearAll)
                    fromServices(this@MainActivity, LoginDialogClearAuthDetails)
                    fromServices(this@MainActivity, LoginDialogClearSelfcareDetails)
                    fromServices(this@MainActivity) { it.preferences.saveNewDevice(false) }
                    restartApp()
                } else {
                    if (!fromServices(this@MainActivity) { it.preferences.retrieveisVeifyFP() })
                        ShowVerifyFPDialog("Verify")
                }
            }
        })

        mLoginDialogue!!.findViewById<Button>(R.id.btn_new_agent_register).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mLoginDialogue!!.dismiss()
                // The new-user flag is likewise written after the clears, just before the restart.
                fromServices(this@MainActivity, ClearAllPreferences)
                fromServices(this@MainActivity, LoginDialogResetAuthDetails)
                fromServices(this@MainActivity, ClearSelfcareDetails)
                fromServices(this@MainActivity) { it.preferences.saveIsNewUser(true) }
                restartApp()
            }
        })
    }

    /**
     * Warns a non-NIDA agent. Register now runs SetSelfRegistration, opens the agent
     * re-registration screen and closes the dialog; remind me later only closes it. Outside
     * touches are ignored.
     */
    fun ShowNONNIDADialogue() {
        val dialogText = getResources().getString(R.string.non_nida_warning)

        // Setting view/details for Dialog

        //Inflate the dialog with custom view
        val mDialogViewDse = LayoutInflater.from(this).inflate(R.layout.dse_dialog, null)

        //AlertDialogBuilder
        mNonNidaDialogue = AlertDialog.Builder(this)
                .setView(mDialogViewDse)
                .setTitle("")
                .show()

        mNonNidaDialogue!!.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mNonNidaDialogue!!.setCanceledOnTouchOutside(false)

        mNonNidaDialogue!!.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mNonNidaDialogue!!.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        mNonNidaDialogue!!.findViewById<TextView>(R.id.dsedescription).text = dialogText

        // Check to make Bold
        mNonNidaDialogue!!.findViewById<TextView>(R.id.dsetitle).setTypeface(mNonNidaDialogue!!.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)

        // Check Text color
        mNonNidaDialogue!!.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        mNonNidaDialogue!!.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        mNonNidaDialogue!!.findViewById<Button>(R.id.dse_cancleprmotp).setText(resources.getString(R.string.register_now))


        mNonNidaDialogue!!.findViewById<Button>(R.id.dse_cancleprmotp_verifyfp).visibility=View.VISIBLE
        mNonNidaDialogue!!.findViewById<Button>(R.id.dse_cancleprmotp_verifyfp).setText(resources.getString(R.string.remind_me_later))

        mDialogViewDse.findViewById<Button>(R.id.dse_cancleprmotp_verifyfp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mNonNidaDialogue!!.dismiss()
            }
        })

        mDialogViewDse.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                fromServices(this@MainActivity, SetSelfRegistration)
                navigator.goTo(getString(R.string.api_name_agent_re_register),null,false)
                mNonNidaDialogue!!.dismiss()
            }

        })
    }

    /*---------------------------------------Morpho --------------------------------------------------*/
    fun openConnection() {

        // The device object comes from the ProcessInfo singleton and must exist; a non-zero result
        // from openUsbDevice means failure, which closes the connection and logs the error.
        morphoDevice = ProcessInfo.getInstance().morphoDevice

            if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().getMSOSerialNumber(), 0) != 0) {
                closeConnection()
                Log.e("Error", "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
            }

        Log.d("Error", "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }

    fun closeConnection() {

            if (fpDeviceType == DeviceType.MANTRA.value && fpDeviceType == DeviceType.PB.value) {
                morphoDevice!!.cancelLiveAcquisition()
                morphoDevice!!.closeDevice()
            }
        }

    /**
     * Each call inflates and shows a new merchant dialog, replacing the field, and an outside
     * touch cancels it. New merchant cancels the dialog and opens the new merchant screen.
     */
    fun ShowMerchantOnboarding(){
            if (this == null)
                return


        // Setting view/details for Dialog

            //Inflate the dialog with custom view
         merchantOnboardingDialogView = LayoutInflater.from(this).inflate(R.layout.merchant_onboarding_dialog, null)

        //AlertDialogBuilder
            mAlertDialogMerchant = AlertDialog.Builder(this)
                .setView(merchantOnboardingDialogView)
                .setTitle("")
                .show()

        mAlertDialogMerchant.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialogMerchant.setCanceledOnTouchOutside(true)

           mAlertDialogMerchant.findViewById<Button>(R.id.new_merchant).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    mAlertDialogMerchant.cancel()
                    inMainActivity { navigator.goTo(getString(R.string.api_name_new_merchant), null, false) }
                }

         })

             mAlertDialogMerchant.findViewById<Button>(R.id.migrate_merchant).setOnClickListener { }

             mAlertDialogMerchant.findViewById<Button>(R.id.create_till).setOnClickListener { }

        }

    // Show Search For confirm MSISDN dialog
    fun ShowSearchForConfirmMSISDN() {
        // Each call builds a new confirm-number search dialog that outside touches do not close.
        // Search hands the click to SearchConfirmMsisdnClickListener with this activity, and
        // cancel cancels the dialog.
        this?.apply {
            fromServices(this) { it.preferences }
            mSearchForConfirmMSISDNDialogView = LayoutInflater.from(this)
                .inflate(R.layout.search_confirm_msisdn_dialog, null)
            mAlertDialogSearchForConfirmMSISDN = (AlertDialog.Builder(this)
                .setView(mSearchForConfirmMSISDNDialogView).setTitle("").show())
            mAlertDialogSearchForConfirmMSISDN.window
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialogSearchForConfirmMSISDN.setCanceledOnTouchOutside(false)
            mAlertDialogSearchForConfirmMSISDN.findViewById<Button>(R.id.search_msisdn)
                .setOnClickListener(SearchConfirmMsisdnClickListener(this@MainActivity))
            mAlertDialogSearchForConfirmMSISDN.findViewById<Button>(R.id.cancel_msisdn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        mAlertDialogSearchForConfirmMSISDN.cancel()
                    }
                })
        }

    }

    // Show Search For MSISDN
    fun ShowSearchForMSISDN() {
        // Each call builds a new number search dialog that outside touches do not close. Search
        // hands the click to SearchForMsisdnClickListener with this activity, and cancel cancels
        // the dialog.
        this?.apply {
            fromServices(this) { it.preferences }
            mSearchForMSISDNDialogView = LayoutInflater.from(this)
                .inflate(R.layout.search_list_msisdn_dialog, null)
            mAlertDialogSearchForMSISDN = (AlertDialog.Builder(this)
                .setView(mSearchForMSISDNDialogView).setTitle("").show())
            mAlertDialogSearchForMSISDN.window
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialogSearchForMSISDN.setCanceledOnTouchOutside(false)
            mAlertDialogSearchForMSISDN.findViewById<Button>(R.id.search_msisdn)
                .setOnClickListener(SearchForMsisdnClickListener(this@MainActivity))
            mAlertDialogSearchForMSISDN.findViewById<Button>(R.id.cancel_msisdn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        mAlertDialogSearchForMSISDN.cancel()
                    }
                })
        }

    }

    // Show Internet Settings
    fun ShowInterNetSettings(callFrom: Int) {
        // Shows the number dialog for status checks. It is prefilled with the stored number, then
        // emptied and relabelled for callFrom 1, registration status, or 2, subscriber status. A
        // valid number starts the matching request, and any other callFrom does nothing on a valid
        // number. An outside touch closes it; the response handlers also dismiss it.
        this?.apply {
            fromServices(this) { it.preferences }
            mInternetDialogView = LayoutInflater.from(this)
                .inflate(R.layout.internet_settings_dialog, null)
            fromServices(this) { it.preferences }
            mAlertDialogSelfcare = (AlertDialog.Builder(this)
                .setView(mInternetDialogView).setTitle("").show())
            mAlertDialogSelfcare.window
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialogSelfcare.setCanceledOnTouchOutside(true)
            // The stored number is cast to CharSequence, which throws if none is stored.
            mInternetDialogView!!.findViewById<EditText>(R.id.internet_setting_msisdn)
                .setText(fromServices(this) { it.preferences.retrieveMsisdn() } as CharSequence)

            //Check registration status
            if (callFrom == 1) {
                mInternetDialogView!!.findViewById<EditText>(R.id.internet_setting_msisdn)
                    .setText("")
                mInternetDialogView!!.findViewById<TextView>(R.id.prompt_title)
                    .setText(getString(R.string.dear_customer))
                mInternetDialogView!!.findViewById<TextView>(R.id.prompt_description)
                    .setText(getString(R.string.check_reg_status))
                mInternetDialogView!!.findViewById<TextView>(R.id.Prompt_code_desc)
                    .setText(getString(R.string.phone_number))
                mInternetDialogView!!.findViewById<Button>(R.id.internet_setting_btn)
                    .setText(getString(R.string.check_status))
            }
            //Check Subscriber status
            if (callFrom == 2) {
                mInternetDialogView!!.findViewById<EditText>(R.id.internet_setting_msisdn)
                    .setText("")
                mInternetDialogView!!.findViewById<TextView>(R.id.prompt_title)
                    .setText(getString(R.string.dear_customer))
                mInternetDialogView!!.findViewById<TextView>(R.id.prompt_description)
                    .setText(getString(R.string.check_subs_status))
                mInternetDialogView!!.findViewById<TextView>(R.id.Prompt_code_desc)
                    .setText(getString(R.string.phone_number))
                mInternetDialogView!!.findViewById<Button>(R.id.internet_setting_btn)
                    .setText(getString(R.string.check_status))
            }

            mInternetDialogView!!.findViewById<Button>(R.id.internet_setting_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The input is trimmed and validated as a trimmed MSISDN against the
                        // services' parameters; an invalid number marks the field with an error
                        // and sends nothing.
                        var msisdn = mInternetDialogView!!.findViewById<EditText>(R.id.internet_setting_msisdn).text
                            .toString()
                        msisdn = msisdn.trim()

                        val isValid = PhoneNumberValidator(fromServices(this@MainActivity) { it.parameters }).validate(getTrimmedMSISDN(msisdn))
                        val valid = isValid.valid!!
                        if (valid) {
                            if (callFrom == 1) {
                                requestStatus(getTrimmedMSISDN(msisdn))
                            } else if (callFrom == 2) {
                                requestSubscriberStatus(getTrimmedMSISDN(msisdn))
                            }
                        } else {
                            mInternetDialogView!!.findViewById<EditText>(R.id.internet_setting_msisdn)
                                .error = getString(R.string.invalid_msisdn)
                        }
                    }
                })
        }

    }

    /**
     * Shows the dialog's progress, builds the request from the session token and the number, and
     * delivers the answer to the two handlers below.
     */
    fun requestStatus(msisdn: String) {
        MSISDN = msisdn
        mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.VISIBLE
        val accessToken: String = fromServices(this, RequestStatusSessionToken)
        val params = InterNetSettingRequestParameters(accessToken, msisdn.getTrimmedMSISDN())
        // observeOn moves only the delivery to the main thread; where the request itself runs is
        // decided by the interactor.
        val response: Observable<InterNetSettingDetails> = fromServices { it.interNetSettingInterator }.getRegistrationStatus(params).observeOn(AndroidSchedulers.mainThread())
        response.subscribe(this::handleResponseRegistrationStatus, this::handleErrorRegStatus)
    }

    /**
     * Hides the progress and closes the number dialog before any message. On Ok, a non-empty
     * FullName becomes the title of the verified message through ShowErroDialog. For other
     * statuses, errorData without "session" is shown as it is and empty errorData gives the server
     * error message.
     */
    private fun handleResponseRegistrationStatus(responseStatus: InterNetSettingDetails) {
        mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
        mAlertDialogSelfcare.dismiss()
        responseStatus?.let {
            // "Ok" (any case) counts as verified and "Failed" as not verified. Any other status
            // falls through to the errorData handling below.
            if (responseStatus.Status.toString().equals("Ok", true)) {
                if (!responseStatus?.FullName!!.isEmpty()) {
                    FullName = responseStatus?.FullName!!
                }
                val alertMsg = getString(R.string.nida_verified_txt)
                ShowErroDialog(alertMsg)
            } else if (responseStatus.Status.toString().equals("Failed", true)) {
                ShowErroDialog(getString(R.string.nida_not_verified))
            } else {
                if (responseStatus.errorData!!.count() > 0) {
                    // An expired session is cleared and the user is sent to sign in again
                    if (responseStatus.errorData?.contains("session", true)!!) {
                        fromServices(this@MainActivity, SetAppRequestType)
                        fromServices(this@MainActivity, RegistrationStatusAction(this@MainActivity))
                    } else {
                        ShowErroDialog(responseStatus.errorData!!)
                    }
                } else {
                    val errorMsg = errorMessageByCode(ErrorStatus.SERVER.code)!!
                    ShowErroDialog(errorMsg)
                }
            }
        } ?: kotlin.run {
            val errorMsg = errorMessageByCode(ErrorStatus.SERVER.code)!!
            ShowErroDialog(errorMsg)
        }

    }

    /**
     * An HTTP error closes the dialog, resets the request type and hides progress but shows no
     * message. A message containing "session" re-authenticates and leaves the dialog open; any
     * other message closes it and shows the ENGRAFI error text; no message at all shows the SERVER
     * text.
     */
    private fun handleErrorRegStatus(t: Throwable) {
        if (t is HttpException) {
            mAlertDialogSelfcare.dismiss()
            try {
                fromServices(this, SetAppRequestType)
                mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices(this, SetAppRequestType)
                mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
                e.printStackTrace()
            }
        } else if (t.message!=null) {
            if (this != null) {
                if (t.message.toString().contains("session",true)) {
                    fromServices(this, SetAppRequestType)
                    fromServices(this, HandleErrorRegStatusAuthenticate(this))
                } else {
                    mAlertDialogSelfcare.dismiss()
                    fromServices(this, SetAppRequestType)
                    mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
                    ShowErroDialog(errorMessageByCode(ErrorStatus.ENGRAFI.code)!!)
                }
            }

        } else {
            mAlertDialogSelfcare.dismiss()
            fromServices(this, SetAppRequestType)
            mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
            if (this!= null) {
                ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!)
            }
        }
    }

    /**
     * Shows any message, success texts included, in the dse_dialog layout with FullName as a bold
     * title. Only the close button empties FullName, so a dialog closed with the back key leaves
     * the name for the next one. Outside touches are ignored.
     */
    internal fun ShowErroDialog(message: String) {
        val dialogBuilder = LayoutInflater.from(this)
        val incidentView = dialogBuilder.inflate(R.layout.dse_dialog, null)
        val closeDialog = incidentView.findViewById<Button>(R.id.dse_cancleprmotp)
        if (FullName == null) {
            FullName = ""
        }
        val mAlertDialogDBError = AlertDialog.Builder(this).setView(incidentView).setTitle("").show()
        mAlertDialogDBError.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialogDBError.setCanceledOnTouchOutside(false)
        mAlertDialogDBError.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialogDBError.findViewById<TextView>(R.id.dsetitle).text = FullName
        mAlertDialogDBError.findViewById<TextView>(R.id.dsedescription).text = message
        mAlertDialogDBError.findViewById<TextView>(R.id.dsetitle)
            .setTypeface(mAlertDialogDBError.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialogDBError.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialogDBError.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        closeDialog.setOnClickListener {
            FullName = ""
            mAlertDialogDBError.dismiss()
        }
    }

    /**
     * Same as requestStatus with its own session token action and the subscriber status call.
     */
    fun requestSubscriberStatus(msisdn: String) {
        MSISDN = msisdn
        mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.VISIBLE
        val accessToken: String = fromServices(this, RequestSubscriberStatusSessionToken)
        val params = InterNetSettingRequestParameters(accessToken, msisdn.getTrimmedMSISDN())
        val response: Observable<InterNetSettingDetails> = fromServices { it.interNetSettingInterator }.getSubscriberStatus(params).observeOn(AndroidSchedulers.mainThread())
        response.subscribe(this::handleResponseSubscriberStatus, this::handleErrorSubscriberStatus)
    }

    /**
     * On Ok, a Postpaid customer type, in any case, gets the postpaid text and every other type
     * the prepaid text; Failed means the number is wrong. Other statuses follow the registration
     * status rules for errorData, with the subscriber request type and action.
     */
    private fun handleResponseSubscriberStatus(responseStatus: InterNetSettingDetails) {
        mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
        mAlertDialogSelfcare.dismiss()
        responseStatus?.let {
            if (responseStatus.Status.toString().equals("Ok", true)) {
                if (responseStatus.CustomerType.equals("Postpaid", true)) {
                    val alertMsg = getString(R.string.postpaid_msg)
                    ShowErroDialog(alertMsg)
                } else {
                    val alertMsg = getString(R.string.prepaid_msg)
                    ShowErroDialog(alertMsg)
                }
            } else if (responseStatus.Status.toString().equals("Failed", true)) {
                val alertMsg = getString(R.string.incorrect_msisdn)
                ShowErroDialog(alertMsg)
            } else {
                if (responseStatus.errorData!!.count() > 0) {
                    if (responseStatus.errorData?.contains("session", true)!!) {
                        fromServices(this@MainActivity, SubscriberRequestType)
                        fromServices(this@MainActivity, SubscriberStatusAction(this@MainActivity))
                    } else {
                        ShowErroDialog(responseStatus.errorData!!)
                    }
                } else {
                    val errorMsg = errorMessageByCode(ErrorStatus.SERVER.code)!!
                    ShowErroDialog(errorMsg)
                }
            }
        }
    }

    /**
     * Mirrors handleErrorRegStatus with the message choices swapped: a message without "session"
     * shows the SERVER text and no message shows the ENGRAFI text.
     */
    private fun handleErrorSubscriberStatus(throwable: Throwable) {


        if (throwable is HttpException) {

            mAlertDialogSelfcare.dismiss()
            try {
                fromServices(this, SetAppRequestType)
                (mInternetDialogView?.findViewById(R.id.loadingview_internet_settings) as ProgressBar?)?.visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                fromServices(this, SetAppRequestType)
                (mInternetDialogView?.findViewById(R.id.loadingview_internet_settings) as ProgressBar?)?.visibility = View.GONE
                exception.printStackTrace()
            }

        } else if (throwable.message != null) {
            when {
                throwable.message.toString().contains("session", true) -> {
                    fromServices(this, SetAppRequestType)
                    fromServices(this, HandleErrorSubscriberStatusAuthenticate(this))

                }
                else -> {
                    mAlertDialogSelfcare.dismiss()
                    fromServices(this, SetAppRequestType)

                    (mInternetDialogView?.findViewById(R.id.loadingview_internet_settings) as ProgressBar?)?.visibility = View.GONE

                    val tryLater = errorMessageByCode(ErrorStatus.SERVER.code)!!
                    ShowErroDialog(tryLater)
                }
            }
        } else {
            mAlertDialogSelfcare.dismiss()
            fromServices(this, SetAppRequestType)
            (mInternetDialogView?.findViewById(R.id.loadingview_internet_settings) as ProgressBar?)?.visibility = View.GONE
            val errorOccurred = errorMessageByCode(ErrorStatus.ENGRAFI.code)!!
            ShowErroDialog(errorOccurred)
        }
    }

    /**
     * Returns at once while an earlier success dialog is showing. Airtime hides the package row
     * and uses the airtime heading; otherwise the row shows with the package heading. Each value
     * is shown after " : ".
     */
    fun ShowSuccessDetailsDialog(forAirtime: Boolean, forEpod: Boolean, message: String, receiverName: String, receiverNumber: String, amount: String, transactionId: String, commission: String, packageDetail: String) {
        if (mAlertDialogEPOD != null && mAlertDialogEPOD!!.isShowing) {
            return
        }

        mDialogViewEPOD = LayoutInflater.from(this).inflate(R.layout.epod_success_dialog, null)

        mAlertDialogEPOD = AlertDialog
                .Builder(this)
                .setView(mDialogViewEPOD)
                .setTitle("")
                .show()

        mAlertDialogEPOD!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialogEPOD!!.setCanceledOnTouchOutside(false)


        if (forAirtime) {
            val mHeading = mAlertDialogEPOD!!.findViewById(R.id.heading) as TextView
            mHeading.text = getString(R.string.airtime_purchase)

            val mllPackage = mAlertDialogEPOD!!.findViewById(R.id.llPackage) as LinearLayout
            mllPackage.visibility = View.GONE

        } else {
            val mHeading = mAlertDialogEPOD!!.findViewById(R.id.heading) as TextView
            mHeading.text = getString(R.string.package_purchase)

            val mllPackage = mAlertDialogEPOD!!.findViewById(R.id.llPackage) as LinearLayout
            mllPackage.visibility = View.VISIBLE
        }
        val mMessage = mAlertDialogEPOD!!.findViewById(R.id.message) as TextView
        mMessage.text = message

        val mreceiverValue = mAlertDialogEPOD!!.findViewById(R.id.receiverValue) as TextView
        mreceiverValue.text = " : $receiverName"

        val mmobileNumberValue = mAlertDialogEPOD!!.findViewById(R.id.mobileNumberValue) as TextView
        mmobileNumberValue.text = " : $receiverNumber"

        val mamountValue = mAlertDialogEPOD!!.findViewById(R.id.amountValue) as TextView
        mamountValue.text = " : $amount"

        val mpackageValue = mAlertDialogEPOD!!.findViewById(R.id.packageValue) as TextView
        mpackageValue.text = " : $packageDetail"

        val mcommissionValue = mAlertDialogEPOD!!.findViewById(R.id.commissionValue) as TextView
        mcommissionValue.text = " : $commission"

        val mtransactionIdValue = mAlertDialogEPOD!!.findViewById(R.id.transactionIdValue) as TextView
        mtransactionIdValue.text = " : $transactionId"


        val mOkButton = mDialogViewEPOD!!.findViewById(R.id.okButton) as Button
        mOkButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mAlertDialogEPOD!!.dismiss()
            }
        })

    }

    /*Receive event for check the locked state of the device for scan finger*/
    class PhoneUnlockedReceiver(activity: MainActivity) : BroadcastReceiver() {
        val act: MainActivity = activity

        /**
         * Runs on each USER_PRESENT broadcast; if the keyguard still reports locked, a toast asks
         * for an unlock, and otherwise the UnlockScreen action runs.
         */
        override fun onReceive(context: Context, intent: Intent) {

            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

            if (km.isKeyguardLocked) {
                act.fromServices {
                    Toast.makeText(act, "Please unlock your phone to use biometric login.", Toast.LENGTH_SHORT).show()
                }
            } else act.fromServices(UnlockScreen)
        }
    }

    /**
     * This callback and the two below are empty, so sensor quality, sensor messages and completion
     * show nothing on this screen.
     */
    override fun updateSensorProgressBar(quality: Int?) {
    }

    override fun updateSensorMessage(commandMessage: String?) {
    }

    override fun onVerificationCompleted() {
    }

    private inner class ProcessThread : Thread() {
        /**
         * Runs off the UI thread. Each branch asks for USB permission and starts the device; only
         * the Morpho fallback creates the device object between those calls. The branch depends on
         * the kill switches and fpDeviceType as they stand when the thread runs.
         */
        override fun run() {
            super.run()
            if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                temppresenter!!.askUSBPermission(applicationContext)
                temppresenter!!.initiateMorphoDevice()
            } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                temppresenter!!.askUSBPermission(applicationContext)
                temppresenter!!.initiateMorphoDevice()
            } else {
                temppresenter!!.askUSBPermission(applicationContext)
                temppresenter!!.createMorphoDevice()
                temppresenter!!.initiateMorphoDevice()
            }


        }
    }

    /** The payment code type of its name ("QR" or "NUMBER"). */
    fun getCode(name: String): com.cyvafen.pesa.domain.codes.CodeType = com.cyvafen.pesa.domain.codes.CodeType.valueOf(name)

    /** Hides the main screen's common progress bar, if one is shown. */
    fun hideLoading() {
        CommonProgressBar?.visibility = View.GONE
    }

    /** Shows the toolbar's back arrow. */
    fun showBackButton() = supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // Members the selfcare screens use.

    /** Whether the main screen is up (not finishing), so its tabs may fetch for their views. */
    val status: Boolean
        get() = !isFinishing

    /** Redraws the menu, whose items depend on the user's state. */
    fun updateSideMenu() = invalidateOptionsMenu()

    /** Sends a selfcare page's analytics event, stamped with the time now. */
    fun setGoogleAnalytics(event: String, screen: String, section: String) = fromServices(this) {
        // The time stamp is formatted in the device's local time; screen fills two separate
        // argument positions, and the number comes from preferences.
        it.gaConfig.logEventTrigger(
            event,
            java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(java.util.Calendar.getInstance().time),
            this@MainActivity,
            it.preferences.retrieveMsisdn(),
            screen,
            screen,
            section
        )
    }

    /** Drops the selfcare reply and menu item the screens hand each other. */
    fun clearSharedData() = fromServices(this) {
        // Both are cleared together, so no screen finds one without the other.
        it.cachedSelfcare = null
        it.selfCareItem = null
    }

    // Members the kycd screens use.

    /** Which registration screen (new or update) the national-ID check leads to; 0 while none is chosen. */
    var cachedNeworUpdateScreen: Int = 0

    /**
     * The property's own setter already has the JVM name setCachedNeworUpdateScreen, so this
     * function needs another one; Kotlin callers still write setCachedNeworUpdateScreen.
     */
    @JvmName("putCachedNeworUpdateScreen")
    fun setCachedNeworUpdateScreen(screen: Int) {
        cachedNeworUpdateScreen = screen
    }

    /** Leaves the fingerless question card of a national-ID check (as its cancel button does elsewhere: back). */
    fun cancleFlessDialog() = onBackPressed()

    /** Lets the screen reader into the main screen's views (true) or keeps it out of them (false). */
    fun talkBackEnabler(enabled: Boolean) {
        // NO_HIDE_DESCENDANTS hides the decor view and everything inside it from accessibility
        // services; AUTO lets each view decide again.
        window.decorView.importantForAccessibility = if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    /** After a passed national-ID check: the bottom navigation goes to its first item (the ID's lines, [bottomNavigation]'s listener). */
    val nidaVerifySuccessAction: Unit
        get() {
            // Setting selectedItemId acts like a tap, so the listener set in onCreate fires and
            // starts GoToMsisdnListLambda.
            findViewById<android.support.design.widget.BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_first
        }

    /** A fingerless question shows: no registration screen is chosen yet ([setCachedNeworUpdateScreen] 0). */
    val nidaFingerLessAction: Unit
        get() = setCachedNeworUpdateScreen(0)

    /** The fingerless card's cancel ([cancleFlessDialog]). */
    val nidaCancelAction: Unit
        get() = cancleFlessDialog()

    /** Hides the current tab's toolbar (the registration screens that show their own header). */
    fun hideKillSwitchToolBar() = setUpToolbar(ToolbarSetup(visible = false), currentTab)

    /** Back to the current tab's root, the list of products the flow started from. */
    fun goBackToProductList() = navigator.goToRoot(currentTab)

    /** One step back, as the back key does. */
    fun back() = onBackPressed()

    /** Titles the current tab's toolbar (with the back arrow) and shows [info] under the title. */
    fun updateActionBar2(title: String, info: String = "") {
        // Passing currentTab means the action bar changes at once; the subtitle is set afterwards,
        // and the default empty info clears any earlier subtitle.
        setUpToolbar(ToolbarSetup(title = title, showBackArrow = true), currentTab)
        supportActionBar?.subtitle = info
    }

    /** Shows a KYC flow's screen: the bulk dashboard is the current tab's root. */
    fun setDisplayFragment(menu: com.cyvafen.pesa.Morpho.initialization.Menu) = when (menu) {
        // As an expression the when must be exhaustive, so BULK_DASHBOARD_FLOW is the only Menu
        // value; a new value needs a branch here.
        com.cyvafen.pesa.Morpho.initialization.Menu.BULK_DASHBOARD_FLOW -> navigator.goToRoot(currentTab)
    }

    /** Hides the keyboard and the main screen's progress while a fingerless question shows. */
    fun hideProgress() = hideKeyboard()

    /** Leaves the national-ID check for the current tab's root (the dashboard). */
    fun switchToDashBoardWithoutTaskFromNidaVerify() = navigator.goToRoot(currentTab)

    /** Ends a line confirmation: when it [completed], back to the tab's root; otherwise one step back. */
    fun disActiveAccount(completed: Boolean) = if (completed) navigator.goToRoot(currentTab) else onBackPressed()

    /** Back to the current tab's root (the home screen of the tab). */
    fun gotoHomeScreen() = navigator.goToRoot(currentTab)

    /** Titles the current tab's toolbar with [title], with the back arrow. */
    fun setupActionBar(@StringRes title: Int) = setToolbarTitle(title, true)

    /** Whether a registration is under way on the connection screen (the toolbar is then left to it). */
    val isProgrammingNeeded: Boolean
        get() = fromServices { registrationInProgress }

    /** Titles the toolbar for the customer registration's national-ID check. */
    fun masterCode() = setupActionBar(R.string.register_customer)

    // Members the kycrest screens use.

    /** Forgets what the registration flow entered: its national-ID check, the ID's details and the captured fingerprint. */
    fun clearAllFields() = fromServices(this) {
        it.resetNidaVerification()
        it.clearNidaDetails()
        it.resetFingerprintCapture()
    }

    /** Pops every screen the activity's back stack holds, back to its first state. */
    fun popToInit() = supportFragmentManager.popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)

    /** Back to the current tab's root (the home screen of the tab). */
    fun goToHome() = navigator.goToRoot(currentTab)

    /** The main screen's bottom menu: the tab row under the pager. */
    val bottomMenuView: TabLayout
        get() = findViewById(R.id.tabLayout)

    /** Selects the bottom menu's dashboard (money) tab. */
    fun TabLayout.selecteddashboard() = getTabAt(Navigator.MONEY_TAB)?.select()

    /** Clears the search field's query: the options menu is built again, which empties and closes the search view. */
    fun resetQueryText() = invalidateOptionsMenu()

    /** The team leader checked the freelancer's code: on to the freelancer's national-ID check (the onboarding branch). */
    fun createPINFL() = navigator.goTo(getString(R.string.api_name_agent_register), null, false)

    // Members the kyca screens use.

    /**
     * Opens the camera for one of the entity documents, named by its photo title; the request code
     * (201-207) brings the picture back to the entity screen through [setEntityImages]. [from] is 0
     * from a document's photo icon and 2 from its "add another" button; both capture the same way.
     */
    fun goCamera(titleRes: Int, from: Int) {
        // Example: the VAT certificate title gives 207, and any title not listed, the letter of
        // authorization included, gives 206.
        openCamera(
            when (titleRes) {
                R.string.merchantLicensePhoto -> 201
                R.string.tinCertificatePhoto -> 202
                R.string.machingaLicensePhoto -> 203
                R.string.incorporationCertificateTitlePhoto -> 204
                R.string.registrationCertificateTitlePhoto -> 205
                R.string.vatCertificatePhoto -> 207
                else -> 206
            }
        )
    }

    // Members the kycb screens use.

    /** [ShowErroDialog] as the SIM-swap screen calls it: with [goToRoot] the money tab also returns to its root. */
    internal fun ShowErroDialog(message: String, goToRoot: Boolean) {
        // The dialog is shown first; the money tab then returns to its root at once, without
        // waiting for the dialog to close.
        ShowErroDialog(message)
        if (goToRoot) navigator.goToRoot(Navigator.MONEY_TAB)
    }

    // Members the kycc2 screens use.

    /** Whether the agent must change the password before going on (the connection screen sets it from the pending checks). */
    var toChangePassword: Boolean = false

    /** A registration's national-ID check passed: on to the SIM details (the number to register). */
    fun showSuccessMessageActivation() = com.cyvafen.pesa.Morpho.initialization.GoToAgentSimDetails(this)

    /** The biometric registration starts from its first screen: the customer selection. */
    fun showInitialRegistrationScrenn() = navigator.goTo(getString(R.string.api_name_registration_select_customer), null, true)

    /** Hides the main screen's common progress bar ([hideLoading]). */
    fun hideProcessDialog() = hideLoading()

    /** After the retailer was created: on to the contract it signs (then the team leader's, then the region and onBoardRetailer). */
    fun navigateToMain() = navigator.goTo(getString(R.string.api_name_agent_onboard_contract), false, false)

    /** Back at the customer selection: asks the agent to pick the customer. */
    fun pickCustomerMessage() = Toast.makeText(this, R.string.pick_customer_message, Toast.LENGTH_LONG).show()

    /** A passed national-ID check with one-finger activation turned on: the agent is asked to double-check. */
    fun showOneFingerActivationTurnedOnDoubleCheck() = ShowErroDialog(getString(R.string.one_finger_activation_on))

    /** The re-registration of [msisdn] succeeded, or failed: kept in the app logs as the re-registration screens log it. */
    fun SubscriberAdded(msisdn: String) = SaveAppLogEvents(
        msisdn, fromServices(this) { it.getIDProofNumber }, "Re-Registration", "Re-Reg Success", "Re-Reg Success", "Success"
    )

    /**
     * Counterpart of SubscriberAdded with failure values; both are stored only while
     * advReportingKillSwitch is on.
     */
    fun SubscriptionFailed(msisdn: String) = SaveAppLogEvents(
        msisdn, fromServices(this) { it.getIDProofNumber }, "Re-Registration", "Re-Reg Failure", "Re-Reg Failure", "Failed"
    )

    // Members the moneyfrag screens use.
    /** Work the money home starts for this screen; it lives as long as the screen. */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Looked up on every access, so it needs the layout set in onCreate.
     */
    private val bottomNavigation: android.support.design.widget.BottomNavigationView
        get() = findViewById(R.id.navigation)

    /** Blocks the bottom navigation for [millis] ms (while the device details are being sent). */
    fun disableNavigation(millis: Long) {
        // The view and every menu item are disabled, then re-enabled by a runnable posted on the
        // view after millis ms; for example 3000 keeps them blocked about three seconds. A later
        // call does not cancel an earlier runnable, which still re-enables at its own time.
        val navigation = bottomNavigation
        navigation.isEnabled = false
        for (i in 0 until navigation.menu.size()) navigation.menu.getItem(i).isEnabled = false
        navigation.postDelayed({
            navigation.isEnabled = true
            for (i in 0 until navigation.menu.size()) navigation.menu.getItem(i).isEnabled = true
        }, millis)
    }

    fun showBottomNavigation() {
        bottomNavigation.visibility = View.VISIBLE
    }

    /** Back to the current tab's root, once the device details are handled. */
    fun handleAll() = goToHome()

    /** Redraws the menu for the updated agent info. */
    fun handleInfoUpdate() = updateSideMenu()

    /**
     * Same as updateSideMenu: the options menu is rebuilt.
     */
    fun updateNavigationMenu() = updateSideMenu()

    /** Opens the money tab's root (the agent's dashboard). */
    fun showMainDashboard() = navigator.goToRoot(Navigator.MONEY_TAB)

    /** Starts the idle timeout ([onUserInteraction] measures from this stamp). */
    fun invokeSessionTimeOut() = fromServices { setLAST_TIME_STAMP(getCurrentTime()) }

    /** Logs the agent out as the logout dialog's yes does: clears the logged-in flag and asks for the login. */
    fun logout() {
        // Same steps as the logout dialog's yes, without asking first.
        fromServices(this@MainActivity) { LogoutDialogSetLoggedOut(it) }
        showLoginDialog()
    }

    /** Whether the midnight cut warning is due to be shown. */
    var isMidnightCutWarningDisplayed: Boolean = false

    /** Warns that transactions stop at the midnight cut. */
    fun showMidNightCutWarningPopup() {
        // A plain dialog whose OK only closes it; isMidnightCutWarningDisplayed is not changed
        // here.
        AlertDialog.Builder(this)
            .setMessage(R.string.moneyfrag_midnight_cut_warning)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
