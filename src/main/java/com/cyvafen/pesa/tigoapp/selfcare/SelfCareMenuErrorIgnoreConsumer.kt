/*
 * Error consumer that discards every Throwable, so a failed call ends silently.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import io.reactivex.functions.Consumer

internal object SelfCareMenuErrorIgnoreConsumer : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        // Intentionally empty
    }

}
