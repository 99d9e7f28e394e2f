/*
 * Maps the journey server answers into app models from the inside out: ProductFactory builds
 * steps, ProductListMapper builds guardians, ProductMapper assembles a stage from them, and
 * ProductWrapper assembles a trail from its stages. The list mappers for steps and stages are
 * passed in, so how a null or empty list is handled is up to them. Stage status text is matched to
 * JourneyStageStatus by constant name, ignoring case.
 */
package k4

import br.com.velrerix.data.network.model.journey.JourneyGuardianResponse
import br.com.velrerix.data.network.model.journey.JourneyStageResponse
import br.com.velrerix.data.network.model.journey.JourneyStepResponse
import br.com.velrerix.data.network.model.journey.JourneyTrailResponse
import br.com.velrerix.domain.model.journey.JourneyStageStatus
import br.com.velrerix.domain.model.journey.JourneyTrail
import journey.JourneyGuardian
import journey.JourneyStage
import journey.JourneyStep
import mapper.Mapper

/** Journey step response to step. */
class ProductFactory : Mapper<JourneyStepResponse, JourneyStep> {
    override fun map(input: JourneyStepResponse) = JourneyStep(input.title, input.completed)
}

/** Journey guardian response to guardian. */
class ProductListMapper : Mapper<JourneyGuardianResponse, JourneyGuardian> {
    override fun map(input: JourneyGuardianResponse) = JourneyGuardian(input.name)
}

/** Journey stage response to stage; an unknown status reads as none. */
class ProductMapper(
    private val stepsMapper: Mapper<List<JourneyStepResponse>?, List<JourneyStep>>,
    private val guardianMapper: ProductListMapper,
) : Mapper<JourneyStageResponse, JourneyStage> {
    /**
     * A null status, or one that matches no constant name, becomes a null status instead of
     * failing; a missing guardian stays null.
     */
    override fun map(input: JourneyStageResponse) = JourneyStage(
        input.title,
        JourneyStageStatus.values().firstOrNull { it.name.equals(input.status, true) },
        input.visible,
        input.completedPercentage,
        input.guardian?.let { guardianMapper.map(it) },
        stepsMapper.map(input.steps),
    )
}

/** Journey trail response to trail. */
class ProductWrapper(
    private val stagesMapper: Mapper<List<JourneyStageResponse>?, List<JourneyStage>>,
) : Mapper<JourneyTrailResponse, JourneyTrail> {
    /**
     * The stages list goes to the injected list mapper as it is, even when null.
     */
    override fun map(input: JourneyTrailResponse) =
        JourneyTrail(input.id, input.name, input.isCompleted, stagesMapper.map(input.stages))
}
