/*
 * Builds every dialog from the shared dialog layout and puts the subclass's content layout inside
 * it. The title comes from titleId, else from titleText, and is hidden when neither is given; the
 * init block rejects getting both. Fullscreen dialogs use the FullScreenDialog style and show the
 * toolbar, while others use style 0. Button visibility, text and background come from
 * DialogButtonsSetup. Confirm calls onConfirmClicked, and cancel dismisses by default.
 */
package com.cyvafen.pesa

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window.FEATURE_NO_TITLE
import com.cyvafen.pesa.ButtonSetup.CONFIRM_AND_CANCEL
import com.cyvafen.pesa.ButtonSetup.NONE
import kotlinx.android.synthetic.main.dialog.*

abstract class Dialog(
    context: Context,
    @LayoutRes private val contentId: Int,
    @field:StringRes
    private val titleId: Int? = null,
    private val titleText: String? = null,
    private val fullscreen: Boolean = false,
    private val dialogButtonsSetup: DialogButtonsSetup = DialogButtonsSetup()
) : android.app.Dialog(context, if (fullscreen) R.style.FullScreenDialog else 0) {

    init {
        require((titleId == null || titleText == null)) {
            "Either titleId or titleText must be null; both weren't ($titleId / '$titleText'). Implementation error!"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideThumbnailInTaskSwitcher()
        window.setBackgroundDrawable(ColorDrawable())

        // Android needs window features requested before content is set, so this must precede
        // setContentView.
        requestWindowFeature(FEATURE_NO_TITLE)
        setContentView(R.layout.dialog)

        toolbar.onlyShowIf(fullscreen)

        // Width fills the screen, and height follows the content.
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        content.addView(View.inflate(context, contentId, null))

        (titleId?.run { title.context.getString(this) } ?: titleText)
            ?.run { title.text = this }
            ?: title.hide()
        // The whole button row is hidden only for NONE.
        buttons_cancel_and_confirm.onlyHideIf(dialogButtonsSetup.showButtons == NONE)
        confirm.run {
            onlyShowIf(dialogButtonsSetup.showButtons.showConfirm)
            setOnClickListener { onConfirmClicked() }
            setText(dialogButtonsSetup.confirmButtonTextId)
            setBackgroundResource(dialogButtonsSetup.confirmButtonBackgroundResource)
        }
        cancel.run {
            onlyShowIf(dialogButtonsSetup.showButtons.showCancel)
            setOnClickListener { onCancelClicked() }
            setText(dialogButtonsSetup.cancelButtonTextId)
            setBackgroundResource(dialogButtonsSetup.cancelButtonBackgroundResource)
        }
        // The spacer between the buttons shows only when both are visible.
        space.onlyShowIf(dialogButtonsSetup.showButtons == CONFIRM_AND_CANCEL)
    }

    protected abstract fun onConfirmClicked()

    protected open fun onCancelClicked() = dismiss()
}
