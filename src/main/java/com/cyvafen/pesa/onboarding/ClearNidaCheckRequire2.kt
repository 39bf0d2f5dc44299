/*
 * Invoking this object with Services writes false to the NIDA-check-required preference.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ClearNidaCheckRequire2 :
    (Services) -> Unit by ({ it.preferences.saveIsNidaCheckRequire(false) })
