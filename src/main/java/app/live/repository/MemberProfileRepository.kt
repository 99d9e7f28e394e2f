package app.live.repository

import app.memberprofile.Contestation
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.member_profile.MemberProfile
import java.util.HashMap

interface MemberProfileRepository {
    /**
     * The profile inside Result may be null.
     */
    suspend fun getMemberProfile(memberId: String): Result<MemberProfile?>

    /**
     * Fields go as a map of nullable keys to nullable values.
     */
    suspend fun updateMemberProfile(memberId: String, fields: HashMap<String?, Any?>): Result<Unit>

    suspend fun saveMemberProfileData(data: Contestation): Result<Contestation>
}
