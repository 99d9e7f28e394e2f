package paging

import br.com.velrerix.data.network.model.base.PagedListResponse
import mapper.Mapper

/**
 * The paging meta of a list answer as the app's [PageInfo].
 */
class ResponseMapper : Mapper<PagedListResponse<*>, PageInfo> {
    override fun map(input: PagedListResponse<*>): PageInfo = with(input.meta) {
        PageInfo(limit.toLong(), next, offset.toLong(), totalCount.toLong())
    }
}
