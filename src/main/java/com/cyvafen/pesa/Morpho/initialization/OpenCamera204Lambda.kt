/*
 * Function object that calls MainActivity.openCamera with 204, so it can be passed as a
 * (MainActivity) -> Unit.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Lambda object for [AddEntityDetailsFragment.attachmentsDetails]
 */
internal object OpenCamera204Lambda : (MainActivity) -> Unit {
    override fun invoke(ac: MainActivity) {
        ac.openCamera(204)
    }
}
