package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.support.v4.app.Fragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity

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

/** Lets the registration screens pass a lambda object (`object X : (MainActivity) -> T`) to fromMainActivity. */
inline fun <T> Fragment.fromMainActivity(retrieval: (MainActivity) -> T): T = fromMainActivity { retrieval(it) }

