/*
 * Builds one row of the device list by inflating device_item into itself and filling it from a
 * DeviceItem.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.settings.DeviceItem

class DeviceItemView @JvmOverloads constructor(
    private val viewButtonClickListener: (deviceItem: DeviceItem) -> Unit,
    val data: DeviceItem,
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.device_item, this)

        with(findViewById<TextView>(R.id.name)) {
            text = "${data.manufacturer} ${data.model}"
        }
        findViewById<TextView>(R.id.date_registered).text = data.dateRegistered
        // The click returns the same data object that built this row. DevicesListView compares
        // that public field to find the row when removing it.
        findViewById<Button>(R.id.view_button).setOnClickListener { viewButtonClickListener(data) }
    }

}
