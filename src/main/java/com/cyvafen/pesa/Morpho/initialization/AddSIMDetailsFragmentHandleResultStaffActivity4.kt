/*
 * Looks up the api_name_register_nida_verify_asim string resource and passes it to the navigator's
 * goTo, along with null and false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object AddSIMDetailsFragmentHandleResultStaffActivity4 : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.navigator.goTo(activity.getString(R.string.api_name_register_nida_verify_asim), null, false)
  }
}
