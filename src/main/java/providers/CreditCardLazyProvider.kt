package providers

/** Hands a view model the provider it was built with, when it asks for it. */
class CreditCardLazyProvider<T>(private val value: T) {
    fun get(): T = value
}
