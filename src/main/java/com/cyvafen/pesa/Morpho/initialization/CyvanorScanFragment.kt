/*
 * Shows a choice between onboarding with a device, which needs a QR code typed in or scanned, and
 * onboarding without one, and then moves on to the onboarding screen. The radio clicks and
 * onResume keep the scan button, scan image and code field visible or hidden to match the choice.
 * The scan button and image start a ZXing scan, and onActivityResult puts the scanned text into
 * the code field. The purchase button reads the radio group and the field, writes cyvanorQRCode,
 * cachedScreenName and the two cached signatures through fromServices, and only then navigates. An
 * empty field opens ShowErroDialog instead.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.goTo
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.codes.CaptureActivityNidaPortrait
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class CyvanorScanFragment   : MorphoKotlinFragment(){

    private var selectedSIMType: Int = 0
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.agent_onboard_scanqr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isSelected only changes the view's selected state, while the RadioGroup handles
        // isChecked, so this listener just shows the three QR inputs for the device path.
        requireView().findViewById<RadioButton>(R.id.simswap_radio1_allocate).setOnClickListener {
            requireView().findViewById<RadioButton>(R.id.simswap_radio1_allocate).isSelected = true
            requireView().findViewById<RadioButton>(R.id.simswap_radio2_nodevice).isSelected = false
            requireView().findViewById<Button>(R.id.agent_cyvanor_scan_qr).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.scan_qr_image).visibility = View.VISIBLE
            requireView().findViewById<AutoCompleteTextView>(R.id.cyvanor_qr_code).visibility = View.VISIBLE
        }

        // Mirrors the allocate listener: choosing no device hides the QR inputs with GONE, so they
        // take no layout space.
        requireView().findViewById<RadioButton>(R.id.simswap_radio2_nodevice).setOnClickListener {
            requireView().findViewById<RadioButton>(R.id.simswap_radio2_nodevice).isSelected = true
            requireView().findViewById<RadioButton>(R.id.simswap_radio1_allocate).isSelected = false
            requireView().findViewById<Button>(R.id.agent_cyvanor_scan_qr).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.scan_qr_image).visibility = View.GONE
            requireView().findViewById<AutoCompleteTextView>(R.id.cyvanor_qr_code).visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.cancle_agent_cyvanor_qr).setOnClickListener {
            fromMainActivity { navigator.goBack() }}

        requireView().findViewById<Button>(R.id.purcha_cyvanor_qr).setOnClickListener {
            // The code is cleared first, so a code from an earlier visit is not left behind when
            // validation fails or the no-device branch runs.
            fromServices { cyvanorQRCode   = "" }
            if(requireView().findViewById<RadioGroup>(R.id.rdgroup_allocate_no).checkedRadioButtonId == tz.tigo.tigoshop.R.id.simswap_radio1_allocate) {
                // Trimming means a field holding only spaces, such as "   ", has length 0 and
                // opens the error dialog instead of navigating.
                if( requireView().findViewById<AutoCompleteTextView>(R.id.cyvanor_qr_code).text.toString().trim().length>0) {
                    // The screen name, "FLOnboard_device" here and "FLOnboard_nodevice" in the
                    // other branch, is the only cached value that tells the two paths apart.
                    fromServices { cachedScreenName = "FLOnboard_device" }
                    fromServices {
                        cyvanorQRCode = requireView().findViewById<AutoCompleteTextView>(R.id.cyvanor_qr_code).text.toString().trim()
                    }
                    // Both cached signatures are emptied before navigation on either path, so the
                    // next screen starts without earlier signatures.
                    fromServices { cachedSignature = "" }
                    fromServices { cachedTLSignature = "" }
                    fromMainActivity {
                        navigator.goTo(getString(R.string.api_name_fl_onboard), false, false)
                    }
                }else{
                    ShowErroDialog(getString(R.string.enter_valid_details))
                }
            }else{
                fromServices { cyvanorQRCode   = "" }
                fromServices { cachedScreenName  = "FLOnboard_nodevice"}
                fromServices { cachedSignature="" }
                fromServices { cachedTLSignature = "" }
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_fl_onboard), false, false)
                }
            }
        }

        requireView().findViewById<Button>(R.id.agent_cyvanor_scan_qr).setOnClickListener {
            // Hides the keyboard tied to the code field's window before the scanner activity opens
            // over this screen.
            val view = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            view.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.cyvanor_qr_code).windowToken,0)
            // forSupportFragment sends the scan result back to this fragment's onActivityResult
            // rather than to the host activity; the scan uses a portrait capture activity and no
            // beep.
            val mIntentIntegrator = IntentIntegrator.forSupportFragment(this)
            mIntentIntegrator.setBeepEnabled(false)
            mIntentIntegrator.setCaptureActivity(CaptureActivityNidaPortrait::class.`java`)
            mIntentIntegrator.initiateScan()
        }

        // The image starts the same scan flow as the scan button, so either control fills the code
        // field.
        requireView().findViewById<ImageView>(R.id.scan_qr_image).setOnClickListener {
            val view = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            view.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.cyvanor_qr_code).windowToken,0)
            val mIntentIntegrator2 = IntentIntegrator.forSupportFragment(this)
            mIntentIntegrator2.setBeepEnabled(false)
            mIntentIntegrator2.setCaptureActivity(CaptureActivityNidaPortrait::class.`java`)
            mIntentIntegrator2.initiateScan()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, dataMain: Intent?) {
        // parseActivityResult returns null for results that are not from the scanner, so other
        // activity results pass through this method with no effect.
        val scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, dataMain)
        // check we have a valid result
        if (scanningResult != null) {
            // Null contents means the scan was left without reading a code; the field keeps its
            // current text.
            if (scanningResult.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                  // The scanned text only fills the field; the user still has to press the
                  // purchase button, which trims and checks it.
                  requireView().findViewById<AutoCompleteTextView>(R.id.cyvanor_qr_code).setText(scanningResult.contents)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        inMainActivity { setUpToolbar(ToolbarSetup(false,R.string.device_allocate,null,true),Navigator.MONEY_TAB) }
        // Visibility is set again from isChecked when the screen returns, for example after the
        // scanner closes, so the inputs match the checked radio and not only the last click.
        if( requireView().findViewById<RadioButton>(R.id.simswap_radio1_allocate).isChecked) {
            requireView().findViewById<Button>(R.id.agent_cyvanor_scan_qr).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.scan_qr_image).visibility = View.VISIBLE
            requireView().findViewById<AutoCompleteTextView>(R.id.cyvanor_qr_code).visibility = View.VISIBLE
        }
        else{
            requireView().findViewById<Button>(R.id.agent_cyvanor_scan_qr).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.scan_qr_image).visibility = View.GONE
            requireView().findViewById<AutoCompleteTextView>(R.id.cyvanor_qr_code).visibility = View.GONE
        }
    }

    /**
     * Builds the error dialog from the dse_dialog layout: the logo is hidden, the title is the
     * dear_customer string in bold and the message is dark grey. Touching outside does not close
     * it, so its button is the only way out.
     */
    internal fun ShowErroDialog(message: String) {
        var title: String
        val factory = LayoutInflater.from(context)
        val wfDialog = factory.inflate(R.layout.dse_dialog, null)
        val dialog = AlertDialog.Builder(context)
                .setView(wfDialog)
                .setTitle("")
                .show()

        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        val Image = dialog.findViewById<ImageView>(R.id.logo_image)
        Image.visibility = View.GONE
        val et = dialog.findViewById<TextView>(R.id.dsetitle)
        title = resources.getString(R.string.dear_customer)
        et!!.text = title;
        val de = dialog.findViewById<TextView>(R.id.dsedescription)
        de!!.text = message;
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD);
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY);
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)

        // wfDialog is the view set as the dialog's content, so this is the same button styled
        // above.
        wfDialog.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener{
            dialog.dismiss()
        }
    }

}
