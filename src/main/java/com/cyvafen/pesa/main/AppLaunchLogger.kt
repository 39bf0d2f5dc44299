/*
 * Records a successful "App Launch" event for the agent home screen through the given activity's
 * logging method.
 */
package com.cyvafen.pesa.main

object AppLaunchLogger : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {

        activity.SaveAppLogEvents(
            "",
            "",
            "Tigo Agent Home",
            "App Launch",
            "App Launch",
            "Success",
        )
    }
}
