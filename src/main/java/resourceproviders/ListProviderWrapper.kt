package resourceproviders

import providers.ListProvider

/** Wraps a [ListProvider] for a view model. */
class ListProviderWrapper(private val listProvider: ListProvider)
