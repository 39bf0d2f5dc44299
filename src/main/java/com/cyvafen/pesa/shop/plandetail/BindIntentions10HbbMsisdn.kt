package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** bindIntentions helper returning the HBB MSISDN */
internal object BindIntentions10HbbMsisdn : (Services) -> String {

    /**
     * Reads the MSISDN on each call and applies no sanitizing, unlike the contact number.
     */
    override fun invoke(it: Services) = it.getHBBMSISDN
}
