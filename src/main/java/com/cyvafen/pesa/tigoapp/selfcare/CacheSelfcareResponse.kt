/*
 * Copies the view state's response into Services.cachedSelfcare, writing null when the state holds
 * no data.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal class CacheSelfcareResponse(private val viewState: TigoappSelfcareViewState) : (Services) -> Unit {
    override fun invoke(commonAndroidDependencies: Services) {

        commonAndroidDependencies.cachedSelfcare = viewState.data?.mResponse
    }

}
