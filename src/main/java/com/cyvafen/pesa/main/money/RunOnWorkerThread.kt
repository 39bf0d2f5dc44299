package com.cyvafen.pesa.main.money

import android.support.v4.app.FragmentActivity
import com.cyvafen.pesa.main.MainActivity
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Runs [block] on a background thread and hands the running work to [keep]. */
fun runOnWorkerThread(block: () -> Unit, keep: (Disposable) -> Unit) =
    keep(Completable.fromAction(block).subscribeOn(Schedulers.io()).subscribe())

/** The main screen's running work ([MainActivity.disposables]); null on any other screen. */
fun FragmentActivity.getDisposables(): CompositeDisposable? = (this as? MainActivity)?.disposables
