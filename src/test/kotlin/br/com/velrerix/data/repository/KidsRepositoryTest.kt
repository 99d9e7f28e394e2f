/*
 * Runs the kids and guardians use cases through Koin against StandInServer. Before each test,
 * KidsTesting.signIn signs in a guardian, so every call acts as that member. The tests read a page
 * of kids, create and edit a kid, and add, edit, promote and unlink a guardian. The server's
 * refusals come back as retrofit HttpException, which the tests catch with runCatching. One test
 * checks results in the server's stored records through StandInServer.shared().find, not through a
 * use case.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Gender
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.Kinship
import br.com.velrerix.domain.usecase.kids.CreateKidUseCase
import br.com.velrerix.domain.usecase.kids.GetKidUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsPageUseCase
import br.com.velrerix.domain.usecase.kids.UpdateKidUseCase
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.KidsTesting
import guardian.GetKidsGuardiansUseCase
import guardian.KidsGuardiansFormOptionsUseCase
import guardian.KidsGuardiansRepository
import guardian.SaveKidsGuardianUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import retrofit2.HttpException
import stubs.server.StandInServer

/** The kids use cases as the screens call them, through the app's Koin modules, against the stand-in server. */
@RunWith(AppTestRunner::class)
class KidsRepositoryTest {
    private val koin get() = GlobalContext.get()

    @Before
    fun signIn() = KidsTesting.signIn()

    @Test
    fun listsTheGuardiansKidsWithTheirGuardiansAndHistory() = runBlocking {
        // The flow's page is nullable, hence the !!.
        val page = koin.get<GetKidsPageUseCase>().execute(20, 0).first()!!
        val kid = page.items.single()
        assertEquals("Lucas Souza", kid.fullName)
        assertEquals(Gender.MALE, kid.gender)
        // The main guardian comes first; isThisMemberActualUser is true for the signed-in member
        // and null, not false, for the other.
        assertEquals(listOf(true, false), kid.relatives!!.map { it.isMain })
        assertEquals(listOf(true, null), kid.relatives!!.map { it.isThisMemberActualUser })
        assertEquals(Kinship.FATHER, kid.relatives!![1].kinship)
        // The check-out time keeps the server's string form and is not parsed.
        assertEquals("2026-12-06T11:02:00", kid.classroomHistory!!.single().checkOut!!.validatedDatetime)
        assertEquals(1L, page.pageInfo.totalCount)
    }

    @Test
    fun createsAndEditsAKidWhoseFirstGuardianIsTheMainOne() = runBlocking {
        val me = Guardian(fullName = "Maria Souza", cpf = "52998224725", kinship = Kinship.MOTHER, isThisMemberActualUser = true)
        // The new kid's only guardian is made the main one even though isMain was not set.
        val created = koin.get<CreateKidUseCase>().execute(Kid(fullName = "Ana Souza", birthdate = "2020-05-01", gender = Gender.FEMALE, relatives = listOf(me))).first()
        assertEquals(true, created.relatives!!.single().isMain)

        // The update sends a copy with only the nickname changed; GetKidUseCase then reads it
        // back, and the page now holds two kids.
        koin.get<UpdateKidUseCase>().execute(created.copy(nickname = "Aninha")).first()
        assertEquals("Aninha", koin.get<GetKidUseCase>().execute(created.id).first().nickname)
        assertEquals(2, koin.get<GetKidsPageUseCase>().execute(20, 0).first()!!.items.size)
    }

    @Test
    fun addsEditsPromotesAndUnlinksAGuardian() = runBlocking {
        // Adds a guardian to kid 1 through the repository directly, not through a use case.
        val added = koin.get<KidsGuardiansRepository>().create(1, Guardian(fullName = "Rita Lima", kinship = Kinship.GRANDPARENT, cpf = "11144477735")).first()
        val edited = koin.get<SaveKidsGuardianUseCase>().update(added.copy(email = "rita@example.com")).first()
        assertEquals("rita@example.com", edited.email)
        // The CPF is a user's, so the guardian is linked as a member.
        assertEquals("/api/v1/member/2/", edited.member?.resourceUri)

        // Makes the new guardian main for kid 1, after which the guardian who was main before
        // reads isMain false.
        koin.get<KidsGuardiansFormOptionsUseCase>().defineMain(edited, 1).first()
        val maria = koin.get<GetKidUseCase>().execute(1).first().relatives!!.first()
        assertEquals(false, maria.isMain)

        // Unlinking works now that this guardian is no longer main, which leaves the other two in
        // the server's record for kid 1.
        koin.get<GetKidsGuardiansUseCase>().remove(maria, 1).first()
        assertEquals(listOf("Pedro Souza", "Rita Lima"), StandInServer.shared().find("kids", 1)!!["relatives"].asJsonArray.map { it.asJsonObject["full_name"].asString })
    }

    @Test
    fun theMainGuardianCannotBeUnlinkedNorAKidSavedWithoutAName() = runBlocking {
        val main = koin.get<GetKidUseCase>().execute(1).first().relatives!!.first()
        val unlink = runCatching { koin.get<GetKidsGuardiansUseCase>().remove(main, 1).first() }
        // Unlinking the main guardian is refused with status 400.
        assertTrue((unlink.exceptionOrNull() as HttpException).code() == 400)
        // A full name of only a space is refused by the server.
        val noName = runCatching { koin.get<CreateKidUseCase>().execute(Kid(fullName = " ")).first() }
        assertTrue(noName.exceptionOrNull() is HttpException)
    }
}
