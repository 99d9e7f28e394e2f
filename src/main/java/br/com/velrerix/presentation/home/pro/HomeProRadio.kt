/*
 * Adapts an EntityMapper to the Radio interface, replacing a null image, resource or title with an
 * empty string and giving an empty token.
 */
package br.com.velrerix.presentation.home.pro

import br.com.velrerix.models.player.Radio
import entity.EntityMapper

class HomeProRadio(private val entity: EntityMapper) : Radio {
    override val image get() = entity.image ?: ""

    override val resource get() = entity.resource ?: ""

    override val title get() = entity.title ?: ""

    override val token get() = ""
}
