/*
 * Base activity that ties a presenter to the view lifecycle and keeps the last rendered state
 * across recreation. onCreate reads a serialized state string from the bundle, deserializes it and
 * passes it to createPresenter. The view attaches to the presenter in onResume and detaches in
 * onPause. Each render records the state, and onSaveInstanceState writes it back as a string
 * through the shared parser, under a key derived from type().
 */
package com.cyvafen.pesa

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.preferences.UserPreferences

abstract class RxActivity<V : RenderingView<in S>, S> : AppCompatActivity(), RenderingView<S> {
    protected abstract val createPresenter: (serializedState: S?) -> RxPresenter<V, S>

    protected abstract val deserializeState: (serializedValue: String) -> S

    override fun render(viewState: S) {
        logDebug(tag.method("render")) { "About to render view state:\n$viewState\n${viewState?.hashCode()}\n" }
        // Subclasses that override render must call super, or the state is never saved for
        // recreation.
        lastState = viewState
    }

    protected lateinit var preferences: UserPreferences

    protected lateinit var presenter: RxPresenter<in V, in S>

    private var lastState: S? = null

    private val tag by lazy { Tag(Layer.VIEW, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideThumbnailInTaskSwitcher()
        // A missing bundle or key leaves lastState null, so the presenter is created without prior
        // state.
        savedInstanceState?.getString(STATE_KEY)?.also { lastState = deserializeState(it) }
        logDebug(tag.method("onCreate")) { "About to create presenter. ${lastState?.let { "Retrieved persisted last state: '$it'" } ?: ""}" }
        presenter = createPresenter(lastState)
    }

    override fun onResume() {
        super.onResume()
        logDebug(tag.method("onResume")) { "About to attach the view to presenter '${presenter.type()}'" }
        // The cast relies on the subclass implementing V, which the generics cannot check.
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onPause() {
        logDebug(tag.method("onPause")) { "About to detach the view from presenter '${presenter.type()}'" }
        presenter.detachView()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        lastState?.takeIf { outState != null }?.also {
            logDebug(tag.method("onSaveInstanceState")) { "About to persist last encountered view state:\n'$it'" }
            outState!!.putString(STATE_KEY, ParserProvider.instance.writeValueAsString(it))
        }
    }

    override fun attachBaseContext(newBase: Context?) = newBase.attachBaseContext { super.attachBaseContext(it) }

    /**
     * Because the key includes type(), each activity class stores its state under its own key.
     */
    private val STATE_KEY = "persisted view state of ${type()}"
}
