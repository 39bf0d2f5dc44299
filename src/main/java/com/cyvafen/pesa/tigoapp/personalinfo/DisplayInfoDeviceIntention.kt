/*
 * Request to open the information dialog for one specific device.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.settings.DeviceItem

class DisplayInfoDeviceIntention(
    val device: DeviceItem,
) : DisplayDialogIntention(DisplayedDialog.INFO_DEVICE)
