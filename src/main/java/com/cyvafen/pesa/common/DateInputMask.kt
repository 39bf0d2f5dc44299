package com.cyvafen.pesa.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Keeps a date field in the dd/MM/yyyy form while the user types its digits. */
class DateInputMask(private val input: EditText) : TextWatcher {

    private var formatting = false

    fun listen() {
        input.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Keeps at most 8 digits and puts a slash before the third and the fifth: "0503" reads
     * "05/03", "05031990" reads "05/03/1990". The cursor stays after the same digit.
     */
    override fun afterTextChanged(s: Editable) {
        if (formatting) return
        val cursor = input.selectionEnd.takeIf { it >= 0 } ?: s.length
        val digitsBeforeCursor = s.subSequence(0, minOf(cursor, s.length)).count { it.isDigit() }
        val digits = s.filter { it.isDigit() }.take(8)
        val masked = StringBuilder()
        var newCursor = 0
        digits.forEachIndexed { i, c ->
            if (i == 2 || i == 4) masked.append('/')
            masked.append(c)
            if (i < digitsBeforeCursor) newCursor = masked.length
        }
        if (masked.toString() == s.toString()) return
        formatting = true
        s.replace(0, s.length, masked)
        formatting = false
        input.setSelection(minOf(newCursor, input.length()))
    }
}
