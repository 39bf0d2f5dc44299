/*
 * Navigates to the destination named by the api_name_ipo_place_order string, passing no argument.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

val OpenPlaceOrderNavigation: (MainActivity) -> Unit = { activity ->
    activity.navigator.goTo(activity.getString(R.string.api_name_ipo_place_order), null)
}
