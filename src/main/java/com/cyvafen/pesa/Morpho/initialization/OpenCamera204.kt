package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Opens the camera on a [MainActivity] with request code 204 for the
 * entity attachment details.
 */
internal object OpenCamera204 : (MainActivity) -> Unit {
    /** Opens the camera flow with the 204 request code. */
    override fun invoke(activity: MainActivity): Unit {
        // Each camera object passes its own code, so keep 204 distinct from 203, 205 and 207.
        activity.openCamera(204)
    }
}
