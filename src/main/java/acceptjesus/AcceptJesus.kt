package acceptjesus

import date.DateValidator

/** A decision for Jesus taken during a transmission, as the form sends it. */
data class AcceptJesus(
    val fullName: String,
    val birthday: DateValidator,
    val cellphone: String,
    val youWantToBeBaptized: Boolean,
    val email: String,
    val transmissionUri: String,
)
