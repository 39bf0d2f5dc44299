/*
 * Navigates the main activity to the screen named by the api_name_diplomat_home string, read
 * through the fragment's context, passing false and true to goTo.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

class GoBackNavigationAction(private val fragment: AddDiplomatCustomerDetailsFragment): (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(
            fragment.context.getString(R.string.api_name_diplomat_home),
            false,
            true
        )
    }
}
