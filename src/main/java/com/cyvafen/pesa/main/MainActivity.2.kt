package com.cyvafen.pesa.main

import android.content.Context
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.AddDiplomatCustomerDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.R
import com.cyvafen.pesa.TigoApplication
import com.cyvafen.pesa.codes.PaymentInitiatorFragment
import com.cyvafen.pesa.main.money.VerifyMainContract
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.CustomViewPager
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.hideThumbnailInTaskSwitcher
import com.cyvafen.pesa.setKeyboardStatusListener
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.getCurrentTime
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Observer

/**
 * Hosts the tab pager and acts as the view for the connection, home and verify contracts. It also
 * acts as a java.util.Observer.
 */
class MainActivity : AppCompatActivity(), ConnectionContract.View, HomeContract.View, Observer, VerifyMainContract.View {

    companion object {

        fun getINPUT_NAME(): String? {
            return INPUT_NAME
        }
    }

    val app: TigoApplication
        get() {
            return application as TigoApplication
        }

    /**
     * Runs handler on an AsyncTask worker thread, so handler must not touch views. It always
     * returns null because the result type is Void.
     */
    class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            handler()
            return null
        }
    }

    private val keyboardStates: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Exposed as a read-only Observable so only the keyboard listener can emit. Being a
     * PublishSubject, late subscribers miss earlier open/close events.
     */
    val keyboardOpenEvents: Observable<Boolean> = keyboardStates
    private lateinit var viewPagerAdapter: MainPagerAdapter
    lateinit private var paymentInitiatorFragment: PaymentInitiatorFragment
    var mLoginDialogue: android.app.AlertDialog? = null
    var mNonNidaDialogue: android.app.AlertDialog? = null
    var mVerifyAlertDialog: android.app.AlertDialog? = null
    var mFPAlertDialog: android.app.AlertDialog? = null
    lateinit private var currentDialog: DismissableDialog<Dialog>
    private var pbKillSwitch: Boolean = false
    private var mantraKillSwitch: Boolean = false

    @RequiresApi(26)
    override fun onCreate(savedInstanceState: Bundle?) {
        fromServices { cachedMainActivity = this@MainActivity }
        fromServices { }
        keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as android.app.KeyguardManager
        // USER_PRESENT is broadcast when the user unlocks the device.
        registerReceiver(PhoneUnlockedReceiver(this), IntentFilter("android.intent.action.USER_PRESENT"))
        fromServices { }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        hideThumbnailInTaskSwitcher(this)
        // A null kill switch from services counts as false.
        pbKillSwitch = if (fromServices { pbKillSwitch } != null) fromServices { pbKillSwitch }!! else false

        mantraKillSwitch = if (fromServices { mantraKillSwitch } != null) fromServices { mantraKillSwitch }!! else false

        checkAndRequestPermissions()
        setContentView(R.layout.activity_main)
        doAsync {
            getAllData()
        }.execute()
        setUpViewPager()
        setKeyboardStatusListener {
            keyboardStates.onNext(it)
            hideTabsWhen(it)
        }

        // Reuses the fragment found by tag after recreation, so no duplicate is added. commitNow
        // attaches a new one synchronously, so initiatePayWithCode can use it straight away.
        paymentInitiatorFragment = (supportFragmentManager.findFragmentByTag(PaymentInitiatorFragment.FRAGMENT_TAG) as? PaymentInitiatorFragment
                ?: PaymentInitiatorFragment().also { supportFragmentManager.beginTransaction().add(it, PaymentInitiatorFragment.FRAGMENT_TAG).commitNow() })
        inMainActivity {
            this.getCode("QR")
        }
        fromServices {
            firebaseConfig.setCurrentScreen(this@MainActivity, "Main Screen")
        }

        val c = Calendar.getInstance()
        val t = c.time
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        df.format(t)
        fromServices {
            currentApplicationVersionCode = BuildConfig.VERSION_CODE.toString()
        }
        // The version check is skipped when the password matches this value in any case. The !!
        // throws if the password is null.
        if (!(fromServices{password}!! as String).equals("CYVANOR",ignoreCase = true)) {
            appVersionCheck()
        }
        if (fromServices { getIsLoggedIn }!!) {
            showLoginDialog()
        }
    }

    override fun onBackPressed() {
        hideKeyboard()
        // The navigator handles back first. Tab-level handling only runs once it has nothing to
        // pop.
        if (!navigator.goBack()) {
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
            val currentPosition = tabLayout.selectedTabPosition
            if (currentPosition == Navigator.MONEY_TAB) {
                var foundActiveController = false

                // On the money tab, an AddDiplomatCustomerDetailsFragment may consume back.
                // Otherwise the whole process exits rather than only finishing the activity.
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is AddDiplomatCustomerDetailsFragment) {
                        foundActiveController = fragment.onBackPressed()
                        if (foundActiveController) break
                    }
                }

                if (!foundActiveController) System.exit(0)
            } else if (currentPosition == Navigator.SELFCARE_TAB) {

                // Moves one tab to the left and points the navigator at the AUTH_ID stack.
                tabLayout.getTabAt(currentPosition - 1)?.select()

                navigator.currentStack = Navigator.AUTH_ID
            } else {
                tabLayout.getTabAt(currentPosition - 1)?.select()
                navigator.currentStack = Navigator.MONEY_TAB
            }
        } else {
            // Once the navigator has gone back, any live fingerprint acquisition is cancelled and
            // the device closed.
            if (ProcessInfo.getInstance() != null) {
                if (ProcessInfo.getInstance().morphoDevice != null) {
                    ProcessInfo.getInstance().morphoDevice.cancelLiveAcquisition()
                    ProcessInfo.getInstance().morphoDevice.closeDevice()

                }
            }
        }
    }

    /**
     * Inactivity timeout. With pbKillSwitch set and a nonzero TIME_OUT_VALUE, an interaction more
     * than that value after LAST_TIME_STAMP (as measured by CompareDates) prompts
     * re-authentication. Otherwise the stamp is refreshed. A zero or missing value disables the
     * check, and a non-numeric one makes parseInt throw.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        if (fromServices { isActivityRunning }!!) {
            var timeValue = 0
            if (fromServices { TIME_OUT_VALUE } != null && fromServices { pbKillSwitch }!!)
                timeValue = Integer.parseInt(fromServices { TIME_OUT_VALUE }!!)
            if (timeValue != 0) {
                if (fromServices { pbKillSwitch!! }) {
                    if (CompareDates(fromServices { LAST_TIME_STAMP }!!, getCurrentTime()) > timeValue) {
                        // When the timeout has passed, the stamp is not refreshed, so the prompt
                        // can come again on later interactions. The null check keeps a second
                        // verify dialog from stacking.
                        if (fromServices { getIsLoggedIn }!! && fromServices { cachedPhoneUnlocked }!! && mVerifyAlertDialog == null && "TRUE".equals("TRUE",ignoreCase = true)) {
                            // verifyCustomer selects the login dialog; otherwise fingerprint
                            // verification is shown. Registered diplomats get neither.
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

    fun setUpViewPager() {
        val tabs = TabsParser(this).getParsed
        viewPagerAdapter = MainPagerAdapter(supportFragmentManager, tabs.size)
        findViewById<CustomViewPager>(R.id.viewPager).adapter = viewPagerAdapter

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(findViewById<CustomViewPager>(R.id.viewPager))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.setIcon(tabs[tab.position].iconSelected)
                // The navigator stack index always equals the selected tab position.
                navigator.currentStack = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.setIcon(tabs[tab.position].icon)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Synced by hand because the listener does not fire for the initial selection.
        navigator.currentStack = findViewById<CustomViewPager>(R.id.viewPager).currentItem
        tabs.forEachIndexed { i,tab ->
            val tabAt = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
                    ?: throw IllegalStateException("No tab corresponding with $tab was found at index $i in the layout!")
            tabAt.setCustomView(R.layout.main_tab)
            tabAt.setIcon(when (i) {
                // Tab 0 starts with the selected icon as the default selection.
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

    fun showDialog(dialog: Dialog) = currentDialog.showDialog(dialog)

    fun dismissDialog() = currentDialog.dismiss()

    fun initiatePayWithCode() = paymentInitiatorFragment.initiateFlow()
    private lateinit var keyguardManager: android.app.KeyguardManager


}
