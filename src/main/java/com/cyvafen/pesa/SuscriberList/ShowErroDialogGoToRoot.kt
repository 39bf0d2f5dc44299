/*
 * Function value that takes the MainActivity and returns its navigator to the root of the money
 * tab.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal class ShowErroDialogGoToRoot : Function1<MainActivity, Unit> {

    override fun invoke(activity: MainActivity) {
        activity.navigator.goToRoot(Navigator.MONEY_TAB)

    }

}
