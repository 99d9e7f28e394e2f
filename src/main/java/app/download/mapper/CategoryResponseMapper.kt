/*
 * Converts a network download category response into the domain category, copying its id, title
 * and resource URI in order.
 */
package app.download.mapper

import br.com.velrerix.data.network.model.download.DownloadCategoryResponse
import br.com.velrerix.domain.model.download.DownloadCategory

import mapper.Mapper
class CategoryResponseMapper : Mapper<DownloadCategoryResponse, DownloadCategory> {
    override fun map(input: DownloadCategoryResponse) = DownloadCategory(
        input.id,
        input.title,
        input.resourceUri,
    )
}
