package platform

import kotlin.random.Random

/**
 * Supplies the Random the app draws from; subclasses choose one by platform.
 */
open class BaseRandomProvider {
    open fun createRandom(): Random = Random.Default
}
