/*
 * Dialog request tagged INFO_DEVICE that carries one device.
 */
package com.cyvafen.pesa.domain.settings

class DisplayInfoDeviceIntention(val device: DeviceItem) : DisplayDialogIntention(DisplayedDialog.INFO_DEVICE)
