package com.cyvafen.pesa.Morpho.initialization

/**
 * The enrolment references of a diplomat's line confirmation: the additional-SIM reason, the
 * enrolment sequence number and the agent (id and sales agent) it goes under.
 */
data class ResponsePostAddressNode(
    val additionalSimReason: String,
    val sequenceNumber: String,
    val agentID: String,
    val salesAgent: String
)

/**
 * The details of a visitor's or diplomat's line confirmation, as the confirmation screen logs them.
 */
data class VisitorDetails(
    val postAddress: ResponsePostAddressNode
)
