/*
 * Runs a barcode scanning screen on top of the ZXing CaptureActivity. The flash switch turns the
 * torch on and off. The manual-entry button returns ASK_FOR_CODE_RESULT to the caller and closes
 * the screen. The close icon finishes without setting a result.
 */
package com.cyvafen.pesa.codes

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView

import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.attachBaseContext

class CaptureActivityPortrait : CaptureActivity() {

    companion object {
        val ASK_FOR_CODE_RESULT = 12345
    }

    override fun attachBaseContext(newBase: Context?) {
        attachBaseContext(newBase) { context -> super.attachBaseContext(context) }
    }

    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_qr_scanner)
        val barcodeScannerView = findViewById<DecoratedBarcodeView>(R.id.zxing_capture)
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }

        findViewById<CheckBox>(R.id.flash_switch).setOnCheckedChangeListener { _, isChecked ->
            when(isChecked) {
                true -> barcodeScannerView.setTorchOn()
                // true is matched first, so this branch, whose condition always equals isChecked,
                // only catches false and switches the torch off.
                isChecked -> barcodeScannerView.setTorchOff()
                else -> Unit
            }
        }

        findViewById<Button>(R.id.enter_merchant_number).setOnClickListener {
            // The result is set before finish so that the launching screen receives this code.
            setResult(ASK_FOR_CODE_RESULT)
            finish()
        }

        barcodeScannerView.setStatusText("")
        return barcodeScannerView
    }

}
