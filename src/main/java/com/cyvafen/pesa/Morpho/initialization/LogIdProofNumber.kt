/*
 * Function object that reads the ID proof number from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object LogIdProofNumber : (Services) -> String by { it.getIDProofNumber }
