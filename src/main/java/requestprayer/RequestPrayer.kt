package requestprayer

/** A prayer request: who asks (name, e-mail, phone) and for what. */
data class RequestPrayer(val name: String?, val email: String?, val phone: String?, val prayer: String)
