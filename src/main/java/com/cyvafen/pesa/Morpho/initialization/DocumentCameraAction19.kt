package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object DocumentCameraAction19 : ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // Passes 501, the same request code as DocumentCameraActionBusinessLicense.
        activity.openCamera(501)
    }
}
