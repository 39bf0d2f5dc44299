/*
 * Calls MainActivity.openCamera with request code 503, the same code DocumentCameraAction21
 * passes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object DocumentCameraActionMachingaLicense : ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        activity.openCamera(503)
    }
}
