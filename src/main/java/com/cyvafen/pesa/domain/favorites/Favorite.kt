/*
 * Contract for favorites that expose a name and produce renamed instances of type T.
 */
package com.cyvafen.pesa.domain.favorites

interface Favorite<out T> {
    fun withUpdatedName(content: String): T
    val name: String
}
