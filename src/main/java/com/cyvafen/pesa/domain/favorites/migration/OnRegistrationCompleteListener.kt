package com.cyvafen.pesa.domain.favorites.migration

interface OnRegistrationCompleteListener {

    /**
     * Called when registration is complete.
     *
     * @param sameUserAsBefore whether the registered user is the same as before
     */
    fun onRegistrationComplete(sameUserAsBefore: Boolean)
}
