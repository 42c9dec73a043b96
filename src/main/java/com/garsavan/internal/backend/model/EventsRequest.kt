/*
 * Serializable request body that carries a list of events and prints them as an indented
 * multi-line block for logging.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class EventsRequest(val events: List<Event>) {
    override fun toString() = """
        |EventsRequest:
        |  events: [
        |${events.joinToString(",\n"){it.toString()}}
        |  ]
        """.trimMargin()
}
