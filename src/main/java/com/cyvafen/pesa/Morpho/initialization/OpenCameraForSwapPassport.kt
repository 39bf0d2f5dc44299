package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Differs from OpenCameraForSwapPortraitPhoto only in the value passed, 305.
 */
internal object OpenCameraForSwapPassport: (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.openCamera(305)
    }
}
