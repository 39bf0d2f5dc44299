/*
 * Sealed base that ErrorState, IdleState and OngoingState extend to describe an API call.
 */
package com.cyvafen.pesa.domain.api

sealed class ApiState {
}
