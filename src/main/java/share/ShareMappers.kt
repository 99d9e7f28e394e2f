/*
 * Converts share content between the network models and ShareContent.
 */
package share

import br.com.velrerix.data.network.model.share.ShareContentRequest
import br.com.velrerix.data.network.model.share.ShareContentResponse
import mapper.Mapper

class ShareContentResponseToEntityMapper : Mapper<ShareContentResponse, ShareContent> {
    /**
     * The response carries no image, so the image stays null.
     */
    override fun map(input: ShareContentResponse) =
        ShareContent(input.contentId, input.shareUrl, input.section, null, input.contentName)
}

class ShareContentToRequestMapper : Mapper<ShareContent, ShareContentRequest> {
    /**
     * Only section, id and name go to the server; the link and image are dropped.
     */
    override fun map(input: ShareContent) = ShareContentRequest(input.section, input.contentId, input.contentName)
}
