package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object DocumentCameraAction21 : ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // Passes 503, the same request code as DocumentCameraActionMachingaLicense.
        activity.openCamera(503)
    }
}
