/*
 * Sends the given MainActivity's navigator to the destination named by the api_name_ipo_details
 * string resource, passing null and true.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object ErroDialogGoToIpoDetails : (MainActivity) -> Unit
{
    override fun invoke(activity: MainActivity)
    {
        activity.navigator.goTo(activity.getString(R.string.api_name_ipo_details), null, true)
    }
}
