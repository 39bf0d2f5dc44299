/*
 * When invoked, saves the literal request type "TestAgent" into the Services preferences and
 * returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SaveTestAgentRequestType : (Services) -> Unit {
    override fun invoke(services: Services): Unit = services.preferences.saveRequestType("TestAgent")
}
