/*
 * Keeps the child DeviceItemView rows in step with a collection of DeviceItem values, and the
 * devices list mirrors what is shown. render finds the difference between the old and new state,
 * then removeItem and addItem change the list and the views together. Afterwards a debug line
 * lists the removed, added and unchanged items.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.settings.DeviceItem
import com.cyvafen.pesa.logDebug

class DevicesListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RenderingView<Collection<DeviceItem>> {

    private val tag = Tag(Layer.VIEW, this)
    /**
     * The listener is captured when each row is created, so setting it after render only affects
     * rows added later.
     */
    var viewButtonClickListener: (DeviceItem) -> Unit = {}
    private val devices = mutableListOf<DeviceItem>()

    // Applies only the difference between the shown devices and the new state.
    override fun render(viewState: Collection<DeviceItem>) {
        // Both differences match items by equals. For example, shown [A, B] and new [B, C] give
        // toRemove [A] and toAdd [C].
        val toRemove = devices - viewState
        val toAdd = viewState - devices

        toRemove.forEach { removeItem(it) }
        toAdd.forEach { addItem(it) }

        logDebug(tag.method("render")) {
            "Device list updated. ${logContents(toRemove, "Removed")}${logContents(
                toAdd,
                "Added"
            )}${logContents(devices - toAdd, "Stayed as before")}"
        }
    }

    private fun logContents(items: Collection<DeviceItem>, prefix: String) =
        if (items.isEmpty()) ""
        else "$prefix: ${items.map { "[${it.manufacturer} | ${it.model}]" }.joinToString()}. "

    private fun addItem(deviceItem: DeviceItem) {
        devices.add(deviceItem)
        addView(DeviceItemView(viewButtonClickListener, deviceItem, context))
    }

    private fun removeItem(deviceItem: DeviceItem) {
        devices.remove(deviceItem)
        (0 until childCount)
            .filter { i -> (getChildAt(i) as DeviceItemView).data == deviceItem }
            .reversed()
            .forEach(::removeViewAt)
    }

}
