/*
 * Reads the first emission of the journey trail repository's flow, taken from Koin, and checks the
 * seed's two trails. It also checks the first trail's first two stages with their status and
 * guardian, and the completed flags of the second stage's steps.
 */
package br.com.velrerix.presentation.news

import br.com.velrerix.domain.model.journey.JourneyStageStatus
import br.com.velrerix.testing.AppTestRunner
import journey.JourneyTrailRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The journey trails use case through the app's Koin modules against the stand-in server. */
@RunWith(AppTestRunner::class)
class JourneyDataTest {
    @Test
    fun trailsComeWithTheirStagesGuardiansAndSteps() = runBlocking {
        val trails = GlobalContext.get().get<JourneyTrailRepository>().execute().first()
        assertEquals(listOf("Primeiros passos", "Liderança"), trails.items.map { it.name })
        // Destructuring takes the first two stages and throws if the trail has fewer.
        val (welcome, baptism) = trails.items[0].stages
        assertEquals(JourneyStageStatus.COMPLETED, welcome.status)
        assertEquals("Ana Paula", welcome.guardian?.name)
        assertEquals(JourneyStageStatus.ENABLED, baptism.status)
        assertEquals(listOf(true, false), baptism.steps?.map { it.completed })
    }
}
