/*
 * Records a successful onboarding event through MainActivity.SaveAppLogEvents. The first argument
 * is "255" followed by the FlmsisdnOfSelf value, and the second argument is left empty.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity

internal object LogAgentOnboardWithPhone : (MainActivity) -> Unit {
    override fun invoke(it: MainActivity) {
        it.SaveAppLogEvents("255${it.fromServices(FlmsisdnOfSelf)}", "", "Tigo Agent Home", "Onboarding", "Agent OnBoard Agent Staff", "Success")
    }
}
