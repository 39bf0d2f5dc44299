/*
 * Function object returning the same getreRegisteration flag from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object FingerSelectionRegisteredAgain : (Services) -> Boolean by { it.getreRegisteration }
