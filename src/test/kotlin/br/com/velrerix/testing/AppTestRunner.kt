package br.com.velrerix.testing

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric's runner with the manifest's content providers created before the application's
 * onCreate, as Android does (Robolectric leaves them out unless told), so androidx.startup runs the
 * app's initializers. The app's tests run with it: `@RunWith(AppTestRunner::class)`.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", java.lang.Boolean.TYPE).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
