/*
 * Shows the details of one DeviceItem and offers to deregister it. onCreate copies the item's
 * name, registration date, model, manufacturer and type into the info_device_dialog views. The
 * deregister button, on a caution background, passes the same item to onConfirm and then closes
 * the dialog.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.settings.DeviceItem

/**
 * Unlike the other dialogs here, no title id is given to Dialog. Instead, the device name is
 * written into info_device_title in onCreate.
 */
class InfoDeviceDialog(
    context: Context,
    val deviceItem: DeviceItem,
    private val onConfirm: (deviceItem: DeviceItem) -> Unit
) : Dialog(
    context,
    R.layout.info_device_dialog,
    dialogButtonsSetup = DialogButtonsSetup(
        confirmButtonTextId = R.string.deregister,
        confirmButtonBackgroundResource = R.drawable.caution_button
    )
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.info_device_title).text =
            "${deviceItem.manufacturer} ${deviceItem.model}"
        findViewById<TextView>(R.id.registration_date).text = deviceItem.dateRegistered
        findViewById<TextView>(R.id.model_info).text = deviceItem.model
        findViewById<TextView>(R.id.manufacture).text = deviceItem.manufacturer
        findViewById<TextView>(R.id.type_value).text = deviceItem.type
    }

    override fun onConfirmClicked() {
        onConfirm(deviceItem)
        dismiss()
    }

}
