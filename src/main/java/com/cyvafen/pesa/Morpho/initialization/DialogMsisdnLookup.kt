/*
 * Function object returning the MSISDN read from the Services preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object DialogMsisdnLookup : (Services) -> String by { it.preferences.retrieveMsisdn() }
