package com.cyvafen.pesa.main.money

/** Whether the last request to the network operator (the device-info call) failed. */
object NotifyProvider {
    var mnoRequestFailed: Boolean = false
}
