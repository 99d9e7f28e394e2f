/*
 * Gson models of a kids' classroom and of a kid's check-in and check-out records, which each embed
 * a full ClassroomResponse.
 */
package br.com.velrerix.data.network.model.kids

data class ClassroomResponse(
    val id: Int?,
    val title: String?,
    val frequency: String?,
    val weekday: String?,
    val kidsClass: ClassEntityResponse?,
    val participantsLimit: Int?,
    val resourceUri: String?,
    val startDate: String?,
    val endDate: String?,
    val minAge: Int?,
    val maxAge: Int?,
    val status: String?,
)

/**
 * The class a classroom belongs to, reached through ClassroomResponse.kidsClass.
 */
data class ClassEntityResponse(val id: Int?, val description: String?, val publishedFor: String?, val resourceUri: String?)

/**
 * One entry of KidResponse.classroomHistory; its check-in and its check-out share one record type.
 */
data class ClassroomHistoryResponse(
    val id: Int?,
    val resourceUri: String?,
    val checkIn: KidCheckInDatetimeResponse?,
    val checkOut: KidCheckInDatetimeResponse?,
)

data class KidCheckInDatetimeResponse(
    val id: Int?,
    val resourceUri: String?,
    val classroom: ClassroomResponse?,
    val validatedDatetime: String?,
    val status: String?,
)

data class KidCheckInResponse(
    val id: Int?,
    val classroom: ClassroomResponse?,
    val resourceUri: String?,
    val status: String?,
    val reservationId: Int?,
)
