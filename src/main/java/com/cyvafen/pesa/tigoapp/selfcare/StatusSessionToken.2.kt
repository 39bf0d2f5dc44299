package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

    internal object StatusSessionToken : (Services) -> String {
        /**
         * Read on every call, so callers get the current stored token.
         */
        override fun invoke(commonAndroidDependencies: Services): String =
            commonAndroidDependencies.preferences.retrieveToken()
    }
