package com.cyvafen.pesa.main.money

/** The auto-KYC clients part of [MyDatabase] with the executor its work runs on; the device-info step builds it. */
class AutoKycTransactionsRepository(val clientDao: MyDatabase.Dao, val executors: AppExecutors)
