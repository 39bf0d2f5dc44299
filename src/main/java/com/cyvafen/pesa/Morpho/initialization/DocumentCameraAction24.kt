package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object DocumentCameraAction24 : ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // Passes 507, the same request code as DocumentCameraActionVatCertificate.
        activity.openCamera(507)
    }
}
