/*
 * Asks the given MainActivity to open the camera, passing code 405 when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object AddMinorDetailsFragmentParentDetails5_1 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.openCamera(405)
    }

}
