package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.support.v4.app.Fragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/** Lets the registration screens pass a lambda object (`object X : (Services) -> T`) to fromServices, the fragment first. */
@JvmName("fromServicesWith")
inline fun <T> fromServices(fragment: Fragment, retrieval: (Services) -> T): T = fragment.fromServices { retrieval(it) }

/** The same, with the context first. */
@JvmName("fromServicesWith")
inline fun <T> fromServices(context: Context, retrieval: (Services) -> T): T = context.fromServices { retrieval(it) }

/** The same, called on the fragment or context, as `fragment.fromServices(X)`. */
inline fun <T> Fragment.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }

/** The same, called on a context. */
inline fun <T> Context.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }

