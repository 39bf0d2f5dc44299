/*
 * Base fragment that ties a presenter to its view for the fragment's lifecycle. In onCreate it
 * reads a serialized state string from the saved Bundle under a key built from the runtime type,
 * turns it into S with deserializeState and hands it, or null, to createPresenter. The view is
 * attached to the presenter in onResume and detached in onPause, so states arrive only while
 * resumed. Each rendered state is kept in lastState.
 */
package com.cyvafen.pesa

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MenuItem
import android.view.View
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type

abstract class RxFragment<V: RenderingView<in S>, S>: Fragment(), RenderingView<S> {

    private val viewTag by lazy { Tag(Layer.VIEW, this) }

    override fun render(viewState: S) {
        logDebug(viewTag.method("render")) { "About to render view state:\n$viewState\n${viewState?.hashCode()}\n" }
        lastState = viewState
    }

    protected lateinit var presenter: RxPresenter<V, S>

    /**
     * The fragment's view; throws while it has none (before onCreateView or after onDestroyView).
     */
    fun requireView(): View =
        view ?: throw IllegalStateException("Fragment ${type(this)} did not return a View from onCreateView() or this was called before onCreateView().")

    override fun onResume() {
        super.onResume()

        logDebug(viewTag.method("onResume")) { "About to attach the view to presenter '$presenter'" }
        // Unchecked: the subclass must itself implement V, or the presenter gets a view of the
        // wrong type.
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onPause() {
        logDebug(viewTag.method("onPause")) { "About to detach the view from presenter '$presenter'" }
        // Detached before super.onPause so no render arrives while the fragment is pausing.
        presenter.detachView()
        super.onPause()
    }

    protected var lastState: S? = null

    private val STATE_KEY = "persisted view state of ${type(this)}"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        if (savedInstanceState != null) {
            // Without a stored string, lastState stays null and the presenter starts with null.
            savedInstanceState.getString(STATE_KEY)?.let { lastState = deserializeState(it) }
        }
        logDebug(viewTag.method("onCreate")) { "About to create presenter. ${if (lastState == null) "" 
        else "Retrieved persisted last state: '$lastState'"}" }

        // The presenter is lateinit, so onResume and onPause depend on it being created here
        // first.
        presenter = createPresenter(lastState)
    }

    protected abstract val createPresenter: (S?) -> RxPresenter<V, S>

    protected abstract val deserializeState: (String) -> S

    override fun onDetach() {
        super.onDetach()
        // After detach, goToRoot becomes a no-op, so a late call neither throws nor runs the
        // host's callback.
        goToRoot = {}
    }

    /**
     * Throws until a host assigns it.
     */
    var goToRoot: () -> Unit = { throw IllegalStateException("goToRoot has never been set - implementation error") }

    open fun onBackPressed(): Boolean {
        inMainActivity { hideKeyboard() }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item != null && item.itemId == android.R.id.home) {
            inMainActivity { onBackPressed() }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
