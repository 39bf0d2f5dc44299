package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Differs from OpenCamera301 only in the value passed, 305.
 */
internal object OpenCamera305: (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.openCamera(305)
    }
}
