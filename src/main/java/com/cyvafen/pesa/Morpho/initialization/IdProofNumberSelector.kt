/*
 * Function object that returns the ID proof number currently held by Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object IdProofNumberSelector : (Services) -> String by {
    it.getIDProofNumber
}
