/*
 * Error handler that ignores every authentication failure it receives.
 */
package com.cyvafen.pesa.SuscriberList

import io.reactivex.functions.Consumer

internal object ReportsFragmentHandleResponse62 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
