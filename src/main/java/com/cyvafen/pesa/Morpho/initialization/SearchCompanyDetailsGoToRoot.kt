package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Uses the same literal root index 2 as OnBackPressedGoToRoot.
 */
object SearchCompanyDetailsGoToRoot : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.navigator.goToRoot(2)
  }
}
