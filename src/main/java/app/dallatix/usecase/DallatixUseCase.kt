package app.dallatix.usecase

import app.dallatix.model.Dallatix
import br.com.velrerix.common.model.Result

/**
 * Callers run any dallatix source the same way through execute.
 */
interface DallatixUseCase {
    suspend fun execute(): Result<Dallatix>
}
