/*
 * When invoked with the activity, calls its openCamera with the fixed value 101.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

object CustomerContactOpenCamera101 : (MainActivity) -> Unit{
    override fun invoke(activity: MainActivity) = activity.openCamera(101)
}
