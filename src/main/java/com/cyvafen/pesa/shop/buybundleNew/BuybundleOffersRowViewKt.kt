/*
 * Holds a private file-level list of bundle offers, created empty.
 */
@file:JvmName("BuybundleOffersRowViewKt")

package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.domain.api.requests.BundleOffer

import java.util.ArrayList

private val items: List<BundleOffer> = ArrayList()
