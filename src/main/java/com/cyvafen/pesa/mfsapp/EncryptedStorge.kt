package com.cyvafen.pesa.mfsapp

import android.content.Context
import android.content.SharedPreferences
import com.cyvafen.pesa.AESUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The legacy app's encrypted storage: under each key, a JSON list of entities encrypted with
 * AESUtils, in the preferences file [NAME]. The favourites migration reads it once.
 */
class EncryptedStorge private constructor(private val preferences: SharedPreferences) {

    /** Every entity stored under [key], as instances of [type]; empty when nothing is stored. */
    fun <T : Encryptable> LoadAll(key: String, type: Class<T>): ArrayList<T> {
        val stored = preferences.getString(key, null) ?: return ArrayList()
        return Gson().fromJson(AESUtils.decrypt(stored), TypeToken.getParameterized(ArrayList::class.java, type).type)
    }

    companion object {
        const val NAME = "EncryptedStorge"

        @JvmStatic
        fun get(context: Context) = EncryptedStorge(context.getSharedPreferences(NAME, Context.MODE_PRIVATE))
    }
}
