package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

/**
 * Supplying this handler stops RxJava from raising OnErrorNotImplementedException when
 * authentication fails.
 */
internal object HandleCreateSubscriberResponse4ErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // Authentication errors are ignored.
    }
}
