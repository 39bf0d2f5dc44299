/*
 * Calls goToRoot on the MainActivity's navigator with Navigator.MONEY_TAB as the target, and
 * returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object AddEntityDetailsFragmentOnClick19 : (MainActivity) -> Unit {
    override fun invoke(injected: MainActivity) {
        injected.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}
