package com.cyvafen.pesa.shop.BundleTypeadapter

/** One bundle category (e.g. data, voice) listed in the shop's category grid. */
data class BuyBUndleTypeItem(val title: String?, val type: String?)
