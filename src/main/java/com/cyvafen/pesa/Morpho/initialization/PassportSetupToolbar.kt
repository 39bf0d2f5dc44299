package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * Same setup as PassportToolbar: passport title, icon shown, self-care tab.
 */
object PassportSetupToolbar : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
            with(ToolbarSetup()) {
                titleId = R.string.passport
                showIcon = true
                this
            },

            tabId = Navigator.SELFCARE_TAB
        )
    }
}
