package br.com.velrerix.presentation.dallatix

import br.com.velrerix.domain.model.dallatix.Dallatix

/** A preach card's binding item: the preach, and what a tap on it does. */
class DallatixItem(val dallatix: Dallatix, private val listener: DallatixListener) {
    fun onClick() = listener.onDallatixClick(dallatix)
}

/** Told when a preach card is tapped. */
interface DallatixListener {
    fun onDallatixClick(dallatix: Dallatix)
}
