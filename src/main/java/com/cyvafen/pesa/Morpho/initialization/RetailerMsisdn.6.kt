package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the stored msisdn from preferences on every call.
 */
internal object RetailerMsisdn : (Services) -> String by { it.preferences.retrieveMsisdn() }
