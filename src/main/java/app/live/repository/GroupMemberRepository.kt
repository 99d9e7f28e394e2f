package app.live.repository

import app.creditcard.CreditCard2

/**
 * Members are typed as CreditCard2 here; addGroupMember returns a member list.
 */
interface GroupMemberRepository {
    suspend fun getGroupMembers(groupId: Long): List<CreditCard2>

    suspend fun addGroupMember(groupId: Long, person: CreditCard2): List<CreditCard2>

    suspend fun getGroupMembersByRole(groupId: Long, role: Int): List<CreditCard2>
}
