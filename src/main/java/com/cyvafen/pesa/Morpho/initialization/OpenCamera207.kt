package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Opens the camera on a [MainActivity] with request code 207 for the
 * entity attachment details.
 */
internal object OpenCamera207 : (MainActivity) -> Unit {
    /** Opens the camera flow with the 207 request code. */
    override fun invoke(activity: MainActivity): Unit {
        // Each camera object passes its own code, so keep 207 distinct from 203, 204 and 205.
        activity.openCamera(207)
    }
}
