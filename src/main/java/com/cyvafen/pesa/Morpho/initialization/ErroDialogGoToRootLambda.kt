/*
 * Function object that sends the MainActivity navigator to the root of Navigator.SELFCARE_TAB;
 * ShowErroDialogClickListener runs it after logging when success is 1.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Lambda object for [ShowErroDialogClickListener]
 */
internal object ErroDialogGoToRootLambda : (MainActivity) -> Unit {
    override fun invoke(ac: MainActivity) {
        ac.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}
