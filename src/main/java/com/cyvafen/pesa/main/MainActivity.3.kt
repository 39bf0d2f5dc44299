package com.cyvafen.pesa.main

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.money.VerifyMainContract
import com.cyvafen.pesa.shop.AppUpdateDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.toolbar.onCreateSearchOptionsMenu
import com.cyvafen.pesa.toolbar.onCreateSearchOptionsMenuforSubscriberlist
import com.cyvafen.pesa.attachBaseContext
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.openAppInStore
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.showLogoutButton
import java.io.File
import java.text.SimpleDateFormat
import java.util.Observer

class MainActivity : AppCompatActivity(), ConnectionContract.View, HomeContract.View, Observer ,VerifyMainContract.View{

    fun setUpToolbar(toolbarSetup: ToolbarSetup, tab: Int) {
        // Only the visible tab changes the action bar now; setups for other tabs are stored below
        // and read later.
        if (tab == currentTab) {
            supportActionBar?.apply {
                when {
                    toolbarSetup.titleId != null -> setTitle(toolbarSetup.titleId)
                    toolbarSetup.title != null -> setTitle(toolbarSetup.title)
                }

                if (toolbarSetup.visible) {
                    show()
                    // The home area is shown for the back arrow or, with no title, for the logo
                    // view.
                    setDisplayShowHomeEnabled(toolbarSetup.showBackArrow || !toolbarSetup.showTitle)
                    setDisplayHomeAsUpEnabled(toolbarSetup.showBackArrow)
                    setDisplayShowTitleEnabled(toolbarSetup.showTitle)
                    setDisplayShowCustomEnabled(!toolbarSetup.showTitle)
                    if (!toolbarSetup.showTitle ) {
                        if (BuildConfig.FLAVOR == "TigoApp") {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                this.setCustomView(layoutInflater.inflate(R.layout.action_bar_logo, null), ActionBar.LayoutParams(
                                        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
                                // On Lollipop and later the custom view sits inside the Toolbar,
                                // whose insets and padding are then set by hand.
                                testtool = customView.parent as Toolbar
                                testtool.setContentInsetsAbsolute(0,0)
                                testtool.contentInsetEnd
                                testtool.findViewById<TextView>(R.id.username_greet).text = fromServices(
                                        this@MainActivity) { it.userGreeting }
                                testtool.setPadding(20, 0, 15, 0)
                                setDisplayShowCustomEnabled(true)
                            } else {
                                createCustomActionBar(this)

                            }
                        }else{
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

        // Stored for every tab, then the menu is rebuilt so onCreateOptionsMenu reads this tab's
        // search and refresh flags.
        pendingToolbarSetup.put(tab, toolbarSetup)
        invalidateOptionsMenu()
    }
    private fun createCustomActionBar(actionBar: ActionBar) {
        if (BuildConfig.FLAVOR == "TigoApp") {
            actionBar.setCustomView(layoutInflater.inflate(R.layout.action_bar_logo, null), ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
        }else{
            actionBar.setCustomView(layoutInflater.inflate(R.layout.action_bar_logo_tigopesa, null), ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
        }

        if (testtool != null) {
            // Logout wiring happens only when the inflated layout has a logout icon; the icon and
            // the user name both open the logout dialog.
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
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Throws if no setup has been stored for the current tab, so setUpToolbar must have run
        // for it before the menu is built.
        val toolbarSetup = pendingToolbarSetup[currentTab]!!

        return if (toolbarSetup.showRefresh) {
            onCreateSearchOptionsMenuforSubscriberlist(this, menu, toolbarSetup.showSearch, toolbarSetup.onQuery)
        } else {
            onCreateSearchOptionsMenu(this, menu, toolbarSetup.showSearch, toolbarSetup.onQuery)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The current fragment handles menu items; with no fragment the item is reported as not
        // handled.
        return navigator.currentFragment?.onOptionsItemSelected(item) ?: false
    }

    private lateinit var pendingToolbarSetup: MutableMap<Int, ToolbarSetup>
    private var currentTab = -1

    override fun attachBaseContext(newBase: Context?) {
        newBase.attachBaseContext { super.attachBaseContext(it) }
    }

    @Synchronized
    private fun hideTabsWhen(keyboardOpened: Boolean) = findViewById<TabLayout>(R.id.tabLayout).onlyHideIf(keyboardOpened)

    fun checkPermission() {
        if (checkAndRequestPermissions()) {
            fromServices(this) { it.permissionsGranted = true }
        } else {
            fromServices(this) { it.permissionsGranted = false }
        }
    }

    val REQUEST_ID_MULTIPLE_PERMISSIONS = 0
    fun checkAndRequestPermissions(): Boolean {
        // Below Android M permissions are granted at install, so there is nothing to request.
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
            // Returns false whenever a request was started; the answer arrives in
            // onRequestPermissionsResult with request code 0.
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), REQUEST_ID_MULTIPLE_PERMISSIONS)
                return false
            }
            return true
        } else
            return true
    }

    lateinit var testtool: Toolbar
    private fun appVersionCheck() {
        var appUpdateCheck = fromServices(
                this@MainActivity) { it.appUpdateCheckEnabled } as Boolean

        if (appUpdateCheck) {
            var version = Tag(Layer.INTERACTOR, this).retrievePureNumericVersion("1.5.96") ?: ""
            // A version with a two-digit last part gets a trailing zero so the digit strings compare as numbers
            version = if (version.length == 5) "${version}0" else version
            // Dots are dropped so versions compare as integers, e.g. "1.5.96" becomes 1596 and a
            // server "1.6.00" becomes 1600, which is newer.
            val localVersion = version.replace(".", "")
            language = fromServices(this@MainActivity) { it.language }.toString()
            val serverVersion = fromServices(this@MainActivity) { it.serverAppVersion }.toString().replace(".", "")
            // A version string that is not all digits after dropping dots makes toIntOrNull return
            // null and this line throws.
            if (!serverVersion.isNullOrEmpty() && serverVersion.toIntOrNull()!! > localVersion.toIntOrNull()!!) {
                // The promotion is shown only when no update dialog is shown.
                AppUpdateDialog(this, {
                    openAppInStore(this, "tz.tigo.tigoshop")
                }, {}).show()
            } else {
                ShowPromotionDialog()
            }
        } else {
            ShowPromotionDialog()
        }
    }

    private lateinit var language: String
    private fun ShowPromotionDialog() {
         var promotionEnable= fromServices(
                this@MainActivity) { it.promotionEnabled } as Boolean
        if (promotionEnable) {
            // The end date must match this pattern exactly or parse throws; it is read in the
            // device's default time zone.
            val pattern: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = pattern.parse(fromServices(
                    this@MainActivity) { it.promotionEndDate } as String)
            var currentTime= System.currentTimeMillis().toString()
            val timeStamp = date.time.toString()
            Log.e("Time", currentTime+"----"+timeStamp)
            // The promotion appears only before its end time.
            if (System.currentTimeMillis() < date.time) {
                    val mDialogView = LayoutInflater.from(this).inflate(R.layout.promotion_dialog, null)
                    val mBuilder = AlertDialog.Builder(this)
                            .setView(mDialogView)
                            .setTitle("")
                    val mAlertDialog = mBuilder.show()
                    // A transparent window background lets the layout's own shape show instead of
                    // the default dialog frame.
                    mAlertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // Touching outside does not close the dialog; the close button below does.
                    mAlertDialog.setCanceledOnTouchOutside(false)
                var longPromoText = fromServices(
                        this@MainActivity) { it.promotionShowLongText } as Boolean
                if (longPromoText) {
                    mAlertDialog.findViewById<TextView>(R.id.prmdescription).text = fromServices(
                            this@MainActivity) { it.promotionLongText } as String?
                } else {
                    mAlertDialog.findViewById<TextView>(R.id.prmdescription).text =
                            fromServices(
                                    this@MainActivity) { it.promotionShortText } as String?
                }
                    mDialogView.findViewById<Button>(R.id.cancleprmotp).setOnClickListener {
                        mAlertDialog.dismiss()
                    }



            }
        }
    }


    private var CAMERA_REQUEST_CODE: Int = 0
    private var imageUri: Uri?=null
    fun openCamera() {
        try {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Every capture writes to the same file, so a new photo replaces the last one.
            var fileUri = File(Environment.getExternalStorageDirectory(), "POST_IMAGE.jpg")
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri?.let { Uri.fromFile(it) })
            // Kept because the camera app writes to this file; the result intent carries no image
            // data when EXTRA_OUTPUT is set.
            imageUri = fileUri?.let { Uri.fromFile(it) }
            startActivityForResult(intent, CAMERA_REQUEST_CODE)
        } catch (e: Exception) {
            // Starting the intent with no camera app installed throws, which shows this message
            // instead.
            ShowErroDialog(getString(R.string.camera_app_not_found))


        }
    }
    /**
     * Same as openCamera() but lets the caller pick the request code to tell results apart.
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
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            // Matches REQUEST_ID_MULTIPLE_PERMISSIONS; only the first permission's result is
            // checked and only logged.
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

    companion object {
        private lateinit var TAG: String

    }


}
