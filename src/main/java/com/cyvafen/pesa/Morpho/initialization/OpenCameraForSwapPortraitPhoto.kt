package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Passes 301 to openCamera; OpenCameraForSwapPassport differs only in this value.
 */
internal object OpenCameraForSwapPortraitPhoto: (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.openCamera(SIMSwapDiplomatFragment.swapportraitPhotoCode)
    }
}
