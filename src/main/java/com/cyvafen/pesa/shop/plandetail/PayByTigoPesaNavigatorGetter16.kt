package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * A function object that returns the navigator held by the given MainActivity instance.
 */
object PayByTigoPesaNavigatorGetter16 : (MainActivity)-> Navigator {
    override fun invoke(mainActivity: MainActivity): Navigator = mainActivity.navigator

}
