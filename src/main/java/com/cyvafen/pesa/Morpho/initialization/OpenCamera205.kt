package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Opens the camera on a [MainActivity] with request code 205 for the
 * entity attachment details.
 */
internal object OpenCamera205 : (MainActivity) -> Unit {
    /** Opens the camera flow with the 205 request code. */
    override fun invoke(activity: MainActivity): Unit {
        // Each camera object passes its own code, so keep 205 distinct from 203, 204 and 207.
        activity.openCamera(205)
    }
}
