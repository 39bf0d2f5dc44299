/*
 * Returns the bar-subscriber white list from cached agent app configs; a null at cached
 * parameters, agentAppConfigs or the list itself throws NullPointerException.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias CheckListOfMsisdnVisibilityWhiteListFunction = (Services) -> ArrayList<String>


object CheckListOfMsisdnVisibilityWhiteList: CheckListOfMsisdnVisibilityWhiteListFunction {
    override fun invoke(p1: Services): ArrayList<String> {
        return p1.getCachedParameters!!.agentAppConfigs!!.barSubscriberWhiteList!!
    }
}
