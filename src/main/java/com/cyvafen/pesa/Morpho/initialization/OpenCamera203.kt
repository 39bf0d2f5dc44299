package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Opens the camera on a [MainActivity] with request code 203 for the
 * entity attachment details.
 */
internal object OpenCamera203 : (MainActivity) -> Unit {
    /** Opens the camera flow with the 203 request code. */
    override fun invoke(activity: MainActivity): Unit {
        // Each camera object passes its own code, so keep 203 distinct from 204, 205 and 207.
        activity.openCamera(203)
    }
}
