/*
 * Stateless singleton function that asks the given MainActivity's navigator to return to the root
 * of Navigator.MONEY_TAB, producing no result for the caller.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import kotlin.jvm.internal.Lambda

internal object ConnectionFragmentOnBackPressed8 : Lambda<Unit>(1), Function1<MainActivity, Unit> {
    override fun invoke(p1: MainActivity) {
        p1.navigator.goToRoot(Navigator.MONEY_TAB)

    }

}
