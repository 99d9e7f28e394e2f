/*
 * Copies the code and automaticCheckIn flag of a check-in response into a CheckInResult, with no
 * conversion or defaults.
 */
package app.kids.mapper

import app.kids.CheckInResult
import mapper.Mapper
import br.com.velrerix.data.network.model.kids.CheckInResponse

class CheckInResponseToEntityMapper : Mapper<CheckInResponse, CheckInResult> {
    override fun map(input: CheckInResponse): CheckInResult {
        return CheckInResult(
            code = input.code,
            automaticCheckIn = input.automaticCheckIn
        )
    }
}
