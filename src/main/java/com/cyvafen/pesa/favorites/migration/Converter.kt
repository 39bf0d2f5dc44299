package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.migration.ConversionResult
import com.cyvafen.pesa.mfsapp.Encryptable

/** Converts an old favorites entity into a current one. */
internal interface Converter<in L, T : Favorite<T>> where L : Encryptable {

    /**
     * Throwing here aborts the whole batch, so failures belong in the result.
     */
    fun convert(oldFavorite: L): ConversionResult<T>
}
