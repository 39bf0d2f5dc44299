/*
 * Opens the new-merchant screen through the activity's navigator, with no extra argument.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.R

object GoToNewMerchant: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(activity.getString(R.string.api_name_new_merchant), null)
}
