package app.live.repository

import contestation.Contestation
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.member_profile.MemberProfile
import java.util.HashMap

interface MemberProfileRepository {
    suspend fun getMemberProfile(memberId: String): Result<MemberProfile>

    /**
     * Fields go as a map of field names to nullable values.
     */
    suspend fun updateMemberProfile(memberId: String, fields: HashMap<String, Any?>): Result<Unit>

    suspend fun saveMemberProfileData(data: Contestation): Result<Contestation>
}
