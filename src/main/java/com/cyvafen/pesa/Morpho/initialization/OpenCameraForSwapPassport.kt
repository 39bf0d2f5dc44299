package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Differs from OpenCameraForSwapPortraitPhoto only in the request code passed, passportCode.
 */
internal object OpenCameraForSwapPassport: (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.openCamera(SIMSwapDiplomatFragment.passportCode)
    }
}
