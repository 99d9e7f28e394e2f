package api

import br.com.velrerix.data.network.service.ApiClient
import org.koin.core.context.GlobalContext

/** The older screens' way to a service of the app's API: the running app's ApiClient makes it. */
object ApiFactory {
    @JvmStatic
    fun <T> create(service: Class<T>): T = GlobalContext.get().get<ApiClient>().create(service)
}
