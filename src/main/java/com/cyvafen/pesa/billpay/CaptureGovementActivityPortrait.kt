/*
 * A portrait barcode-scanner screen built on the ZXing CaptureActivity. It loads its own layout
 * and hides the manual-entry button. It wires up the close and torch controls and returns the
 * scanner view for the base class to drive. The manual-entry button still has a handler that
 * finishes the activity with a custom result code.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.attachBaseContext
import com.cyvafen.pesa.hide

class CaptureGovementActivityPortrait : CaptureActivity() {
    companion object {
        /**
         * Result code set when the manual-entry button ends the activity. A normal scan returns
         * through the base class instead.
         */
        val ASK_FOR_CODE_RESULT = 12345
    }

    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_qr_scanner)
        // The button is only hidden here; its click listener is still attached below.
        findViewById<Button>(R.id.enter_merchant_number).hide()
        val barcodeScannerView = findViewById<DecoratedBarcodeView>(R.id.zxing_capture)

        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }

        findViewById<CheckBox>(R.id.flash_switch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) barcodeScannerView.setTorchOn() else if (!isChecked) barcodeScannerView.setTorchOff()
        }

        findViewById<Button>(R.id.enter_merchant_number).setOnClickListener {

            setResult(ASK_FOR_CODE_RESULT)
            finish()
        }

        with(barcodeScannerView) {
            // Clears the scanner's default status text.
            setStatusText("")
        }

        return barcodeScannerView
    }

    override fun attachBaseContext(newBase: Context?) {
        // Passes the incoming context through the app-level attachBaseContext helper, and the
        // lambda hands the resulting context to super.
        attachBaseContext(newBase) { basedWithContext -> super.attachBaseContext(basedWithContext) }
    }
}
