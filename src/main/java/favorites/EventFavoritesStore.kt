package favorites

import br.com.velrerix.data.network.service.ShareService

/**
 * The share use case the event detail receives. Sharing is not built yet (its screen, the detail
 * fragment, is not in the build).
 */
class EventFavoritesStore(private val shareService: ShareService)
