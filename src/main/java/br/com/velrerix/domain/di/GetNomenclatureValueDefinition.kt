/*
 * Assembles a GetNomenclatureValueUseCase from the default locale, the Android application's
 * resources and the scope's NomenclatureRepository.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.nomenclature.GetNomenclatureValueUseCase
import java.util.Locale
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.live.repository.NomenclatureRepository

/**
 * The locale is read when this lambda runs, so a built instance keeps it after a later locale
 * change; androidApplication() needs Koin started with an Android context.
 */
public object GetNomenclatureValueDefinition : (Scope, ParametersHolder) -> GetNomenclatureValueUseCase by { scope, _ ->
    GetNomenclatureValueUseCase(
        Locale.getDefault(),
        scope.androidApplication().resources,
        scope.get<NomenclatureRepository>()
    )
}
