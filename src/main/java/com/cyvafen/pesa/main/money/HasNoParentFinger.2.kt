package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

/**
 * True only when retrieveParentFinger returns null; any non-null value gives false.
 */
private object HasNoParentFinger : (Services) -> Boolean by ({ services ->
    services.getPreferences().retrieveParentFinger() == null
})
