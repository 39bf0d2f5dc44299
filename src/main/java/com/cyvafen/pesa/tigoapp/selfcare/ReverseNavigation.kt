/*
 * Navigation callback that passes any received destination string to the activity's navigator,
 * with null as the second argument.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity

internal class ReverseNavigation(private val activity: MainActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        activity.navigator.goTo(it, null)
    }
}
