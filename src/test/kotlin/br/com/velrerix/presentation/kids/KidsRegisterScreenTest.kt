/*
 * Drives kid registration and guardian management through KidsScreen and then reads what
 * StandInServer stored for kid 1 and for the new kid. openGuardians reaches the guardians list
 * through the icon-only button after the detail's guardians label. The photo step answers two
 * activities in turn: the gallery pick with a PNG written to the cache directory, then the UCrop
 * activity, which is built for real so that its own result can be returned. Invalid input is
 * checked by field error marks and by the server's data staying unchanged.
 */
package br.com.velrerix.presentation.kids

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** Registering a kid and managing its guardians, driven from the kids home against the stand-in server. */
@RunWith(AppTestRunner::class)
class KidsRegisterScreenTest {
    private val server get() = StandInServer.shared()

    @Before
    fun signIn() = signInSeedUser()

    /**
     * The names of kid 1's guardians, in the order the server stores them.
     */
    private fun relatives() = server.find("kids", 1)!!["relatives"].asJsonArray.map { it.asJsonObject["full_name"].asString }

    /** The kids home, then Lucas's guardians through the detail's guardians button (an icon with no text). */
    private fun openGuardians(screen: KidsScreen) {
        screen.waitFor("Lucas Souza")
        screen.tap("Lucas Souza")
        screen.waitFor("Pedro Souza")
        // The first clickable node after the label is the icon button that opens the guardians.
        screen.tapButtonAfter("Responsáveis")
        screen.waitFor("Responsáveis de Lucas")
    }

    @Test
    @Config(qualifiers = "h1200dp") // the whole first step in sight, drop-downs included
    fun registersAKidAfterTheTermAndTheKidIsListed() {
        val screen = KidsScreen()
        screen.waitFor("Lucas Souza")
        screen.homeAction("Cadastrar criança")
        screen.waitFor("Titulares")
        // The term is scrolled to its button before the tap; tap looks the button up among the
        // nodes currently in the semantics tree.
        screen.scrollTo("Aceitar")
        screen.tap("Aceitar")
        screen.waitFor("Nome completo")
        // Nothing filled: the form stays on its first step.
        screen.tap("Próximo")
        // Both the step counter and the name field's error mark show the form refused to move on.
        assertTrue(screen.shows("Etapa 1 de 2") && screen.hasError("Nome completo"))

        screen.type("Nome completo", "Ana Souza")
        // The field takes digits only: 01052020 is read as day 01, month 05, year 2020 and stored
        // below as 2020-05-01.
        screen.type("dd/mm/aaaa", "01052020")
        screen.choose("Selecione", "Feminino")
        screen.choose("Parentesco com a criança", "Mãe")
        // A photo from the gallery, cropped square.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        screen.tap("Enviar foto")
        screen.tap("Escolher da galeria")
        val activity = shadowOf(screen.activity)
        // The gallery is the next activity started for a result, and it is answered with the
        // file's Uri.
        val gallery = activity.nextStartedActivityForResult
        // A 64 by 48 PNG written to the cache directory serves as the picked image.
        val picked = File(screen.activity.cacheDir, "picked.png").apply { outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        activity.receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The crop stand-in answers by itself.
        val crop = activity.nextStartedActivityForResult
        // UCropActivity is built and set up with the app's crop Intent, and the result code and
        // Intent it records are fed back to the kids screen.
        val cropper = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get())
        activity.receiveResult(crop.intent, cropper.resultCode, cropper.resultIntent)
        screen.tap("Próximo")
        screen.waitFor("Etapa 2 de 2")
        screen.tap("Salvar")
        screen.waitFor("Criança cadastrada!")
        screen.tap("Finalizar")
        screen.waitFor("Ana Souza")
        val ana = server.collection("kids").last().asJsonObject
        assertEquals(listOf("Ana Souza", "2020-05-01", "F"), listOf("full_name", "birthday", "gender").map { ana[it].asString })
        // The photo path ends in media/kid/2.jpg, matching the new kid being the second in the
        // collection.
        assertTrue(ana["photo"].asString.endsWith("media/kid/2.jpg"))
    }

    @Test
    fun theDetailCallsAGuardianAndTheMainGuardianUnlinksAnother() {
        val screen = KidsScreen()
        screen.waitFor("Lucas Souza")
        screen.tap("Lucas Souza")
        screen.waitFor("Pedro Souza")
        // Pedro's phone button dials his number.
        screen.tapButtonAfter("Pedro Souza")
        val dial = shadowOf(screen.activity).nextStartedActivity
        // Action and number are compared as one pair: a dial Intent with the country code 55 in
        // front of the number.
        assertEquals(Intent.ACTION_DIAL to "tel:+5511912345678", dial.action to dial.dataString)

        screen.tapButtonAfter("Responsáveis")
        screen.waitFor("Responsáveis de Lucas")
        // Maria is the main guardian: only Pedro has the unlink button.
        assertEquals(1, screen.texts().count { it == "Icon" })
        screen.tap("Icon")
        screen.waitFor("Deseja desvincular este responsável da criança?")
        screen.tap("Desvincular")
        // The server is polled until only the main guardian remains linked.
        screen.waitUntil { relatives() == listOf("Maria Souza") }
        screen.waitFor("Lucas Souza")
    }

    @Test
    fun addsAGuardianOnceTheCpfIsValid() {
        val screen = KidsScreen()
        openGuardians(screen)
        screen.tap("Adicionar responsável")
        screen.waitFor("Novo responsável")
        screen.type("Nome completo", "Rita Lima")
        screen.choose("Parentesco com a criança", "Avô/Avó")
        // This number has a wrong check digit; the one typed later differs only in its last two
        // digits.
        screen.type("CPF", "11144477700")
        screen.type("E-mail", "rita@example.com")
        screen.type("Celular", "11955554444")
        // A wrong check digit: the CPF field is marked and nothing is sent.
        screen.tap("Salvar")
        assertTrue(screen.hasError("CPF"))
        assertFalse(screen.hasError("Nome completo"))
        // Still two guardians: nothing reached the server.
        assertEquals(2, relatives().size)

        screen.type("CPF", "11144477735")
        screen.tap("Salvar")
        screen.waitUntil { relatives().size == 3 }
        screen.waitFor("Lucas Souza")
        val rita = server.find("kids", 1)!!["relatives"].asJsonArray.last().asJsonObject
        // The stored phone gains 55 in front of the typed 11955554444.
        assertEquals(listOf("Rita Lima", "5511955554444"), listOf(rita["full_name"].asString, rita["cellphone"].asString))
    }

    @Test
    fun editsAGuardianAndMakesHimTheMainOne() {
        val screen = KidsScreen()
        openGuardians(screen)
        screen.tap("Pedro Souza")
        screen.waitFor("Editar responsável")
        screen.type("E-mail", "pedro@example.com")
        // Becoming the main guardian asks for a confirmation first.
        screen.check("Responsável principal?")
        screen.waitFor("Tornar este o responsável principal da criança?")
        screen.tap("Confirmar")
        screen.tap("Salvar")
        // A lambda, so each call reads the server again and sees the guardian as last saved.
        val pedro = { server.find("kids", 1)!!["relatives"].asJsonArray.map { it.asJsonObject }.first { it["full_name"].asString == "Pedro Souza" } }
        // The flag is polled because the save answers on another thread, and the e-mail is checked
        // only once it is set.
        screen.waitUntil { pedro()["is_main_guardian"].asBoolean }
        assertEquals("pedro@example.com", pedro()["email"].asString)
        screen.waitFor("Lucas Souza")
    }
}
