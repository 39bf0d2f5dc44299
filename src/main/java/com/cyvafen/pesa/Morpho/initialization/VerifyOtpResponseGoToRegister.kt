/*
 * Sends the activity's navigator to the screen named by the api_name_agent_register string,
 * passing null and false to goTo.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object VerifyOtpResponseGoToRegister : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(R.string.api_name_agent_register),
            null,
            false
        )
    }
}
