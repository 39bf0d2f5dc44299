/*
 * Dialog request tagged DEREGISTER_DEVICE that carries one device.
 */
package com.cyvafen.pesa.domain.settings

class DisplayDeregisterDeviceIntention(val device: DeviceItem) : DisplayDialogIntention(DisplayedDialog.DEREGISTER_DEVICE)
