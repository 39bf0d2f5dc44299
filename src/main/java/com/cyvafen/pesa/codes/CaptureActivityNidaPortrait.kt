/*
 * Runs a barcode scanning screen on top of the ZXing embedded CaptureActivity, using the shared
 * scanner layout. The base activity calls initializeContent to get the scanner view it drives. In
 * this variant the flash switch and the manual-entry button are hidden, and the close icon ends
 * the activity.
 */
package com.cyvafen.pesa.codes

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView

import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.attachBaseContext

class CaptureActivityNidaPortrait : CaptureActivity() {

    companion object {
        /**
         * Result code that the manual-entry button passes to setResult.
         */
        val ASK_FOR_CODE_RESULT = 12345
    }

    override fun attachBaseContext(newBase: Context?) {
        // Hands newBase to the shared attachBaseContext helper, which calls back into super with
        // the context it provides.
        attachBaseContext(newBase) { context -> super.attachBaseContext(context) }
    }

    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_qr_scanner)
        val barcodeScannerView = findViewById<DecoratedBarcodeView>(R.id.zxing_capture)
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }

        findViewById<CheckBox>(R.id.flash_switch).visibility=View.GONE
        findViewById<CheckBox>(R.id.flash_switch).setOnCheckedChangeListener { _, isChecked ->
            when(isChecked) {
                true -> barcodeScannerView.setTorchOff()
                isChecked -> barcodeScannerView.setTorchOff()
                else -> Unit
            }
        }

        findViewById<Button>(R.id.enter_merchant_number).visibility=View.GONE
        findViewById<Button>(R.id.enter_merchant_number).setOnClickListener {
            setResult(ASK_FOR_CODE_RESULT)
            }

        // Clears the status text shown over the camera preview.
        barcodeScannerView.setStatusText("")
        return barcodeScannerView
    }

}
