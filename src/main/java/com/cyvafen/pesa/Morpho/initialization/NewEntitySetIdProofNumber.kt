/*
 * Stores the ID proof number supplied at construction on the services object when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class NewEntitySetIdProofNumber(
    private val idProofNumber:String
) : Function1<Services, Unit> {

    override fun invoke(fromservices: Services) {
        fromservices.iDProofNumber = idProofNumber
    }

}
