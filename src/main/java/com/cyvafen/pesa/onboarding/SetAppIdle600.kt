/*
 * Saves the app idle preference as the string "600" on every invocation.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SetAppIdle600 : (Services) -> Unit by ({ it.preferences.saveAppIdle("600") })
