package com.cyvafen.pesa.main.money

import android.content.Context
import android.support.v4.app.Fragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity

/** Lets the money home screen pass a lambda object (`object X : (Services) -> T`) to fromServices. */
inline fun <T> Fragment.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }

/** The same with the context passed first, as `fromServices(context, X)`. */
@JvmName("fromServicesIn")
inline fun <T> fromServices(context: Context, retrieval: (Services) -> T): T = context.fromServices { retrieval(it) }

/** Lets the money home screen pass a lambda object (`object X : (MainActivity) -> T`) to fromMainActivity, the fragment first. */
@JvmName("fromMainActivityWith")
inline fun <T> fromMainActivity(fragment: Fragment, retrieval: (MainActivity) -> T): T = fragment.fromMainActivity { retrieval(it) }
