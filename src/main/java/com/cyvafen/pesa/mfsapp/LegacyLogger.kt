package com.cyvafen.pesa.mfsapp

/** Logging entry point of the legacy (migrated) code; messages go to the injected instance. */
object LegacyLogger {
    /** What the legacy code logs through. */
    interface InjectableInstance {
        fun debug(message: String?)
        fun error(message: String?, exception: Throwable?)
    }

    /** Drops messages until the application injects a real instance. */
    @JvmStatic
    var injected: InjectableInstance = object : InjectableInstance {
        override fun debug(message: String?) {}

        override fun error(message: String?, exception: Throwable?) {}
    }
}
