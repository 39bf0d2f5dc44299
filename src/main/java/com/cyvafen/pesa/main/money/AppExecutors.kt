package com.cyvafen.pesa.main.money

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The background executor the auto-KYC repository does its store work on. */
class AppExecutors(val diskIO: Executor = Executors.newSingleThreadExecutor())
