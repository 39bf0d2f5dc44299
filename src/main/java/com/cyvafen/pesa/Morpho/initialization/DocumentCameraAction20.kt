package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object DocumentCameraAction20 : ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // Passes 502, the same request code as DocumentCameraActionTinCertificate.
        activity.openCamera(502)
    }
}
