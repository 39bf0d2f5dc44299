package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.google.gson.Gson
import com.cyvafen.pesa.GoogleAnalytics.AppLogConfig
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.fingerprint.mantra.ConnectionMainMantraFingerprint
import com.cyvafen.pesa.Morpho.fingerprint.pb.ConnectionMainPBFingerprint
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
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.requests.AppLogConfigParametersObject
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.main.money.VerifyMainContract
import com.cyvafen.pesa.network.Connectivity
import java.util.Observer

class MainActivity : AppCompatActivity(), HomeContract.View, Observer, ConnectionContract.View, VerifyMainContract.View {

    private var mantraKillSwitch = false
    private var pbKillSwitch = false
    private var ACTION_USB_PERMISSION: String? = null
    private lateinit var alertDialog: AlertDialog
    private var verifyFragment: VerifyUserDetailsFragment? = null
    private var nidaCheckVerifyFragment: NIDACheckVerifyDetailsFragment? = null
    private var tempFragmetn: ConnectionFragment? = null
    private var tempFragmetnNIDACheck: NIDACheckFragment? = null
    private var tempFragmetnReRegNIDAVerification: ReRegNIDAVerificationFragment? = null
    private var tempFragmentAddEntityDetailsFragment: AddEntityDetailsFragment? = null
    private lateinit var temppresenter: ConnectionContract.Presenter
    private var tempFragmentRegNIDAVerificationFragment: RegNIDAVerificationFragment? = null
    private var tempFragmentAddMinorDetailsFragment: AddMinorDetailsFragment? = null
    private var tempConfirmMsisdnNIDACheckFragment: ConfirmMsisdnNIDACheckFragment? = null
    private var tempConfirmMsisdnBulkNIDACheckFragment: ConfirmMsisdnBulkNIDACheckFragment? = null
    private var tempNewEntityUpdateFragment: NewEntityUpdateFragment? = null
    private var tempBulkUploadFragment: BulkUploadFragment? = null
    private lateinit var usbPermissionBroadcastReceiver: BroadcastReceiver
    private var simSwapFragmetn: SIMSwapFragment? = null
    private lateinit var mHandler: Handler
    private var moneyFragmetn: MoneyFragment? = null
    private var calledFromFragment: Int = 0
    private var keyguardManager: KeyguardManager? = null
    var fpDeviceType  = "8797"

    /**
     * Unlike the Morpho entry points, the action and presenter here come from
     * setConnectionTempPresenter, so they follow fpDeviceType and the kill switches.
     */
    fun initiatePbDevicetoUsefromMainActivity(callFrom: Int) {
        fromServices {
            AppLogConfig.startAPPLogTimer(false, this)
        }

        refreshDevices()
        calledFromFragment = callFrom

        setConnectionTempPresenter()

        // The receiver must be created and registered after setConnectionTempPresenter, because
        // the filter uses ACTION_USB_PERMISSION. PB and Mantra use their own action strings, and
        // the filter has to match the broadcast their presenter waits for.
        usbPermissionBroadcastReceiver = createUSBPermissionBroadcastReceiver()
        // register broadcast which will ask user for permission when it receives USB attach broadcast
        registerReceiver(usbPermissionBroadcastReceiver, IntentFilter(ACTION_USB_PERMISSION))
        alertDialog = createDefaultDialog()

        mHandler = initHandler()
        processUSBPermission()
        // Set last, after permission processing has started. While it stays true, onPause skips
        // the app-log send.
        fromServices {
            isFragmentOperationOngoing = true
        }
    }

