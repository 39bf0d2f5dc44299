package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Opens the root of the tab given by Navigator.SELFCARE_TAB.
 */
internal object NidaFingerLessSelfCareRoot : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.navigator.goToRoot(Navigator.SELFCARE_TAB)
  }
}
