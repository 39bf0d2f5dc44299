package com.cyvafen.pesa.domain.codes.qr

import kotlin.math.min

class StringScanner(val input: String) {

    var isFinished: Boolean = false
        private set

    private var caretPosition: Int = 0

    /**
     * Returns the next [characters] characters in the string or the remaining string
     * if [characters] would exceed the capacity.
     */
    fun next(characters: Int): String {
        require(characters >= 0) { "Characters must not be a negative number (was: $characters)" }

        // Returning "" lets callers detect truncation through their length checks.
        if (isFinished) {
            return ""
        }

        val length = min(input.length, caretPosition + characters)
        val substring = input.substring(caretPosition, length)

        // Set on reaching the end even when exactly consumed, so the tag loop stops without an
        // extra read.
        if (length == input.length) {
            isFinished = true
        }

        caretPosition = length

        return substring
    }
}
