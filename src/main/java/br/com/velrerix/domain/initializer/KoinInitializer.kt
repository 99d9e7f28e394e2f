/*
 * Starts Koin at app startup through AndroidX App Startup. It passes the application context,
 * loads the properties file from assets, and then loads the modules that injected classes are
 * resolved from.
 */
package br.com.velrerix.domain.initializer

import android.content.Context
import br.com.velrerix.data.di.mapperModule
import br.com.velrerix.data.di.repositoryModule
import br.com.velrerix.data.network.service.serviceModule
import br.com.velrerix.domain.di.facadeModule
import br.com.velrerix.domain.di.useCaseModule
import br.com.velrerix.domain.di.validatorModule
import br.com.velrerix.presentation.di.customViewModules
import br.com.velrerix.presentation.di.viewModelModule
import androidx.startup.Initializer
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

internal class KoinInitializer : Initializer<KoinApplication> {
    override fun create(context: Context): KoinApplication = startKoin {
        androidContext(context)
        androidFileProperties()

        modules(
            serviceModule,
            repositoryModule,
            mapperModule,
            useCaseModule,
            facadeModule,
            viewModelModule,
            customViewModules,
            validatorModule
        )
    }

    /**
     * An empty list lets App Startup run this first. The daily notification and user update
     * initializers list it, so Koin is started before their schedulers or workers are resolved.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
