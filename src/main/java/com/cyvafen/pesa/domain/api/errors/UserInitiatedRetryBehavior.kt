/*
 * Makes a failing stream wait for the user after each error. A retry reaction resubscribes to the
 * source one second later. A cancel reaction ends the stream with completion instead of an error.
 * Subscription happens on the given scheduler.
 */
package com.cyvafen.pesa.domain.api.errors

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

import java.util.concurrent.TimeUnit

class UserInitiatedRetryBehavior<T>(
    private val scheduler: Scheduler,
    internal val userReactions: Observable<ApiErrorReaction>
) : ObservableTransformer<T, T> {
    internal val tag = Tag(Layer.NETWORK, this)
    override fun apply(upstream: Observable<T>): Observable<T> {
        return upstream
            .retryWhen { errors ->
                errors.flatMap {
                    // Only the next reaction is taken per error, so every failure needs its own
                    // user choice.
                    userReactions
                        .take(1)
                        .doOnNext { logDebug(tag) { "User reaction detected and injected into retry logic: '$it'" } }
                }
                    .map {
                        // A cancel throws inside the retry handler, and retryWhen passes that
                        // error downstream. The onErrorResumeNext below then turns it into an
                        // empty completion.
                        when (it) {
                            is RetryOnApiError -> Observable.just(it)
                            is CancelOnApiError -> throw ApiCancelledOperation()
                        }
                    }
                    .delay(1, TimeUnit.SECONDS)
            }
            .onErrorResumeNext { throwable: Throwable ->
                when (throwable) {
                    is ApiCancelledOperation -> Observable.empty<T>()
                    else -> Observable.error<T>(throwable)
                }
            }
            .subscribeOn(scheduler)
    }
}
