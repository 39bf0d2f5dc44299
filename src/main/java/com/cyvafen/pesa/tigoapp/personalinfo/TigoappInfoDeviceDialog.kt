/*
 * Shows one registered device's details in a dialog whose confirm button is labeled deregister and
 * has a caution background. The text views are filled once in onCreate from the device item.
 * Confirm hands that same item to the caller and then closes the dialog.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.settings.DeviceItem

class TigoappInfoDeviceDialog(
    context: Context,
    val deviceItem: DeviceItem,
    private val onConfirm: (DeviceItem) -> Unit
) : Dialog(
    context = context,
    contentId = R.layout.info_device_dialog,
    dialogButtonsSetup = DialogButtonsSetup(
        confirmButtonTextId = R.string.deregister,
        confirmButtonBackgroundResource = R.drawable.caution_button
    )
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        deviceItem.apply {
            // The title joins manufacturer and model with a space, e.g. manufacturer "Acme" and
            // model "X1" give "Acme X1".
            findViewById<TextView>(R.id.info_device_title).text =
                "$manufacturer $model"
            findViewById<TextView>(R.id.registration_date).text = dateRegistered
            findViewById<TextView>(R.id.model_info).text = model
            findViewById<TextView>(R.id.manufacture).text = manufacturer
            findViewById<TextView>(R.id.type_value).text = type
        }
    }

    override fun onConfirmClicked() {
        // The callback runs first and the dialog then dismisses itself, so the caller need not
        // close it.
        onConfirm(deviceItem)
        dismiss()
    }
}
