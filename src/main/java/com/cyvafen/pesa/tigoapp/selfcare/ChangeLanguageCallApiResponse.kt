/*
 * Builds a new LanguageChangeInterator from the Services api and preferences on every call,
 * holding no state of its own.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias ChangeLanguageCallApiResponseFunction = (Services) -> LanguageChangeInterator

object ChangeLanguageCallApiResponse
    : ChangeLanguageCallApiResponseFunction {
    override fun invoke(p1: Services) = LanguageChangeInterator(p1.api, p1.preferences)
}
