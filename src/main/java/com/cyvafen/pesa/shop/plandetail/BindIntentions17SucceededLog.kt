package com.cyvafen.pesa.shop.plandetail

/** bindIntentions helper supplying the pin success log message */
internal object BindIntentions17SucceededLog : () -> String {

    /**
     * Holds constant text and hands it to logDebug as a function, not a string.
     */
    override fun invoke() = "Pin validation succeeded, executing API request..."
}
