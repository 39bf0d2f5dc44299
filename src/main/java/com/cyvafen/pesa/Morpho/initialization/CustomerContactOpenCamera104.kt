/*
 * When invoked with the activity, calls its openCamera with the fixed value 104.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

object CustomerContactOpenCamera104 : (MainActivity) -> Unit{
    override fun invoke(activity: MainActivity) = activity.openCamera(104)
}
