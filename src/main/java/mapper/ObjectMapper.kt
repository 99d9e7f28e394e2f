package mapper

/**
 * Maps a value that may be absent with an item mapper: null stays null.
 */
class ObjectMapper<I, O>(private val mapper: Mapper<I, O>) : Mapper<I?, O?> {
    override fun map(input: I?): O? = input?.let { mapper.map(it) }
}
