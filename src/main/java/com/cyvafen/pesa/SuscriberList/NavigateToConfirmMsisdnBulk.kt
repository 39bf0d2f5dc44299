/*
 * Navigates to the confirm MSISDN bulk screen, named by its API name string, passing null and true
 * to the navigator.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToConfirmMsisdnBulk : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.navigator.goTo(activity.getString(R.string.api_name_confirm_msisdn_bulk), null, true)
  }
}
