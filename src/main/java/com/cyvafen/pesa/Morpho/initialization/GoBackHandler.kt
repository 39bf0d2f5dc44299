/*
 * Forwards a back request to the activity's navigator and returns the navigator's Boolean result.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object GoBackHandler : (MainActivity) -> Boolean {
    override fun invoke(activity: MainActivity): Boolean =
        activity.navigator.goBack()
}
