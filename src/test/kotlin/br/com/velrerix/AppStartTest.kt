/*
 * Checks start-up under AppTestRunner. The application is a VelreRixApp, and Koin's global
 * container returns that same object as the Application and holds a string property. Once
 * signInSeedUser runs, every registered definition must resolve. A pending-payment data source
 * call reaches StandInServer and reads back LOGOUT. SessionManager values survive a second init,
 * and VelreRixApp.SessionHelper.logout clears both the user and the token.
 */
package br.com.velrerix

import android.app.Application
import br.com.velrerix.data.data_sources.pendingpayment.PendingPaymentRemoteDataSourceImpl
import br.com.velrerix.models.BasicUserPerson
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.error.NoParameterFoundException
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import org.robolectric.RuntimeEnvironment
import session.SessionManager

@RunWith(AppTestRunner::class)
class AppStartTest {

    @Test
    fun startsThroughItsApplicationAndInitializersWithEveryDefinitionResolving() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(VelreRixApp::class.java, app.javaClass)
        val koin = GlobalContext.get()
        assertSame(app, koin.get<Application>())
        assertEquals("5", koin.getProperty<String>("home.pro.totalLastPreaches"))

        // Screens such as the profile tab are built only for a signed-in member.
        signInSeedUser()
        // A single bean definition can be registered under more than one key, so distinct resolves
        // each definition only once.
        koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().forEach { definition ->
            try {
                // Resolves by primary type and qualifier. Any exception whose cause chain holds a
                // NoParameterFoundException is tolerated; any other exception fails the test.
                koin.get<Any>(definition.primaryType, definition.qualifier)
            } catch (e: Exception) {
                // A definition that reads call-site parameters is resolved by its screen's test.
                if (generateSequence<Throwable>(e) { it.cause }.none { it is NoParameterFoundException }) {
                    // Names the definition in the message and keeps the original exception as its
                    // cause.
                    throw AssertionError("$definition does not resolve", e)
                }
            }
        }
    }

    @Test
    fun aServiceCallReachesTheStandInServerWhichKeepsThePendingPaymentBlock() {
        val status = runBlocking {
            // The inner get() takes its type from the constructor's parameter.
            PendingPaymentRemoteDataSourceImpl(GlobalContext.get().get()).getPendingPaymentStatus()
        }
        assertEquals("LOGOUT", status.appStatus)
    }

    @Test
    fun theSessionOutlivesARestartAndEndsOnLogout() {
        SessionManager.getInstance().accessToken = "token-1"
        SessionManager.getInstance().user = Gson().fromJson("""{"fullName": "Maria Souza"}""", BasicUserPerson::class.java)

        // Calling init again, as a restart would, must still give back the user set above.
        SessionManager.init(RuntimeEnvironment.getApplication())
        assertEquals("Maria Souza", SessionManager.getInstance().user.fullName)

        VelreRixApp.SessionHelper.logout()
        assertNull(SessionManager.getInstance().user)
        assertNull(SessionManager.getInstance().accessToken)
    }
}
