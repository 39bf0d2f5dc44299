/*
 * Navigates the main activity back one step when invoked with that activity.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.main.MainActivity

object HandleVerifyEmailResponse : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goBack()
    }
}
