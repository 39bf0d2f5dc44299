package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object DocumentCameraAction23 : ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // Passes 505, the same request code as DocumentCameraActionRegistrationCertificate.
        activity.openCamera(505)
    }
}
