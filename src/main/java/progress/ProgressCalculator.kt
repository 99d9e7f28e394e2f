package progress

import br.com.velrerix.domain.model.profile.ProfileFlow

/**
 * A section's completion in percent: the server sends its progress as the filled share (0 to 1).
 */
object ProgressCalculator {
    fun calculate(flow: ProfileFlow): Number = flow.progress * 100
}
