/*
 * Lambda that sends the MainActivity's navigator back to the root of the self-care tab.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

private val BulkUploadFragmentShowErroDialog21 = { activity: MainActivity ->
    activity.navigator.goToRoot(Navigator.SELFCARE_TAB)


}
