/*
 * Wraps an Observable so that failures accepted by retryOnlyWhen are resubscribed after a delay,
 * up to repeatAttempts times, and a failure that finally escapes triggers onIrrecoverable. The
 * retryWhen handler counts attempts in usedAttempts, which an emitted item or a final failure
 * resets to zero. After that, the doOnError stage runs the callback. subscribeOn puts subscription
 * and the retry timers on the given scheduler, and with the default arguments nothing is retried.
 */
package com.cyvafen.pesa.domain.api.errors

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.exceptions.CompositeException
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.TimeUnit
import unnamed.toStackTrace

class AutoRetryBehavior<T>(private val scheduler: Scheduler,
                           private val repeatAttempts: Int = 0,
                           private val retryOnlyWhen: (Throwable) -> Boolean = { false },
                           private val retryAfter: (Long) -> Long = { 0 },
                           private val onIrrecoverable: (Throwable) -> Unit = {}) : ObservableTransformer<T, T> {
    private val tag = Tag(Layer.NETWORK, this)
    // Held by the transformer instance, so every Observable it is applied to shares this one
    // counter.
    private var usedAttempts: Long = 0


    // Each emitted item clears usedAttempts, so a later failure again gets the full number of
    // retries.
    override fun apply(upstream: Observable<T>): Observable<T> = upstream
            .retryWhen { errors ->
                errors.flatMap { error ->
                    if (retryOnlyWhen(error)) {
                        usedAttempts += 1
                        // Example: with repeatAttempts = 2, retries wait retryAfter(1) and then
                        // retryAfter(2) seconds, and the third accepted failure makes usedAttempts
                        // 3 and falls through to the error path.
                        if (usedAttempts <= repeatAttempts) {
                            val delay = retryAfter(usedAttempts)
                            logError(tag) { "Network operation failed - will be retried after ${delay}s (attempt $usedAttempts out of $repeatAttempts)." +
                                    "\n{${error.toStackTrace()}" }
                            return@flatMap Observable.timer(delay, TimeUnit.SECONDS, scheduler)
                        }
                    }
                    logError(tag) {
                        "Network operation failure:\n$error" +
                                "\nwas either irrecoverable or all retry attempts have been exhausted. Automatic retries finished after $usedAttempts failed attempts."
                    }
                    // Reset so the next subscription counts from zero; errors rejected by
                    // retryOnlyWhen also arrive here without using an attempt.
                    usedAttempts = 0
                    return@flatMap Observable.error<Long>(error)
                }
            }.doOnNext { usedAttempts = 0 }.doOnError { error ->
                if (error is HttpException || error is CompositeException) {
                    // HTTP and composite failures run the callback with IOException and
                    // CompositeException thrown by it caught. Other errors run it unguarded,
                    // unless they are ApiCancelledOperation.
                    try {
                        logError(tag) { "About to execute custom action (possibly empty) on irrecoverable network failure:" }
                        onIrrecoverable(error)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: CompositeException) {
                        e.printStackTrace()
                    }
                } else if (error !is ApiCancelledOperation) {
                    logError(tag) { "About to execute custom action (possibly empty) on irrecoverable network failure:\n$error" }
                    onIrrecoverable(error)
                }
            }.subscribeOn(scheduler)
}
