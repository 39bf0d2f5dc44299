package com.cyvafen.pesa.main.money

import android.content.Context
import android.support.v4.app.Fragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/** Lets the money home screen pass a lambda object (`object X : (Services) -> T`) to fromServices. */
inline fun <T> Fragment.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }

/** The same with the context passed first, as `fromServices(context, X)`. */
@JvmName("fromServicesIn")
inline fun <T> fromServices(context: Context, retrieval: (Services) -> T): T = context.fromServices { retrieval(it) }

/** The same with the fragment passed first, as `fromServices(fragment, X)`. */
@JvmName("fromServicesOf")
inline fun <T> fromServices(fragment: Fragment, retrieval: (Services) -> T): T = fragment.fromServices { retrieval(it) }
