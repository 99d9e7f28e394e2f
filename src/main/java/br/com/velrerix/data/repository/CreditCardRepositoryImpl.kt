package br.com.velrerix.data.repository

import br.com.velrerix.models.CreditCard
import creditcard.CreditCardLocalDataSource
import mapper.ListMapper
import mapper.Mapper
import payment.CreditCard2
import app.live.repository.GroupMemberRepository

class CreditCardRepositoryImpl(
    private val creditCardMapper: Mapper<CreditCard2, CreditCard>,
    private val creditCardDBMapper: ListMapper<CreditCard, CreditCard2>
) : GroupMemberRepository {
    /**
     * Reads from the local store on every call and maps the stored entries back to CreditCard2.
     */
    override suspend fun getGroupMembers(groupId: Long) : List<CreditCard2> {
        return creditCardDBMapper.map(CreditCardLocalDataSource.getCreditCards(groupId))
    }

    /**
     * The result is re-read from the store after the write, so callers get what was persisted
     * rather than their own input.
     */
    override suspend fun addGroupMember(groupId: Long, member : CreditCard2) : List<CreditCard2>{
        CreditCardLocalDataSource.addCreditCard(groupId,creditCardMapper.map(member))
        return this.getGroupMembers(groupId)
    }
    /**
     * Writes the role to the store first and then returns the re-read list, so the returned list
     * reflects that update.
     */
    override suspend fun getGroupMembersByRole(groupId: Long, role : Int) : List<CreditCard2>{
        CreditCardLocalDataSource.updateCreditCardRole(groupId,role)
        return this.getGroupMembers(groupId)
    }
}
