/*
 * Once executed, it runs the given handler on an AsyncTask background thread and returns no
 * result.
 */
package com.cyvafen.pesa

import android.os.AsyncTask

class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg params: Void?): Void? {
        handler()
        return null
    }
}
