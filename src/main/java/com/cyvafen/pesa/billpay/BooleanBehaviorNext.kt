/*
 * Pushes each Boolean it receives into a BehaviorSubject, which keeps the latest value and replays
 * it to later subscribers.
 */
package com.cyvafen.pesa.billpay

import io.reactivex.subjects.BehaviorSubject

internal class BooleanBehaviorNext(
    private val subject: BehaviorSubject<Boolean>
) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        subject.onNext(p1)
    }
}
