/*
 * Wraps a BehaviorSubject as a plain Boolean callback that emits each value it is given.
 */
package com.cyvafen.pesa.billpay

import io.reactivex.subjects.BehaviorSubject

private class BehaviorSubjectOnNext(private val subject: BehaviorSubject<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = subject.onNext(p1)
}
