/*
 * Forwards each chosen category into a PublishSubject. Only subscribers already attached receive
 * it, and nothing is replayed.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.SelectableCategory
import io.reactivex.subjects.PublishSubject

private class CategorySelectionRelay(private val subject: PublishSubject<SelectableCategory>) :
	(SelectableCategory) -> Unit {
	override fun invoke(category: SelectableCategory) {
		subject.onNext(category)
	}
}
