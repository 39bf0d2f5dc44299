/*
 * Calls goToRoot on the activity's navigator with Navigator.MONEY_TAB; it takes no other input and
 * returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object AddSIMDetailsFragmentOnBackPressed5 : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.navigator.goToRoot(Navigator.MONEY_TAB)
  }
}
