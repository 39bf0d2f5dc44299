/*
 * When invoked with the activity, calls its openCamera with the fixed value 102.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

object CustomerContactOpenCamera102 : (MainActivity) -> Unit{
    override fun invoke(activity: MainActivity) = activity.openCamera(102)
}
