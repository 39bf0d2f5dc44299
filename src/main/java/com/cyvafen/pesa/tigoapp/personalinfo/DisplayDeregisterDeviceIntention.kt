/*
 * Request to open the deregister dialog for one specific device.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.settings.DeviceItem

class DisplayDeregisterDeviceIntention(
    val device: DeviceItem,
) : DisplayDialogIntention(DisplayedDialog.DEREGISTER_DEVICE)
