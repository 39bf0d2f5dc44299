/*
 * Stores the fixed request type "App" in Services preferences each time it is invoked, and returns
 * nothing.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias ChangeLanguageCallSaveRequestTypeFunction = (Services) -> Unit

object ChangeLanguageCallSaveRequestType
    : ChangeLanguageCallSaveRequestTypeFunction {
    override fun invoke(p1: Services) {
        p1.preferences.saveRequestType("App")
    }
}
