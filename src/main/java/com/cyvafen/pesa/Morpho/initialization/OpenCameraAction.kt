/*
 * Calls openCamera on the given main activity and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

object OpenCameraAction : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.openCamera()
    }
}
