/*
 * Function object that, given MainActivity, opens the screen named by the new-merchant API string
 * resource.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal class NavigateToNewMerchant(private val fragment: AddEntityDetailsFragment) : Function1<MainActivity, Unit> {

    override fun invoke(activity: MainActivity) {

        // context!! throws if the fragment is not attached when this runs.
        activity.navigator.goTo(fragment.context!!.getString(R.string.api_name_new_merchant), false, true)
    }
}
