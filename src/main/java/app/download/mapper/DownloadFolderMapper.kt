/*
 * Maps folder responses to domain folders, filling every missing field with a fixed default so the
 * domain object never holds nulls.
 */
package app.download.mapper

import br.com.velrerix.data.network.model.download.DownloadFolderResponse
import br.com.velrerix.domain.model.download.DownloadFolder

import mapper.Mapper
class DownloadFolderMapper : Mapper<DownloadFolderResponse, DownloadFolder> {
    /**
     * Null numeric fields become -1 and null text fields become an empty string.
     */
    override fun map(input: DownloadFolderResponse) = DownloadFolder(
        created_at = input.created_at ?: "",
        depth = input.depth ?: -1,
        id = input.id ?: -1,
        image = input.image ?: "",
        appImage = input.appImage ?: "",
        numchild = input.numchild ?: -1,
        path = input.path ?: "",
        resource_uri = input.resource_uri ?: "",
        title = input.title ?: "",
        total_items = input.total_items ?: -1,
        updated_at = input.updated_at ?: "",
    )

    /**
     * Maps each response in order, so the output list has the same size and order as the input.
     */
    fun mapList(list: List<DownloadFolderResponse>) = list.map { map(it) }
}
