/*
 * Calls the activity's device-initiation method with the fixed argument 10 and the listener's
 * fragment, and returns Unit.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

internal class StartMorphoFromMoneyAction(private val listener: StartMorphoFromMoneyClickListener) : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        activity.initiateMorphoDevicetoUsefromMoney(10, listener.fragment)
    }
}
