package br.com.velrerix.data.network.model.acceptjesus

/** The accept-Jesus form as the server takes it; [birthday] as yyyy-MM-dd, [transmission] the transmission's resource URI. */
data class AcceptJesusRequest(
    val fullName: String,
    val birthday: String,
    val cellphone: String,
    val wantsToBeBaptized: Boolean,
    val email: String,
    val transmission: String,
)
