/*
 * Keeps the latest view state in a BehaviorSubject and replays it to whichever view is attached,
 * optionally observed on a given scheduler and preceded by the initial state. attachView
 * subscribes render to that stream and registers the subscription in subscriptions, while
 * detachView clears every registered disposable and drops the view. Subclasses emit states through
 * pushState and register their own intent subscriptions through watchLifecycle.
 */
package com.cyvafen.pesa.domain

import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import unnamed.toStackTrace

abstract class RxPresenter<V : RenderingView<S>, S>(private val scheduler: Scheduler? = null, initialState: S? = null) {

    private var view: V? = null

    private var initialState = initialState

    private val tag by lazy { Tag(Layer.PRESENTER, this) }

    private val states: BehaviorSubject<S> = BehaviorSubject.create()

    protected val subscriptions = CompositeDisposable()

    @Synchronized fun attachView(view: V) {
        logDebug(tag.method("attachView")) { "Attaching view '${view.type()}' ($view)" }
        // Attaching the same view again returns here, so a second render subscription is never
        // created.
        if (view == this.view) return
        this.view = view
        states
                .run { scheduler?.let { observeOn(it) } ?: this }
                .let { scheduled -> initialState?.let { scheduled.startWith(it) } ?: scheduled }
                .subscribe({ this.view?.render(it) }, { logError(tag) { "Unhandled error: ${it.toStackTrace()}" } })
                .watchLifecycle()
    }

    @Synchronized fun detachView() {
        logDebug(tag.method("detachView")) { "Detaching view (currently attached: $view)" }
        // clear disposes the subscriptions but leaves the container usable, so a later attachView
        // can add to it again.
        subscriptions.clear()
        view = null
    }

    protected fun pushState(state: S) {
        logDebug(tag.method("pushState")) { "Pushing state $state" }
        states.onNext(state)
    }

    abstract fun bindIntentions(view: V)

    fun Disposable.watchLifecycle() {
        subscriptions.add(this)
    }

    /** The same as [watchLifecycle] called on [disposable]. */
    @JvmName("watchLifecycleOf")
    fun watchLifecycle(disposable: Disposable) = disposable.watchLifecycle()
}
