/*
 * RxJava mapping function that wraps each validated string field in an UpdatePin, passing the
 * whole field along with its validation result.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.shop.tigopesapurchase.UpdatePin
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.functions.Function

internal object ToUpdatePin : Function<ValidatedField<String>, UpdatePin> {

    override fun apply(it: ValidatedField<String>): UpdatePin {
        return UpdatePin(it)
    }

}
