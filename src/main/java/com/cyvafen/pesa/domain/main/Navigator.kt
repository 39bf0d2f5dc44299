/*
 * Declares navigation to named destinations with a payload, per-tab stack selection and back
 * handling.
 */
package com.cyvafen.pesa.domain.main

interface Navigator {
    fun goTo(apiResponseName: String, payload: Any?, clearStack: Boolean = false)
    fun goToRoot(tabIdentifier: Int)
    fun setCurrentStack(tabIdentifier: Int)
    fun goBack(): Boolean
}
