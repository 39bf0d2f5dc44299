package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object DocumentCameraAction22 : ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // Passes 504, the same request code as DocumentCameraActionIncorporationCertificate.
        activity.openCamera(504)
    }
}
