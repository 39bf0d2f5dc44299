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
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Observer

class MainActivity : AppCompatActivity(), ConnectionContract.View, HomeContract.View, Observer, VerifyMainContract.View {

    companion object {
        val INPUT_NAME: String? = "Connect"
        private val TAG = "MainActivity"
        const val selectCountry = "Select a country"
    }

    var CommonProgressBar: ProgressBar? = null
    lateinit var testtool: android.support.v7.widget.Toolbar


    private var alertDialog: AlertDialog? = null

    private var mLoginDialogue: AlertDialog? = null
    private var temppresenter: ConnectionContract.Presenter? = null
    private var language = "en_TZ"

    private var mDialogViewEPOD: View? = null
    private var mAlertDialogEPOD: AlertDialog? = null
    lateinit var mAlertDialogMerchant: AlertDialog
    private var merchantOnboardingDialogView: View? = null


    lateinit var mAlertDialogSearchForMSISDN: AlertDialog
    lateinit var mAlertDialogSearchForConfirmMSISDN: AlertDialog
    private var mSearchForMSISDNDialogView: View? = null
    private var mSearchForConfirmMSISDNDialogView: View? = null
    private var mInternetDialogView: View? = null



    lateinit private var callbackattachdetach: Observer

    lateinit var mAlertDialogSelfcare: AlertDialog

    lateinit private var mHandler: Handler
    private var keyguardManager: KeyguardManager? = null

    // BroadcastReceiver when insert a USB device and ask user permission
    lateinit private var usbPermissionBroadcastReceiver: BroadcastReceiver
    lateinit private var onDetachUSBBroadcastReceiver: BroadcastReceiver
    lateinit private var onAttachUSBBroadcastReceiver: BroadcastReceiver

    //device type..
    var fpDeviceType = "8797"
    lateinit private var morphoDevice: MorphoDevice
    private var ACTION_USB_PERMISSION: String? = null
    var pbKillSwitch = false
    var mantraKillSwitch = false
    var advReportingKillSwitch = false
    var isMorphoEnabled = false
    private var mFPAlertDialog: AlertDialog? = null
    private var mNonNidaDialogue: AlertDialog? = null
    private var mVerifyAlertDialog: AlertDialog? = null
    var verifyFPcount = 0
    lateinit private var homePresenter: HomeContract.Presenter
    lateinit private var verifyMainPresenter: VerifyMainContract.Presenter
    lateinit private var paymentInitiatorFragment: PaymentInitiatorFragment
    lateinit private var viewPagerAdapter: MainPagerAdapter

    var MSISDN = ""
    var FullName = ""
    var CAMERA_REQUEST_CODE = 0
        /**
         * Other classes can read the request code, but only this class can assign it.
         */
        private set
    var calledFromFragment = 0

    var moneyFragmetn: MoneyFragment? = null
    var verifyFragment: VerifyUserDetailsFragment? = null
    var nidaCheckVerifyFragment: NIDACheckVerifyDetailsFragment? = null
    var tempFragmetn: ConnectionFragment? = null
    var simSwapFragmetn: SIMSwapFragment? = null
    var tempFragmetnNIDACheck: NIDACheckFragment? = null
    var tempFragmetnReRegNIDAVerification: ReRegNIDAVerificationFragment? = null
    var tempFragmentAddEntityDetailsFragment: AddEntityDetailsFragment? = null
    var tempFragmentRegNIDAVerificationFragment: RegNIDAVerificationFragment? = null
    var tempFragmentAddMinorDetailsFragment: AddMinorDetailsFragment? = null
    var tempConfirmMsisdnNIDACheckFragment: ConfirmMsisdnNIDACheckFragment? = null
    var tempConfirmMsisdnBulkNIDACheckFragment: ConfirmMsisdnBulkNIDACheckFragment? = null
    var tempNewEntityUpdateFragment: NewEntityUpdateFragment? = null
    var tempBulkUploadFragment: BulkUploadFragment? = null
    var imageUri: Uri? = null

    /**
     * The Navigator is built lazily so that supportFragmentManager is read on first use, not while
     * the activity object is being constructed.
     */
    val navigator: Navigator by lazy { Navigator(supportFragmentManager, this) }
    private val currentDialog = DismissableDialog<Dialog>()
    var currentTab = Navigator.MONEY_TAB
    var previousTab = Navigator.MONEY_TAB

    // Every tab starts with the default toolbar setup
    private var pendingToolbarSetup: MutableMap<Int, ToolbarSetup> =
            listOf(Navigator.MONEY_TAB, Navigator.SELFCARE_TAB)
                    .map { it to ToolbarSetup.DEFAULT }
                    .toMap()
                    .toMutableMap()

    /**
     * This is a PublishSubject, so subscribers only get keyboard states emitted after they
     * subscribe. Earlier states are not replayed.
     */
    private val keyboardStates: PublishSubject<Boolean> = PublishSubject.create()
    var UserOnMainScree = true
    /**
     * hide() exposes the events as a plain Observable, so outside code can subscribe but cannot
     * push values into keyboardStates.
     */
    val keyboardOpenEvents: Observable<Boolean> = keyboardStates.hide()
    private val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

    override fun alert(errorCode: Int, internalError: Int) {


        // An errorCode of 0 ends verification: the Morpho flag is cleared and the verify dialog is
        // dismissed. Any other code is handled as a fingerprint mismatch.
        if (errorCode == 0) {
            if (this != null) {
                isMorphoEnabled = false
                if (this.mVerifyAlertDialog != null) {
                    mVerifyAlertDialog!!.dismiss()
                    // Dropping the reference means later mismatch alerts skip the dialog update
                    // and do not add to verifyFPcount until a new dialog is assigned.
                    mVerifyAlertDialog = null
                }

                fromServices { }
                fromServices { }
                fromServices { }

            }

        } else if (this != null && fromServices { true }) {
            // The mismatch counter only grows while a verify dialog is showing, so an alert with
            // no dialog cannot count toward the limit.
            if (this.mVerifyAlertDialog != null) {
                isMorphoEnabled = false
                fromServices { }
                // The verify dialog's layout must contain dsetitle_main and dsedescription_main. A
                // missing view here fails with a null pointer exception.
                this.mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsetitle_main).setVisibility(View.VISIBLE)
                this.mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsetitle_main).setText(getString(R.string.finger_mismatch))
                this.mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsetitle_main).setTextColor(Color.RED)
                this.mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main).setTextColor(Color.RED)
                verifyFPcount++
            }
            // Too many failed fingerprint verifications end the app
            if (verifyFPcount > 3) {
                // The connection is closed first because System.exit ends the process without
                // running the normal activity teardown.
                closeConnection()
                System.exit(0)
            }
        }
    }

    /**
     * The bitmap is not used. Receiving an image only turns isMorphoEnabled back on, which both
     * alert paths turn off.
     */
    override fun updateImage(imageBmp: Bitmap?) {
        isMorphoEnabled = true
    }
}
