/*
 * Saves "TL" as the user type preference whenever invoked with Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SetUserTypeTl : (Services) -> Unit by ({ it.preferences.saveUserType("TL") })
