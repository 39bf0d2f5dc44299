package com.cyvafen.pesa.domain

/**
 * Data fetched from the server with the status of its fetch: none, required, fetching, or done
 * with the data.
 */
data class Fetchable<out T>(val status: Status, val data: T? = null) {

    val isRequired: Boolean get() = status == Status.REQUIRED

    /** The same fetch no longer wanted: back to none, data forgotten. */
    fun dropped(): Fetchable<T> = none()

    /** The same fetch wanted again: required, data forgotten. */
    fun needed(): Fetchable<T> = requiring()

    companion object {
        fun <T> none(): Fetchable<T> = Fetchable(Status.NONE)

        fun <T> requiring(): Fetchable<T> = Fetchable(Status.REQUIRED)

        fun <T> fetching(): Fetchable<T> = Fetchable(Status.FETCHING)

        fun <T> fetched(data: T): Fetchable<T> = Fetchable(Status.DONE, data)
    }
}
