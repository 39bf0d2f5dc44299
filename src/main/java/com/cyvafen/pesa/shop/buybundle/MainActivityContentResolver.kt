/*
 * A function object that returns the content resolver of a given main activity.
 */
package com.cyvafen.pesa.shop.buybundle

import android.content.ContentResolver
import com.cyvafen.pesa.main.MainActivity

private object MainActivityContentResolver : (MainActivity) -> ContentResolver {
    override fun invoke(mainActivity: MainActivity) = mainActivity.contentResolver
}
