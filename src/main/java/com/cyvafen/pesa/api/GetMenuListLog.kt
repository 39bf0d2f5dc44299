/*
 * Builds the log text for a getmenulist request with the parameters' string form, produced only
 * when invoked as a () -> String.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TigoShopParameters

private class GetMenuListLog(private val parameters: TigoShopParameters): (() -> String)  {
    override fun invoke(): String {
        return "getmenulist request about to be executed ('$parameters')"
    }
}
