/*
 * Wraps a NomenclatureRepository privately and exposes no members of its own.
 */
package br.com.velrerix.domain.usecase.nomenclature

import app.live.repository.NomenclatureRepository

class NomenclatureRepositoryHolder(private val repository: NomenclatureRepository)
