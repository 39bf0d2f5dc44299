/*
 * Carries the subscriber, agent, app version and number list for serialization. With @get: each
 * capitalized JSON name goes on the getter, so output keys use those names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class BarSubscriberParameters(
        @get:JsonProperty("SubscriberMsisdn") val subscriberMsisdn : String,
        @get:JsonProperty("AgentMSISDN") val agentMSISDN : String,
        @get:JsonProperty("AppVersion") val AppVersion : String,
        @get:JsonProperty("ListMSISDN") val ListMSISDN : List<String>)
