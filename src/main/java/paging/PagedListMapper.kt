package paging

import br.com.velrerix.data.network.model.base.PagedListResponse
import mapper.Mapper

/**
 * Maps one page of a list answer: its meta with [mapper], its objects with [listMapper].
 */
class PagedListMapper<I, O>(
    private val mapper: Mapper<PagedListResponse<*>, PageInfo>,
    private val listMapper: Mapper<List<I>?, List<O>>,
) : Mapper<PagedListResponse<I>, PagedList<O>> {
    override fun map(input: PagedListResponse<I>): PagedList<O> = PagedList(mapper.map(input), listMapper.map(input.objects))
}
