package br.com.velrerix.presentation.dallatix.pages.dallatix_detail

import br.com.velrerix.domain.model.dallatix.Dallatix

/** What the preach screen shows of a loaded preach. */
class DallatixDetailModel(val dallatix: Dallatix) {
    val title: String? get() = dallatix.title

    val description: String? get() = dallatix.description

    val categories: String get() = dallatix.categories.orEmpty().joinToString(", ") { it.title.orEmpty() }

    val percent: Double get() = dallatix.percent ?: 0.0
}

enum class DallatixDetailAction { IDLE, ADD_TO_MY_LIST }

/** An action the screen carries out once, with the text it takes. */
data class ActionState(val action: DallatixDetailAction, val eventText: String?)
