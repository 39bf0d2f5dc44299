/*
 * Returns true unless mNonNidaDialogue is non-null and currently showing.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

private object IsNonNidaDialogueHidden : (MainActivity) -> Boolean by ({ activity ->
    !(activity.mNonNidaDialogue != null && activity.mNonNidaDialogue!!.isShowing)
})
