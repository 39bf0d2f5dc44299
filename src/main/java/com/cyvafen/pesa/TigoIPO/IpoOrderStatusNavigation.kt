/*
 * Navigates by passing the name from the api_name_ipo_order_status string resource to goTo, with
 * null as the second argument.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object IpoOrderStatusNavigation : (MainActivity) -> Unit {
    override operator fun invoke(activity: MainActivity) = activity.navigator.goTo(
            activity.getString(R.string.api_name_ipo_order_status),
            null
    )
}
