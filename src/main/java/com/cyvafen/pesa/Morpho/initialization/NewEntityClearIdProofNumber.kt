/*
 * Clears the ID proof number held on the services object passed in.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NewEntityClearIdProofNumber : Function1<Services, Unit> {

    override fun invoke(fromservices: Services) {
        fromservices.iDProofNumber = ""
    }
}
