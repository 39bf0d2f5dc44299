package com.cyvafen.pesa.Morpho.initialization

/**
 * The check and device values the bulk line update sends with each line: the national-ID
 * check's verified id, the device's IP address and its place.
 */
class KTPRequestParam(
    val RequestID: String,
    val ZoneName: String,
    val pos_Id: String,
    val bus_id1: String
)
