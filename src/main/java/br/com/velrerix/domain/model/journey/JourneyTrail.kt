package br.com.velrerix.domain.model.journey

import android.os.Parcelable
import journey.JourneyStage
import kotlinx.parcelize.Parcelize

/** A journey trail: its stages, done when all of them are. */
@Parcelize
data class JourneyTrail(val id: Long?, val name: String?, val isCompleted: Boolean?, val stages: List<JourneyStage>) : Parcelable

/** Where the member stands on a stage. */
enum class JourneyStageStatus { DISABLED, ENABLED, COMPLETED }
