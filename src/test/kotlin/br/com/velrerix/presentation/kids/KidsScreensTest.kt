/*
 * Checks the kids home, its notifications, a kid's detail and the kid edit flow by driving
 * KidsScreen against the server's seed data. Each test starts signed in through the @Before and
 * waits for the seed kid's name, which marks that the home has loaded. Taps find their target by
 * any text a node carries, content descriptions included, so icon buttons are reached by their
 * descriptions.
 */
package br.com.velrerix.presentation.kids

import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The kids area's jobs, driven on the screens against the stand-in server. */
@RunWith(AppTestRunner::class)
class KidsScreensTest {
    @Before
    fun signIn() = signInSeedUser()

    @Test
    fun homeShowsTheGuardiansKidsAndItsActions() {
        val screen = KidsScreen()
        // The seed kid's name only shows once the home's list has loaded.
        screen.waitFor("Lucas Souza")
        // The toolbar and the action buttons: reservations, new kid, check-in and check-out.
        assertTrue(listOf("Kids", "7 anos", "Reservas", "Cadastrar criança", "Check-in", "Check-out").all { screen.shows(it) })
    }

    @Test
    fun theHomeBellOpensTheKidsNotificationsFromTheServer() {
        val screen = KidsScreen()
        screen.waitFor("Lucas Souza")
        // The bell is found by this text, which KidsScreen also matches against content
        // descriptions.
        screen.tap("Notificações")
        screen.waitFor("Passeio externo")
        assertTrue(screen.shows("Lanche especial") && screen.shows("Autorizado"))
        // "Sim" authorises what the notification asks.
        screen.tap("Sim")
        // A second "Autorizado" only shows after the screen reflects the answer.
        screen.waitUntil { screen.texts().count { it == "Autorizado" } == 2 }
    }

    @Test
    fun detailShowsRestrictionsGuardiansAndHistory() {
        val screen = KidsScreen()
        screen.waitFor("Lucas Souza")
        screen.tap("Lucas Souza")
        screen.waitFor("Pedro Souza")
        assertTrue(listOf("Restrições", "Amendoim", "Usa óculos", "Maria Souza", "Histórico do mês").all { screen.shows(it) })
    }

    @Test
    fun editsAKidAndTheDetailShowsTheChange() {
        val screen = KidsScreen()
        screen.waitFor("Lucas Souza")
        screen.tap("Lucas Souza")
        screen.waitFor("Pedro Souza")
        // Found through the same text matching, which includes content descriptions.
        screen.tap("Edit Kid")
        screen.waitFor("Etapa 1 de 2")
        screen.type("Nome completo", "Lucas Souza Lima")
        screen.tap("Próximo")
        screen.waitFor("Etapa 2 de 2")
        screen.tap("Salvar")
        screen.waitFor("Dados da criança atualizados!")
        screen.tap("Finalizar")
        // The home lists the kid under the edited name once the edit is saved.
        screen.waitFor("Lucas Souza Lima")
        screen.tap("Lucas Souza Lima")
        screen.waitFor("Pedro Souza")
        // The restrictions are still shown after the name edit.
        assertTrue(screen.shows("Amendoim"))
    }
}
