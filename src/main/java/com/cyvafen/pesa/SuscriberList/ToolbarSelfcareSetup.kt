/*
 * Sets up the activity toolbar for bulk mobile number confirmation under the selfcare tab. It uses
 * the confirm_mobile_number_bulk title and shows both search and a back arrow.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object ToolbarSelfcareSetup : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.setUpToolbar(ToolbarSetup(titleId = R.string.confirm_mobile_number_bulk,
            showSearch = true,
            showBackArrow = true),
            Navigator.SELFCARE_TAB)
  }
}
