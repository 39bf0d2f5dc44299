package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Passes 301 to openCamera; OpenCamera305 differs only in this value.
 */
internal object OpenCamera301: (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.openCamera(301)
    }
}
