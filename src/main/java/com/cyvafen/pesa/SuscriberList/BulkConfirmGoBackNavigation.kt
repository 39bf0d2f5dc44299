/*
 * Asks the activity's navigator to go back and returns its boolean result.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.main.MainActivity

object BulkConfirmGoBackNavigation : (MainActivity) -> Boolean {
  override fun invoke(activity: MainActivity): Boolean {
    return activity.navigator.goBack()
  }
}
