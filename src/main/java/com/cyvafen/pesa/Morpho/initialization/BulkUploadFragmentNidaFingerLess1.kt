/*
 * Public lambda that sets the MainActivity toolbar on the self-care tab. It uses the NIDA
 * questions title and hides the back arrow, so no back navigation is offered.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

val BulkUploadFragmentNidaFingerLess1 = { activity: MainActivity ->
    activity.setUpToolbar(
        toolbarSetup = ToolbarSetup(
            showBackArrow = false,
            titleId = R.string.nida_questions
        ),
        tab = Navigator.SELFCARE_TAB
    )
}
