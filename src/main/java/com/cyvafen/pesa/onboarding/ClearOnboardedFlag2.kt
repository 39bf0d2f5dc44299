/*
 * Invoking with Services saves false as the onboarded preference through a delegated lambda.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ClearOnboardedFlag2 : (Services) -> Unit by ({ it.preferences.saveIsonBoarded(false) })
