/*
 * Reactive filter that passes a keyboard state only when it is false, meaning closed.
 */
package com.cyvafen.pesa

import io.reactivex.functions.Predicate

internal object KeyboardClosedPredicate : Predicate<Boolean> {
    override fun test(keyboardOpened: Boolean): Boolean = !keyboardOpened
}
