/*
 * RxJava error consumer that shows a throwable in the fragment's error dialog.
 */
package com.cyvafen.pesa.Morpho.initialization

import io.reactivex.functions.Consumer

class ShowErrorConsumer(private val lambda: HandleErrorAutoBarRequest) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        // A null message becomes the text "null". The fragment's appversion and "En" are passed
        // along.
        lambda.fragment.ShowErroDialog(it.message.toString(), lambda.fragment.appversion, "En")
    }

}
