package providers

import resourceproviders.ResourceStringProvider

/** Lists of texts read through [stringProvider]. */
class ListProvider(private val stringProvider: ResourceStringProvider)
