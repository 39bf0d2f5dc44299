/*
 * Writes the same "600" string to the app idle preference when called.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SetAppIdle600Again :
    (Services) -> Unit by ({ it.preferences.saveAppIdle("600") })
