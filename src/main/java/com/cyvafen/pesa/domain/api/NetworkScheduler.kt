/*
 * Shared RxJava scheduler for network work, backed by the io() thread pool.
 */
package com.cyvafen.pesa.domain.api

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

val DEFAULT_NETWORK_SCHEDULER: Scheduler = Schedulers.io()
