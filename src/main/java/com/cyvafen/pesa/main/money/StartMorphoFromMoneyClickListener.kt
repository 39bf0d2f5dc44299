/*
 * On each click, wraps this listener in a StartMorphoFromMoneyAction and hands it, together with
 * the fragment, to fromMainActivity.
 */
package com.cyvafen.pesa.main.money

import android.view.View
import com.cyvafen.pesa.fromMainActivity

internal class StartMorphoFromMoneyClickListener(val fragment: MoneyFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        fromMainActivity(fragment,StartMorphoFromMoneyAction(this))
    }
}
