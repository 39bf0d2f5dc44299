/*
 * Opens the MainActivity camera with SIMSwapDiplomatFragment's police report request code.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

object OpenCameraForSwapPoliceReport : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.openCamera(SIMSwapDiplomatFragment.swapPolicReportCode)
    }
}
