/*
 * Asks the given MainActivity to open the camera, passing code 407 rather than 406.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object AddMinorDetailsFragmentMinorDetails4_1 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.openCamera(407)
    }

}
