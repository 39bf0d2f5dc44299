/*
 * On click, shows a shop dialog from the main activity with the reference's current value, so
 * writes made after construction are seen.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.view.View

import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.shop.TigoShopDialog

import kotlin.jvm.internal.Ref

private class ShopDialogClickListener(
    private val fragment: PersonalinformationFragment,
    private val pukdata: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.fromMainActivity {
            showDialog(TigoShopDialog(this, pukdata.element))
        }
    }
}
