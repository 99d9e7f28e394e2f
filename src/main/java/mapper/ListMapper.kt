package mapper

/**
 * Maps a list item by item with an item mapper, in order; a null list gives an empty one.
 */
class ListMapper<I, O>(private val mapper: Mapper<I, O>) : Mapper<List<I>?, List<O>> {
    override fun map(input: List<I>?): List<O> = input.orEmpty().map { mapper.map(it) }
}
