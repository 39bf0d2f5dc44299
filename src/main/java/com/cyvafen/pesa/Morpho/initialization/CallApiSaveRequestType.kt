/*
 * Stores the fixed request type "TestAgent" in the given Services' preferences and returns
 * nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallApiSaveRequestType : (Services)-> Unit{
    override fun invoke(it: Services) {
        it.preferences.saveRequestType("TestAgent")
    }
}
