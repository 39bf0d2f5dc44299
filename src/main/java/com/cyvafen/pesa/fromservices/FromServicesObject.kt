package com.cyvafen.pesa.fromservices

import android.content.Context
import android.support.v4.app.Fragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/** Lets a screen pass a lambda object (`object X : (Services) -> T`) to fromServices. Callers import
 * this package with a star, so that an explicitly imported [com.cyvafen.pesa.fromServices] still
 * takes lambda literals. */
inline fun <T> Fragment.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }

/** The same for an activity or other context. */
inline fun <T> Context.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }

/** The same with the context passed first, as `fromServices(activity, X)`. */
@JvmName("fromServicesIn")
inline fun <T> fromServices(context: Context, retrieval: (Services) -> T): T = context.fromServices(retrieval)

/** The same with the fragment passed first, as `fromServices(fragment, X)`. */
@JvmName("fromServicesOf")
inline fun <T> fromServices(fragment: Fragment, retrieval: (Services) -> T): T = fragment.fromServices(retrieval)
