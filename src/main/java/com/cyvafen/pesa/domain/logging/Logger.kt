/*
 * A logging sink with three levels. Messages come as lambdas, so an implementation can skip
 * building them.
 */
package com.cyvafen.pesa.domain.logging

interface Logger {
    fun debug(tag: Tag, message: () -> String)
    fun error(tag: Tag, message: () -> String)
    fun warning(tag: Tag, message: () -> String)
}
