/*
 * Sends the given MainActivity's navigator back to the root of Navigator.SELFCARE_TAB, the same
 * action as NidaFingerLessSelfCareRoot.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object OnBackPressedGoToRoot : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.navigator.goToRoot(Navigator.SELFCARE_TAB)
  }
}
