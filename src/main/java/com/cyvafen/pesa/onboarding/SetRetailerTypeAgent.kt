/*
 * Stores the retailer type "AGENT" in preferences each time it is invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SetRetailerTypeAgent :
    (Services) -> Unit by ({ it.preferences.saveRetailerType("AGENT") })
