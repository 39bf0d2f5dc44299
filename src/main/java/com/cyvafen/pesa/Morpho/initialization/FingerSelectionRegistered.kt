/*
 * Function object returning the getreRegisteration flag from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object FingerSelectionRegistered : (Services) -> Boolean by { it.getreRegisteration }
