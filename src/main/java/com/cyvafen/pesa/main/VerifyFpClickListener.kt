/*
 * Handles a verify-dialog click by setting appIdealSkipForTigoShop in services. It then closes any
 * open verify dialog and navigates to the api_name_tigo_agent_shop screen, passing true.
 */
package com.cyvafen.pesa.main

import android.view.View
import com.cyvafen.pesa.fromServices

internal class VerifyFpClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        fromServices(MainActivity@activity) {
            appIdealSkipForTigoShop = true
        }

        if (activity.mVerifyAlertDialog != null) {
            activity.mVerifyAlertDialog!!.dismiss()
            // Clearing the reference stops later clicks from dismissing it again.
            activity.mVerifyAlertDialog = null
        }
        fromServices(MainActivity@activity) {
            activity.navigator.goTo(activity.getString(com.cyvafen.pesa.R.string.api_name_tigo_agent_shop), null, true)
        }

    }
}
