/*
 * When invoked with a MainActivity, it asks that activity to open the camera, passing code 406.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object AddMinorDetailsFragmentMinorDetails3_1 : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.openCamera(406)
    }

}
