/*
 * Saves "Agent" as the user type, cased unlike the retailer type "AGENT".
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SetUserTypeAgent : (Services) -> Unit by({ it.preferences.saveUserType("Agent") })
