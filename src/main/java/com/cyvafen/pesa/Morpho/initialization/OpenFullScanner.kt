/*
 * Resolves the full-scanner API name from string resources, then navigates there with no payload
 * and without clearing the back stack.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OpenFullScanner : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity): Unit = run {
        val apiName = activity.getString(R.string.api_name_full_scanner)
        activity.navigator.goTo(apiName, payload = null, clearStack = false)
    }
}
