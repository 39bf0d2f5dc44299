/*
 * Function object returning the getTempID value from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TempIdLookup : (Services) -> String by { it.getTempID }
