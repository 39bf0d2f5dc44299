package com.cyvafen.pesa.domain

/**
 * Supports rendering view state.
 */
interface RenderingView<in S> {

    /**
     * Renders given state of view.
     */
    fun render(viewState: S)
}
