/*
 * Produces a log line of the form "Rendering <state>" using the view state's toString.
 */
package com.cyvafen.pesa.tigoapp.selfcare

internal class RenderingMessage(val viewState: TigoappSelfcareViewState) : () -> String {
    override fun invoke() = "Rendering $viewState"

}
