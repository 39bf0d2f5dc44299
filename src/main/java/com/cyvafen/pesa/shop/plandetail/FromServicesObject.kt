package com.cyvafen.pesa.shop.plandetail

import android.content.Context
import android.support.v4.app.Fragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/** Lets the plan payment screens pass a lambda object (`object X : (Services) -> T`) to fromServices. */
inline fun <T> Fragment.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }

/** The same for an activity or other context. */
inline fun <T> Context.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }
