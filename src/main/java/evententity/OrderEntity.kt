package evententity

import java.io.Serializable

/** Who bought a ticket, as the ticket detail lists it. */
data class OrderEntity(
    val email: String?,
    val fullName: String?,
    val phone: String?,
    val document: String?,
    val address: String?,
    val city: String?,
) : Serializable
