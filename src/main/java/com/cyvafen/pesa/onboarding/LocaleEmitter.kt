package com.cyvafen.pesa.onboarding

import io.reactivex.subjects.PublishSubject
import java.util.Locale

/**
 * Emits the provided locale to the provided subject.
 */
internal class LocaleEmitter(private val subject: PublishSubject<Locale>) : (Locale) -> Unit {
    /**
     * PublishSubject replays nothing, so only current subscribers receive this locale.
     */
    override fun invoke(locale: Locale) = subject.onNext(locale)
}
