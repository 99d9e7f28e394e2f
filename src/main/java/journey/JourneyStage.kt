package journey

import android.os.Parcelable
import br.com.velrerix.domain.model.journey.JourneyStageStatus
import kotlinx.parcelize.Parcelize

/** A stage of a journey trail, with the guardian who follows it and its steps. */
@Parcelize
data class JourneyStage(
    val title: String?,
    val status: JourneyStageStatus?,
    val visible: Boolean?,
    val completedPercentage: Int?,
    val guardian: JourneyGuardian?,
    val steps: List<JourneyStep>?,
) : Parcelable

@Parcelize
data class JourneyGuardian(val name: String?) : Parcelable

@Parcelize
data class JourneyStep(val title: String?, val completed: Boolean?) : Parcelable
