/*
 * Creates a fresh TigoappSelfcareInteractorClass wired to the shared api and preferences every
 * time it is invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

    internal object SelfcareInteractorFactory : (Services) -> TigoappSelfcareInteractorClass {
        override fun invoke(commonAndroidDependencies: Services) =
            TigoappSelfcareInteractorClass(commonAndroidDependencies.api, commonAndroidDependencies.preferences)
    }
