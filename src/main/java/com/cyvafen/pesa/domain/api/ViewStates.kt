/*
 * Top-level IdleState and OngoingState instances, created once and shared by every user.
 */
package com.cyvafen.pesa.domain.api

val IDLE = IdleState()
val ONGOING = OngoingState()
