/*
 * Pushes each Unit it receives into the PublishSubject, which reaches only subscribers present at
 * that moment.
 */
package com.cyvafen.pesa.onboarding

import io.reactivex.subjects.PublishSubject

internal class OnNextForwarder(private val subject: PublishSubject<Unit>) : (Unit) -> Unit {
    override fun invoke(unit: Unit) = subject.onNext(unit)
}
