package favorites

import app.live.repository.FormRepository2
import share.ShareContent

/**
 * The share use case: asks the server for the share link of a content.
 */
class EventFavoritesStore(private val repository: FormRepository2) {
    suspend fun execute(shareContent: ShareContent) = repository.submitForm(shareContent)
}
