/*
 * Navigates MainActivity to the screen named by the api_name_tigo_agent_shop string resource,
 * passing null and false.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoBackToTigoAgentShop : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_tigo_agent_shop), null, false)
    }

}
