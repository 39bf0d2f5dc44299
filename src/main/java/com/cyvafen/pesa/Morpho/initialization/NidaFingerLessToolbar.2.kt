package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import kotlin.Unit

class NidaFingerLessToolbar : (MainActivity) -> Unit {
    override fun invoke(obj: MainActivity) {
        // The title is still passed although showToolbar is false, and Money is the tab argument.
        obj.setUpToolbar(
                ToolbarSetup(
                        title = R.string.nida_questions,
                        showToolbar = false
        ), Navigator.MONEY_TAB)
    }
}
