/*
 * Sends the main activity's navigator to the target named by R.string.api_name_kyc_details,
 * passing null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToKycDetails : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.run {
            goTo(mainActivity.getString(R.string.api_name_kyc_details), null)
        }
    }

}
