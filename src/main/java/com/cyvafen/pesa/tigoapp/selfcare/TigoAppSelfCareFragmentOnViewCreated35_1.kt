/*
 * Hands back the activity's navigator unchanged, doing the same lookup as the OnViewCreated34_1
 * accessor.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object TigoAppSelfCareFragmentOnViewCreated35_1 : (MainActivity) -> Navigator {
    override fun invoke(
        activity: MainActivity
    ): Navigator {
        return activity.navigator
    }
}
