/*
 * Calls setUpViewPager on the given MainActivity to set up its view pager again.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

internal object DeviceInfoViewPagerRefresher : (MainActivity) -> Unit by ({
    it.setUpViewPager()
})
