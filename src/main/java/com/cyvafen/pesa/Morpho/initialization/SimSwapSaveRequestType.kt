/*
 * Lambda storing the fixed request type "Agent" in the Services preferences and returning
 * saveRequestType's result.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapSaveRequestType = {
    services: Services -> services.preferences.saveRequestType("Agent")
}
