/*
 * Declares two Boolean connectivity queries, isConnected and isOnWiFi, for implementers to answer.
 */
package com.cyvafen.pesa.domain.network

interface NetworkStatusController {

    fun isConnected(): Boolean

    fun isOnWiFi(): Boolean
}
