/*
 * Holds a dialog's button choices: which buttons show, and each button's text and background
 * resources. The defaults show both buttons with the app's standard confirm and cancel resources.
 */
package com.cyvafen.pesa

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.cyvafen.pesa.ButtonSetup.CONFIRM_AND_CANCEL

data class DialogButtonsSetup(
        val showButtons: ButtonSetup = CONFIRM_AND_CANCEL,
        @field:StringRes val confirmButtonTextId: Int = R.string.confirm,
        @field:DrawableRes val confirmButtonBackgroundResource: Int = R.drawable.confirm_button,
        @field:StringRes val cancelButtonTextId: Int = R.string.cancel,
        @field:DrawableRes val cancelButtonBackgroundResource: Int = R.drawable.cancel_button
)
