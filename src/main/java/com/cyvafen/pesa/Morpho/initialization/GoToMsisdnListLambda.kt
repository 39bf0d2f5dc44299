/*
 * Sends the activity's navigator to the screen named by string resource api_name_msisdn_list, with
 * null as second argument.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToMsisdnListLambda : (MainActivity) -> Unit {
    override fun invoke(main: MainActivity) {
        main.navigator.goTo(main.getString(R.string.api_name_msisdn_list), null)
    }
}
