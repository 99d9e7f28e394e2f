package br.com.velrerix.data.repository

import br.com.velrerix.models.CreditCard
import creditcard.CreditCardLocalDataSource
import mapper.ListMapper
import mapper.Mapper
import card.CreditCard2
import app.live.repository.CreditCardRepository

class CreditCardRepositoryImpl(
    private val creditCardTokenMapper: Mapper<CreditCard2, CreditCard>,
    private val cardBrandMapper: ListMapper<CreditCard, CreditCard2>
) : CreditCardRepository {
    /**
     * Reads from the local store on every call and maps the stored entries back to CreditCard2.
     */
    override suspend fun getCreditCards(groupId: Long) : List<CreditCard2> {
        return cardBrandMapper.map(CreditCardLocalDataSource.getCreditCards(groupId))
    }

    /**
     * The result is re-read from the store after the write, so callers get what was persisted
     * rather than their own input.
     */
    override suspend fun addCreditCard(groupId: Long, member : CreditCard2) : List<CreditCard2>{
        CreditCardLocalDataSource.addCreditCard(groupId,creditCardTokenMapper.map(member))
        return this.getCreditCards(groupId)
    }
    /**
     * Takes the card with that id off the store first (updateCreditCardRole removes it) and then
     * returns the re-read list, so the returned list no longer holds it.
     */
    override suspend fun removeCreditCard(groupId: Long, role : Int) : List<CreditCard2>{
        CreditCardLocalDataSource.updateCreditCardRole(groupId,role)
        return this.getCreditCards(groupId)
    }
}
