package app.kids

/**
 * The check-in, check-out and kids-config payloads of the kids repository. A check-in [id] is empty
 * for a self-service check-in, or the schedule code read from the church's printed QR code.
 */
data class CheckInRequest2(val id: String, val payloads: List<CheckInPayload>)

/** One kid to check in: the reservation's (classroom's) resource URI and the kid's. */
data class CheckInPayload(val reservationId: String, val kidId: String)

/** The QR code payload of a check-in; [automaticCheckIn] when the kid is already checked in. */
data class CheckInResult(val code: String?, val automaticCheckIn: Boolean?)

/** One kid to check out: the classroom's resource URI and the kid's. */
data class CheckoutItem(val reservationId: String, val kidId: String)

/** The QR code payload of a check-out. */
data class CheckoutResult(val code: String?)

/** The church's kids settings: check-in through the printer station, kids allowed to leave alone. */
data class KidsConfig(val useModuleWithPrinter: Boolean, val checkInCheckOutAuthorizedChildren: Boolean)
