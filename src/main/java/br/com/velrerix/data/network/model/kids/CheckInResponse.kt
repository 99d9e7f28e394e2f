package br.com.velrerix.data.network.model.kids

/** A check-in: an empty [id] or the scanned schedule code, and the kids with their classrooms. */
data class CheckInRequest(val id: String, val payloads: List<CheckRequest>)

/** One kid of a check-in or check-out: the classroom's resource URI and the kid's. */
data class CheckRequest(val id: String, val kidId: String)

data class CheckInResponse(val code: String?, val automaticCheckIn: Boolean?)

data class CheckoutResponse(val code: String?)

data class KidCheckoutResponse(val id: Int?, val resourceUri: String?, val child: ChildResponse?, val classroom: ClassroomResponse?)

data class KidsReservationResponse(val id: Int?, val resourceUri: String?, val classroom: ClassroomResponse?, val child: ChildResponse?)

data class ReservationRequest(val classroom: String, val kid: String)

data class ReservationResponse(val code: String?, val message: String?)

data class CancelKidReservationRequest(val ids: List<Int>)

data class KidsConfigResponse(val useModuleWithPrinter: Boolean?, val checkInCheckOutAuthorizedChildren: Boolean?)

data class KidsNotificationResponse(
    val header: String?,
    val title: String?,
    val message: String?,
    val authorization: String?,
    val type: String?,
)
