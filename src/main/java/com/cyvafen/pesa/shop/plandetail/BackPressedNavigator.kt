/*
 * Returns the activity's navigator, so callers can reach navigation through a plain function
 * value.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object BackPressedNavigator : Function1<MainActivity, Navigator> {
    override fun invoke(activity: MainActivity): Navigator = activity.navigator
}
