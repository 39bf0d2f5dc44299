/*
 * Lists the four on/off combinations of the confirm and cancel buttons.
 */
package com.cyvafen.pesa

enum class ButtonSetup(val showConfirm: Boolean, val showCancel: Boolean) {
    CONFIRM_AND_CANCEL(true, true),
    ONLY_CONFIRM(true, false),
    ONLY_CANCEL(false, true),
    NONE(false, false)
}
