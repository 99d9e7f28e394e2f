/*
 * Checks that the application under RobolectricTestRunner resolves app_name through the R class of
 * its own package, and that its package name is that same package.
 */
package br.com.velrerix

import br.com.velrerix.comevangmissaocristo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {

    @Test
    fun appResourcesResolveThroughTheAppR() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Comunidade Evangélica Missão Cristo", context.getString(R.string.app_name))
        assertEquals(context.packageName, "br.com.velrerix.comevangmissaocristo")
    }
}
