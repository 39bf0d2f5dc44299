/*
 * Calls setUpViewPager on the given MainActivity, so a caller can set up its view pager through a
 * function value.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

internal object DeviceInfoViewPagerSetup : (MainActivity) -> Unit by ({
    it.setUpViewPager()
})
