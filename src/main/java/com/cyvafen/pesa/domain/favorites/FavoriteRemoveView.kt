/*
 * View contract that emits requests to remove a favorite and the answers to confirm them.
 */
package com.cyvafen.pesa.domain.favorites

import io.reactivex.Observable

interface FavoriteRemoveView<T> {
    fun removeFavoriteIntentions(): Observable<T>
    fun confirmRemoveFavoriteIntentions(): Observable<Boolean>
}
