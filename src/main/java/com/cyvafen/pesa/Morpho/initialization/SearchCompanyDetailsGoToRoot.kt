/*
 * Returns the given MainActivity's navigator to the root of Navigator.SELFCARE_TAB, the same
 * action as OnBackPressedGoToRoot.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object SearchCompanyDetailsGoToRoot : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.navigator.goToRoot(Navigator.SELFCARE_TAB)
  }
}
