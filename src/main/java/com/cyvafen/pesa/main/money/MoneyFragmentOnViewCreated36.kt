package com.cyvafen.pesa.main.money

import android.view.View
import com.cyvafen.pesa.fromMainActivity

internal class MoneyFragmentOnViewCreated36(val fragment: MoneyFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Runs the callback with the MainActivity that hosts this fragment.
        fromMainActivity(fragment,MoneyFragmentOnViewCreated361(this))
    }
}
