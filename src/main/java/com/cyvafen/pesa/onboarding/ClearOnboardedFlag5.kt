/*
 * Each invocation stores false as the onboarded flag in the preferences of Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ClearOnboardedFlag5 : (Services) -> Unit by ({ it.preferences.saveIsonBoarded(false) })
