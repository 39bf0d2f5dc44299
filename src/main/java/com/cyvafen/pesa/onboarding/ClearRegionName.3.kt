package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Clears by saving an empty string rather than null.
 */
internal object ClearRegionName : (Services) -> Unit by ({ it.preferences.saveRegionName("") })
