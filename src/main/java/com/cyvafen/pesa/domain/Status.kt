/*
 * Four statuses, declared in the order NONE, REQUIRED, FETCHING, DONE.
 */
package com.cyvafen.pesa.domain

enum class Status {
    NONE,
    REQUIRED,
    FETCHING,
    DONE,
}
