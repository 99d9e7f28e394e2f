/*
 * Koin definition that builds a NotificationListMapper from a category list mapper and a
 * PagedListMapper whose model mapper is a ListMapper of NotificationBundleMapper.
 */
package br.com.velrerix.data.di

import app.download.mapper.CategoryResponseMapper
import app.download.mapper.DownloadMapper
import mapper.ListMapper
import notification.NotificationBundleMapper
import notification.NotificationListMapper
import notification.NotificationMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import paging.PageRequestMapper
import paging.PagedListMapper

object NotificationListMapperDefinition : (Scope, ParametersHolder) -> NotificationListMapper {
    /**
     * The NotificationBundleMapper here is built inline with the same wiring as
     * NotificationBundleMapperDefinition rather than taken from the scope, so a change to that
     * definition does not reach this mapper and both places must be edited together.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = NotificationListMapper(
        categoryListMapper = ListMapper(CategoryResponseMapper()),
        notificationListPagedMapper = PagedListMapper(
            pageRequestMapper = PageRequestMapper(),
            modelMapper = ListMapper(
                NotificationBundleMapper(
                    attachmentMapper = ListMapper(
                        mapper = DownloadMapper(
                            categoryListMapper = ListMapper(CategoryResponseMapper())
                        )
                    ),
                    categoryMapper = ListMapper(CategoryResponseMapper()),
                    notificationMapper = ListMapper(NotificationMapper())
                )
            )
        )
    )
}
