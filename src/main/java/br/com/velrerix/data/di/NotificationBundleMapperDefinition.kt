/*
 * Koin definition that builds a NotificationBundleMapper entirely from directly constructed
 * mappers and looks nothing up in the scope.
 */
package br.com.velrerix.data.di

import app.download.mapper.CategoryResponseMapper
import app.download.mapper.DownloadMapper
import mapper.ListMapper
import notification.NotificationBundleMapper
import notification.NotificationMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationBundleMapperDefinition : (Scope, ParametersHolder) -> NotificationBundleMapper {
    /**
     * Two separate ListMapper(CategoryResponseMapper()) instances are made: one nested in the
     * DownloadMapper used for attachments, and one passed as the bundle's own categoryMapper.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = NotificationBundleMapper(
        attachmentMapper = ListMapper(
            mapper = DownloadMapper(
                categoryListMapper = ListMapper(CategoryResponseMapper())
            )
        ),
        categoryMapper = ListMapper(CategoryResponseMapper()),
        notificationMapper = ListMapper(NotificationMapper())
    )
}
