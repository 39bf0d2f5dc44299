package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

/**
 * Overwrites any stored request type with the literal "TestAgent".
 */
private object SaveTestAgentRequestType : (Services) -> Unit by ({ services ->
    services.getPreferences().saveRequestType("TestAgent")
})
