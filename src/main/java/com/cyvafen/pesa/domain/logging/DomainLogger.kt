/*
 * Holds the Logger that domain code calls. By default it discards every message until another
 * implementation is assigned.
 */
package com.cyvafen.pesa.domain.logging

class DomainLogger {
    companion object {
        var injected: Logger = object: Logger {
            override fun debug(tag: Tag, message: () -> String) {}

            override fun error(tag: Tag, message: () -> String) {}

            override fun warning(tag: Tag, message: () -> String) {}
        }
    }
}
