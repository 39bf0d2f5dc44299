/*
 * Exposes Services.getCorporateRegisteration as a function from a Services instance to that
 * Boolean.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class AddEntityDetailsFragmentOwnerDetails1: (Services)->Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCorporateRegisteration
    }
}
