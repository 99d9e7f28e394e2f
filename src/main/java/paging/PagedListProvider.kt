package paging

import br.com.velrerix.data.network.model.base.BaseLightListResponse
import mapper.Mapper

/** A whole list answer as one page holding all of its objects. */
class PagedListProvider<I, O>(private val listMapper: Mapper<List<I>?, List<O>>) : Mapper<BaseLightListResponse<I>, PagedList<O>> {
    override fun map(input: BaseLightListResponse<I>): PagedList<O> {
        val items = listMapper.map(input.objects)
        return PagedList(PageInfo(items.size.toLong(), null, 0, items.size.toLong()), items)
    }
}
