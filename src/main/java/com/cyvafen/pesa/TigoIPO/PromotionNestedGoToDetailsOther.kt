/*
 * Sends the activity's navigator to the api_name_ipo_details destination, with a null argument and
 * true, the same call as PromotionNestedGoToDetails.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object PromotionNestedGoToDetailsOther : (MainActivity) -> Unit
{
    override fun invoke(activity: MainActivity)
    {
        activity.navigator.goTo(activity.getString(R.string.api_name_ipo_details), null, true)
    }
}
