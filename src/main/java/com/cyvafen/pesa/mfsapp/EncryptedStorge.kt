package com.cyvafen.pesa.mfsapp

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser

/** The legacy app's store of entities, one JSON array of them under each key. */
class EncryptedStorge private constructor(private val preferences: SharedPreferences) {

    /** Every entity stored under [key], read as [type]; empty when nothing is stored there. */
    fun <T : Encryptable> LoadAll(key: String, type: Class<T>): ArrayList<T> {
        val stored = preferences.getString(key, null) ?: return ArrayList()
        val gson = Gson()
        return JsonParser().parse(stored).asJsonArray.mapTo(ArrayList()) { gson.fromJson(it, type) }
    }

    companion object {
        private const val NAME = "EncryptedStorge"

        fun get(context: Context) =
            EncryptedStorge(context.getSharedPreferences(NAME, Context.MODE_PRIVATE))
    }
}
