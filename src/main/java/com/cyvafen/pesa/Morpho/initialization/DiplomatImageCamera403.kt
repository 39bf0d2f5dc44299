/*
 * When invoked, opens the camera on the given MainActivity, passing 403 to openCamera.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

object DiplomatImageCamera403 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.openCamera(403)
    }

}
