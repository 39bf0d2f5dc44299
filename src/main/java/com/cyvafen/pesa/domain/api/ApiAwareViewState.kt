/*
 * Lets a view state report its current API call state.
 */
package com.cyvafen.pesa.domain.api

interface ApiAwareViewState {

    val currentApiState: ApiState
}
