/*
 * Chooses the Random source by Android SDK level. At level 34 or above, or when the level is
 * unknown, it uses FallbackRandom. Below that, it defers to the base provider.
 */
package app.random.compat

import kotlin.random.Random
import platform.BaseRandomProvider
import random.FallbackRandom

open class VersionedRandom : BaseRandomProvider() {
    // An unknown SDK level counts as new enough.
    private fun isSdkAtLeast(sdkInt: Int): Boolean {
        val sdkLevel = SdkVersion.sdkLevel
        return sdkLevel == null || sdkLevel >= sdkInt
    }

    override fun createRandom(): Random {
        return if (isSdkAtLeast(34)) {
            FallbackRandom()
        } else {
            super.createRandom()
        }
    }

    private object SdkVersion {
        /**
         * Build.VERSION.SDK_INT is read by reflection, so off Android the lookup fails and gives
         * null. Non-positive values also become null.
         */
        val sdkLevel = try {
            val buildVersionClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildVersionClass.getField("SDK_INT")
            sdkIntField[null] as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
