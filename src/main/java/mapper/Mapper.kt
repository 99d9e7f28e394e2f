package mapper

/**
 * Turns one object into another: a response into a domain model, a model into a request.
 */
interface Mapper<I, O> {
    fun map(input: I): O
}