    fun initiateMorphoDevicetoUsefromMainActivity(callFrom: Int) {
        fromServices {
            AppLogConfig.startAPPLogTimer(false, this)
        }

        refreshDevices()
        calledFromFragment = callFrom

        // The Morpho action is set before the filter below is built, so the filter listens for
        // that action.
        ACTION_USB_PERMISSION = resources.getString(R.string.ACTION_USB_PERMISSION)
        temppresenter = ConnectionMainPresenter(this)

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
     * Chooses the permission action and presenter from fpDeviceType. A value of "0" only shows the
     * disconnected error. In isAtisoon mode every other value gets the Morpho presenter. Otherwise
     * PB and Mantra are used only while their kill switch is true, and PB never on a 64-bit
     * runtime. A type that matches no branch only shows the no-device error and leaves both fields
     * as they were.
     */
    private fun setConnectionTempPresenter() {
        if (fromServices {
                    isAtisoon
                }) {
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

    fun initiateMorphoDevicetoUsefromMoney(callFrom: Int, fragment: RxFragment<TiledView, List<String>>) {
        fromServices {
            AppLogConfig.startAPPLogTimer(false, this)
        }

        refreshDevices()
        calledFromFragment = callFrom
        // The caller must pass a MoneyFragment, or this cast throws ClassCastException.
        moneyFragmetn = fragment as MoneyFragment
        setConnectionTempPresenter()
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

    fun initiateMorphoDevicetoUsefromVerifyUser(callFrom: Int, fragment: RxFragment<ChapChapView, ChapChapViewState>) {
        fromServices {
            AppLogConfig.startAPPLogTimer(false, this)
        }

        refreshDevices()
        calledFromFragment = callFrom
        // Only 101 and 102 keep a fragment reference. Other codes still record calledFromFragment
        // and start the permission flow.
        if (callFrom == 101) {
            verifyFragment = fragment as VerifyUserDetailsFragment
        } else if (callFrom == 102) {
            nidaCheckVerifyFragment = fragment as NIDACheckVerifyDetailsFragment
        }
        setConnectionTempPresenter()
        usbPermissionBroadcastReceiver = createUSBPermissionBroadcastReceiver()
        // register broadcast which will ask user for permission when it receives USB attach broadcast
        registerReceiver(usbPermissionBroadcastReceiver, IntentFilter(ACTION_USB_PERMISSION))
        alertDialog = createDefaultDialog()
        mHandler = initHandler()
        // Unlike the other entry points, this one leaves isFragmentOperationOngoing unchanged, so
        // onPause may still send logs during this flow.
        processUSBPermission()
    }

    fun initiateMorphoDevicetoUse(callFrom: Int, fragment: RxFragment<ChapChapView, ChapChapViewState>) {
        fromServices {
            AppLogConfig.startAPPLogTimer(false, this)
        }

        refreshDevices()
        calledFromFragment = callFrom
        ACTION_USB_PERMISSION = resources.getString(R.string.ACTION_USB_PERMISSION)
        // Each callFrom code keeps the calling fragment in its own field. Any code not listed here
        // is cast to SIMSwapFragment, which throws ClassCastException if the fragment is of
        // another type.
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
        // This entry point always uses the Morpho presenter and action, whatever fpDeviceType
        // holds.
        temppresenter = ConnectionMainPresenter(this)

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

    override fun onPause() {
        fromServices {
            // keyguardManager must be assigned before the first pause, or the !! throws.
            screenlocked = keyguardManager!!.isKeyguardLocked
        }
        // Logs are sent on pause only when no device operation is ongoing.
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

    override fun onStop() {
        fromServices {
            screenlocked = keyguardManager!!.isKeyguardLocked
        }
        super.onStop()
    }

    /**
     * Sends stored app-log events only when there are any. An empty string skips parsing.
     */
    fun appLoger() {
        var existingLogs = fromServices {
            existingLogs
        }
        if (existingLogs.length > 0) {
            // The stored logs are a JSON array of AppLogConfigParametersObject. The length of that
            // array is the pending count.
            var appLogConfigParametersObject = Gson().fromJson(existingLogs, Array<AppLogConfigParametersObject>::class.java)
            var appLogConfigParametersObjectList = appLogConfigParametersObject.asList()
            // APPMaxSize must be non-null here, or the !! throws.
            var appLogMaxSize = fromServices {
                APPMaxSize
            }!!

            // On a fast connection the logs are always sent. Otherwise they are sent once the
            // backlog reaches the limit. For example, with a limit of 50, 49 stored entries on a
            // slow link wait, and 50 are sent.
            if (Connectivity.isConnectedFast(applicationContext) || appLogConfigParametersObjectList.size >= appLogMaxSize) {
                fromServices {
                    appLogConfig.logAPPEvent(applicationContext)
                }
            }
        }
    }
}
