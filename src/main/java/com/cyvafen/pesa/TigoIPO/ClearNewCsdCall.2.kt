package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object ClearNewCsdCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Resets only the new-CSD flag to false; the existing-CSD flag stays unchanged.
        services.preferences.savecallFromNewCSD(false)
    }

}
