/*
 * Adapts a PublishSubject into a string callback, so that each call emits the text to its current
 * subscribers.
 */
package com.cyvafen.pesa.onboarding

import io.reactivex.subjects.PublishSubject

internal class PublishSubjectOnNext(private val subject: PublishSubject<String>) : (String) -> Unit {

    override fun invoke(text: String) {
        subject.onNext(text)
    }

}
