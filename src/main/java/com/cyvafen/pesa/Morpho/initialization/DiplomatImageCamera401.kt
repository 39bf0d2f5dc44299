/*
 * When invoked, opens the camera on the given MainActivity, passing 401 to openCamera.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

object DiplomatImageCamera401 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.openCamera(401)
    }

}
