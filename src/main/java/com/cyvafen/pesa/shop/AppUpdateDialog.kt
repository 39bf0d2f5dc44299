/*
 * Shows an update prompt built on the project's Dialog base class. On creation it hides the shared
 * button row and blocks dismissal by touching outside. When the cached force-update flag is set,
 * it swaps the cancel button for a close button that ends the process. It then picks English or
 * Swahili version and release-note strings from cached parameters and fills the header texts. It
 * also adds one tick-marked row per release-note segment. The update and cancel buttons run the
 * caller's callbacks and then dismiss the dialog.
 */
package com.cyvafen.pesa.shop

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show

import kotlin.system.exitProcess

class AppUpdateDialog(
    context: Context,
    private val onUpdate: () -> Unit,
    private val onCancle: () -> Unit
) : Dialog(context, R.layout.app_update_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val buttons = findViewById<View>(R.id.buttons_cancel_and_confirm)
        buttons.hide()
        setCanceledOnTouchOutside(false)

        /** Check force update or not   **/
        val forceUpdate = fromServices(context) { getCachedParameters.agentAppForceUpdate } ?: false
        // If the flag is null it counts as false, so the cancel button stays and close keeps its
        // layout visibility.
        if (forceUpdate) {
            findViewById<Button>(R.id.btn_cancle).hide()
            findViewById<Button>(R.id.btn_close).show()
        }

        findViewById<Button>(R.id.btn_update).setOnClickListener { onConfirmClicked() }
        findViewById<Button>(R.id.btn_cancle).setOnClickListener { onCancelClicked() }
        // Ends the whole process with status 0 instead of dismissing, so a forced update leaves no
        // way into the app.
        findViewById<Button>(R.id.btn_close).setOnClickListener { exitProcess(0) }

        val lang = fromServices(context) { preferences.retrieveLanguage() }
        lang?.let {
            var version = ""
            var info = ""
            // Only the exact value "en_TZ" selects English; any other language value, including
            // other English locales, falls to the Swahili strings.
            if (lang.toString() == "en_TZ") {
                version = fromServices(context) { getCachedParameters.agentAppVersionInfo_EN }?.toString() ?: ""
                info = fromServices(context) { getCachedParameters.agentAppReleaseNotesAndroid?.EN }?.toString() ?: ""
            } else {
                version = fromServices(context) { getCachedParameters.agentAppVersionInfo_SW }?.toString() ?: ""
                info = fromServices(context) { getCachedParameters.agentAppReleaseNotesAndroid?.SW }?.toString() ?: ""
            }
            // Both strings must be non-empty; otherwise the version texts and note rows keep
            // whatever the layout defines.
            if (version.isNotEmpty() && info.isNotEmpty()) {
                // The version string needs at least three "|"-separated parts. For example,
                // "2.1|New look|Fixes" gives the header "2.1 - " plus the cached version code,
                // then "New look" and "Fixes"; extra parts are ignored.
                if (version.contains("|") && version.split("|").size >= 3) {
                    val parts = version.split("|")
                    val partCount = parts.size
                    findViewById<TextView>(R.id.txt_version_header)
                        .setText(parts[0] + " - " + fromServices(context) { getCachedParameters.agentAppAndroidVersionCode }.toString())
                    findViewById<TextView>(R.id.txt_version_sub_header).setText(parts[1])
                    findViewById<TextView>(R.id.txt_app_relese_info).setText(parts[2])

                }
                    // Note rows are added even when the version string has no "|". For example,
                    // "Faster|Safer" adds two rows.
                    val parts = info.split("|")
                    for (dynamicString in parts) {
                        addDynamicString(dynamicString)
                    }
            }

        }
    }

    /**
     * Runs the callback before dismiss, so the caller acts while the dialog is still showing.
     */
    override fun onConfirmClicked() {
        onUpdate()
        dismiss()
    }

    override fun onCancelClicked() {
        onCancle()
        dismiss()
    }

    /**
     * Builds one horizontal row, a tick icon followed by HTML-rendered text, and appends it to the
     * release-info container.
     */
    private fun addDynamicString(it: String) {
        val etNameEditText: TextView = TextView(context)
        etNameEditText.setText(Html.fromHtml(it))
        etNameEditText.setTextColor(context.resources.getColor(R.color.dark_blue));
        etNameEditText.setTextSize(16f)


        // Set layout parameters for the TextView
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        var para = LinearLayout.LayoutParams(50, 50)
        val params2 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params2.setMargins(10, 10, 0, 10)
        params.setMargins(10, 0, 5, 0) // Adjust margins as needed
        val metrics = context.resources
        val configuration = metrics.configuration
        // The icon size and margins are raw pixels chosen by screen height. At 580dp or more the
        // icon is 50×50 with margins 20, 8, 5, 14; any shorter screen gets 15×15 with margins 20,
        // 10, 5, 10.
        if (configuration.screenHeightDp >= 580) {
            para = LinearLayout.LayoutParams(50, 50)
            para.setMargins(20, 8, 5, 14)
        } else if (configuration.screenHeightDp >= 480) {
            para = LinearLayout.LayoutParams(15, 15)
            para.setMargins(20, 10, 5, 10)
        } else {
            para = LinearLayout.LayoutParams(15, 15)
            para.setMargins(20, 10, 5, 10)
        }
        val linearLayout = LinearLayout(context)
        // Create an ImageView (tick icon)
        val tickImageView = ImageView(context)
        tickImageView.setImageResource(R.drawable.tick_blue)
        linearLayout.addView(tickImageView, para)
        linearLayout.addView(etNameEditText, params)
        findViewById<LinearLayout>(R.id.lnr_app_relese_info).addView(linearLayout, params2)
    }

}
