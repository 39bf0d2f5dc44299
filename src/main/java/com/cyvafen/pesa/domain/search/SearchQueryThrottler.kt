/*
 * Turns search phrase events into query strings. A submitted phrase passes through at once, while
 * a typed phrase passes only after timeoutMs without newer typing. Any string equal to the one
 * just emitted is dropped.
 */
package com.cyvafen.pesa.domain.search

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import java.util.concurrent.TimeUnit

class SearchQueryThrottler(private val timeoutMs: Int) : ObservableTransformer<SearchQueryPhrase, String> {

    private val tag = Tag(Layer.UNSPECIFIED, this)

    override fun apply(upstream: Observable<SearchQueryPhrase>): ObservableSource<String> {
        val terminationQuery = upstream.filter { it.submitted }.map { it.phrase }
        val debouncedText = upstream.filter { !it.submitted }.debounce(timeoutMs.toLong(), TimeUnit.MILLISECONDS).map { it.phrase }
        // For example, typing 'ab' and then submitting 'ab' within timeoutMs emits 'ab' at once,
        // and the later debounced 'ab' is dropped.
        return Observable.merge(terminationQuery, debouncedText)
                .distinctUntilChanged()
                .doOnNext { logDebug(tag) { "Submitting search phrase: '$it'" } }
    }
}
