/*
 * Collects a scratch card number and hands it to the onConfirm callback. While the user types, a
 * text watcher adds two spaces after each group of four digits and removes them again on deletion.
 * The count field holds the text length seen after the previous change, which lets the watcher
 * tell typing (length grew) from deleting (length shrank). On confirm, the input is validated, and
 * only a valid number is passed on, with all whitespace stripped.
 */
package com.cyvafen.pesa.tigoapp.scratchcard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R

import kotlinx.android.synthetic.main.scratch_card_dialog.*

@SuppressLint("ValidFragment")
class ScratchCardDialog(context: Context, private val onConfirm: (String) -> Unit) : Dialog(
        context = context,
        contentId = R.layout.scratch_card_dialog,
        titleId = R.string.tigo_scratch_card
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inserts a double space after each digit group while typing and removes it again when deleting
        input_card_number.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Group ends fall at 4, 10 (4+2+4) and 16 (10+2+4). Example: count was 3 and the
                // fourth digit makes the length 4, so two spaces are appended, giving 6, and the
                // cursor moves to the end. setText runs this watcher again, but count still holds
                // 3, so that nested call changes nothing.
                if (count <= input_card_number.text.toString().length &&
                        (input_card_number.text.toString().length == 4 ||
                                input_card_number.text.toString().length == 10 ||
                                input_card_number.text.toString().length == 16)) {
                    input_card_number.setText(input_card_number.text.toString() + "  ")
                    val pos = input_card_number.text.length
                    input_card_number.setSelection(pos)
                } else {
                    // Example: count was 7 and a backspace leaves length 6, which is four digits
                    // plus the two added spaces. Those spaces are cut, leaving 4, so the user does
                    // not have to delete the padding by hand.
                    if (count >= input_card_number.text.toString().length &&
                            (input_card_number.text.toString().length == 6 ||
                                    input_card_number.text.toString().length == 12 ||
                                    input_card_number.text.toString().length == 18)) {
                        input_card_number.setText(
                                input_card_number.text.toString().substring(
                                        0,
                                        input_card_number.text.toString().length - 2))
                        val pos = input_card_number.text.length
                        input_card_number.setSelection(pos)
                    }
                }
                // Stored after any edit so the next call can compare lengths; nested setText calls
                // also end by writing the new length here.
                count = input_card_number.text.toString().length
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }


    override fun onConfirmClicked() {
        if (isValidScratchCard()) {
            // Whitespace is removed so the callback receives digits only. The dialog is not
            // dismissed here.
            onConfirm(input_card_number.text.toString().replace("\\s".toRegex(), ""))
        }
    }


    private fun isValidScratchCard(): Boolean {

        // Input of only spaces passes this check but then fails the length check below.
        if (input_card_number.text.toString() == "") {
            input_layout_scratch_card.error = "Scratch card field cannot be empty"
            return false
        } else {

            // Spaces are ignored when counting. Fewer than 15 characters fails, while 15 or more
            // passes.
            if (input_card_number.text.toString().replace("\\s".toRegex(), "").length < 15) {
                input_layout_scratch_card.error = "Scratch card should be 15 digits"
                return false
            } else {
                return true
            }
        }
    }

    // Last seen text length, used by the watcher above.
    var count = 0

}
