/*
 * Reads the Boolean getisSimSwapVISITOR from the given Services and returns it unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallVerifySimSwapVisitor : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean{
        return services.getisSimSwapVISITOR}
}
