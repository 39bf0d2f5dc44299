/*
 * Function object that returns the Boolean getInstitutionEntityRegisteration of a Services, usable
 * as a (Services) -> Boolean.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Lambda object for [AddEntityDetailsFragment.attachmentsDetails]
 */
internal object InstitutionEntityRegisterationLambda : (Services) -> Boolean {
    override fun invoke(service: Services) =
            service.getInstitutionEntityRegisteration
}
