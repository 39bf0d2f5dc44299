/*
 * Builds a new InterNetSettingInterator from the shared api and preferences on each call, so
 * instances are never reused.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

    internal object InternetSettingInteratorFactory : (Services) -> InterNetSettingInterator {
        override fun invoke(commonAndroidDependencies: Services) =
            InterNetSettingInterator(commonAndroidDependencies.api,commonAndroidDependencies.preferences)
    }
