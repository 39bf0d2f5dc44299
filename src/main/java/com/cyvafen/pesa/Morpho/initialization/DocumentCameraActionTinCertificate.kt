/*
 * Calls MainActivity.openCamera with request code 502, the same code DocumentCameraAction20
 * passes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object DocumentCameraActionTinCertificate : ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        activity.openCamera(502)
    }
}
