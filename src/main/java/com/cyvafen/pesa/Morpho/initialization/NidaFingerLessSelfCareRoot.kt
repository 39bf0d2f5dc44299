/*
 * Navigation callback that takes the given MainActivity's navigator back to the root of
 * Navigator.SELFCARE_TAB.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import kotlin.Unit

object NidaFingerLessSelfCareRoot : (MainActivity) -> Unit {
    override fun invoke(obj: MainActivity) {
        obj.navigator.goToRoot(Navigator.SELFCARE_TAB)
    }
}
