package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * Navigates the [MainActivity] to the shop balance page.
 */
object ShowBalancePageAction : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        // The destination name is resolved from a string resource at call time.
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_shop_balance_page), null)
    }
}
