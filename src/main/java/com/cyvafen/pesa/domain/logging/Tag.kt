/*
 * Identifies a log source by layer, the runtime class of an object and an optional method name.
 * method returns a changed copy.
 */
package com.cyvafen.pesa.domain.logging

data class Tag(
    val layer: Layer,
    private val `object`: Any,
    private val method: String? = null
) {
    private val APP_TAG: String = "[Tigo-Pesa]"

    fun method(method: String): Tag {
        return this.copy(method = method)
    }

    override fun toString(): String {
        // For layer NETWORK, an object of class Foo and method load, this gives the prefix
        // followed by " [NETWORK] [Foo] load".
        return "$APP_TAG${if (layer == Layer.UNSPECIFIED) " " else " [$layer] "}[${`object`::class.java.simpleName}]${method?.let { " $it" } ?: ""}"
    }
}
