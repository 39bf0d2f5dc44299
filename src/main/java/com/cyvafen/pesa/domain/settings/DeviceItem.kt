/*
 * Describes one registered device, with its registration date as text and an in-use flag.
 */
package com.cyvafen.pesa.domain.settings

data class DeviceItem(
    val manufacturer: String,
    val model: String,
    val dateRegistered: String,
    val guid: String,
    val type: String,
    val inUse: Boolean
)
