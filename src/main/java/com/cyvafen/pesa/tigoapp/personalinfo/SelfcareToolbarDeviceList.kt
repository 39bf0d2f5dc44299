/*
 * Sets the main activity's toolbar to the device list title with a back arrow, passing
 * Navigator.SELFCARE_TAB along with the setup.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object SelfcareToolbarDeviceList : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                title = activity.getString(R.string.device_list),
                 showBackArrow = true
            ),
            Navigator.SELFCARE_TAB
        )
    }
}
