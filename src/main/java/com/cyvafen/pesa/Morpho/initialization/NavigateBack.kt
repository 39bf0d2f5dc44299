/*
 * Asks the activity's navigator to go back and returns the Boolean that goBack reports.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

internal object NavigateBack : (MainActivity) -> Boolean {
    override operator fun invoke(activity: MainActivity): Boolean {
        return activity.navigator.goBack()
    }
}
