/*
 * When run, emits the fixed category it was built with into the fragment's categorySelections
 * stream. Because it is a Runnable, that emission can be queued to happen later instead of at
 * construction time.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.SelectableCategory

internal class CategorySelectionRunnable(
    private val favcategory: SelectableCategory,
    private val fragment: BillPayFragment,
    private val viewState: BillPayViewState
) : Runnable {

    override fun run() {
        fragment.categorySelections.onNext(favcategory)
    }
}
