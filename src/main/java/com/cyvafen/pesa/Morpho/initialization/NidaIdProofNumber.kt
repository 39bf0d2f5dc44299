package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the ID proof number from Services on every call.
 */
object NidaIdProofNumber : (Services) -> String by {
        it.getIDProofNumber
    }
