/*
 * Supplies the stored legacy favorites of one type for migration.
 */
package com.cyvafen.pesa.favorites.migration

import com.cyvafen.pesa.mfsapp.Encryptable

internal interface LegacyFavoritesLoader<out L : Encryptable> {

    fun load(): Collection<L>
}
