/*
 * Function object that calls MainActivity.openCamera with 202, so it can be passed as a
 * (MainActivity) -> Unit.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Lambda object for [AddEntityDetailsFragment.attachmentsDetails]
 */
internal object OpenCamera202AltLambda : (MainActivity) -> Unit {
    override fun invoke(ac: MainActivity) {
        ac.openCamera(202)
    }

        }
