/*
 * Sends the main activity's navigator back to the root screen of the money tab each time it is
 * invoked.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import kotlin.jvm.internal.Lambda

internal object GoToRootOnBack : Lambda<Unit>(1), Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}
