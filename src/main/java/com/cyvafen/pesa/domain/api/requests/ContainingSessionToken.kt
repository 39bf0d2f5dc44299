package com.cyvafen.pesa.domain.api.requests

//This sets a contract that all implementing data classes must implement a copy function that has the session token
//copied over.  This allows us to centrally replace the session token on all requests.
interface ContainingSessionToken<T>  {
    /**
     * T is the implementing type, so callers get back their own concrete request.
     */
    fun withUpdatedToken(newToken: String): T
}
