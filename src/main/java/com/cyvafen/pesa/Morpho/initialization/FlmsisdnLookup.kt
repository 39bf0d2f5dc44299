/*
 * Function object returning the getFLMSISDN value from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object FlmsisdnLookup : (Services) -> String by { it.getFLMSISDN }
