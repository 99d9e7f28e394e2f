/*
 * Resolves display text for a nomenclature hint. It returns the hint's default string resource
 * unless the locale needs a repository value. Otherwise it uses that value, in singular or plural,
 * optionally wrapped in a gendered complement resource.
 */
package br.com.velrerix.domain.usecase.nomenclature

import android.content.res.Resources
import app.live.repository.NomenclatureRepository
import br.com.velrerix.domain.model.nomeclature.NomenclatureGender
import nomenclature.NomenclatureHint
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import localization.localeAcceptsDefaultValue

class GetNomenclatureValueUseCase(
    private val locale: Locale,
    private val resources: Resources,
    private val repository: NomenclatureRepository
) {

    suspend operator fun invoke(nomenclatureDecorate: NomenclatureHint): String {
        // Resource lookup and repository access both run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val defaultValue = resources.getString(nomenclatureDecorate.defaultResource)
            // Locales that accept the default skip the repository entirely.
            if (localeAcceptsDefaultValue(locale)) return@withContext defaultValue
            // The cache is refreshed before every lookup, so the nomenclature read next comes from
            // refreshed data.
            repository.refreshCache()
            // No nomenclature for this type falls back to the default string.
            val nomenclature = repository.getNomenclature(nomenclatureDecorate.type)
                ?: return@withContext defaultValue
            val currentValue = if (nomenclatureDecorate.isSingular) {
                nomenclature.singularValue
            } else {
                nomenclature.pluralValue
            }
            // Only FEMALE selects the female complement; any other gender uses the male one.
            val complementResource = if (nomenclature.gender == NomenclatureGender.FEMALE) {
                nomenclatureDecorate.femaleComplement
            } else {
                nomenclatureDecorate.maleComplement
            }
            if (complementResource != null) {
                // The complement is a format string receiving the value lowercased with
                // Locale.ROOT; for example, "Guardian" becomes "guardian".
                resources.getString(complementResource, currentValue.lowercase(Locale.ROOT))
            } else {
                currentValue
            }
        }
    }
}
