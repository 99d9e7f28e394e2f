/*
 * Drives ProfileMenuActivity under Robolectric after signing in a seeded user. openMenu starts
 * HomeActivity, clicks its profile image and builds the menu from the intent that click recorded.
 * open then waits for the items recycler to fill and lays it out, so its rows exist as children.
 * The tests check the header texts, where a menu row and edit profile lead, the confirm-profile
 * dialog for an unconfirmed user, the gallery-then-crop photo change ending in a server update,
 * and the photo picker's state across recreation.
 */
package br.com.velrerix.presentation.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.pages.home.EventHomeActivity
import br.com.velrerix.presentation.profile.confirm_profile.ConfirmProfileFragment
import br.com.velrerix.presentation.profile.home.page.ProfileHomeActivity
import br.com.velrerix.presentation.profile.menu.ProfileMenuActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.yalantis.ucrop.UCropActivity
import stubs.server.StandInServer
import java.io.File

/** Profile menu: the user, the completion and the menu items; edit profile and an item open their screens. */
@RunWith(AppTestRunner::class)
class ProfileMenuActivityTest {
    /** Opens the profile menu as the user does: the photo on the home's first tab. */
    private fun open(): Pair<ProfileMenuActivity, RecyclerView> {
        // Goes through openMenu, so the menu starts from the intent the home screen fires rather
        // than one built here.
        val menu = openMenu().get()
        val items = menu.findViewById<RecyclerView>(R.id.menu_items_recycler_view)!!
        // The adapter fills asynchronously. Reading children before it has items would find none,
        // and a test's first() lookup would then throw.
        waitUntil { (items.adapter?.itemCount ?: 0) > 0 }
        // Robolectric does no layout pass by itself, so the recycler is measured and laid out by
        // hand. The 20000 px height is tall enough for every row to be bound as a child, which the
        // tests' child scan relies on.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        items.layout(0, 0, 1080, 20000)
        return menu to items
    }

    private fun openMenu(): ActivityController<ProfileMenuActivity> {
        // setup() takes the activity through create, start and resume, so the home's views exist
        // and can be clicked.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.home_image_profile)!!.performClick()
        // nextStartedActivity pops the intent the click recorded. If the click started nothing it
        // is null, and the menu is built without that intent's extras.
        return Robolectric.buildActivity(ProfileMenuActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    @Test
    fun showsTheUserAndOpensEditProfileAndAnItem() {
        // Signs in before open(), because the home and the menu read the session while they are
        // set up.
        signInSeedUser()
        val (menu, items) = open()
        assertEquals("Maria Souza", menu.findViewById<TextView>(R.id.user_name)!!.text.toString())
        assertEquals("Perfil 100% completo", menu.findViewById<TextView>(R.id.pendencies_label_title)!!.text.toString())

        // Finds the row by its localized title rather than by position, so reordering the menu
        // items does not break the test.
        val events = menu.getString(R.string.option_event)
        (0 until items.childCount).map { items.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.menu_item_title)!!.text.toString() == events }.performClick()
        // nextStartedActivity consumes the recorded intent, so the later check sees only the
        // intent started by edit profile.
        assertEquals(EventHomeActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)

        // The user's profile is confirmed, so edit profile opens the profile home.
        menu.findViewById<View>(R.id.edit_profile)!!.performClick()
        assertEquals(ProfileHomeActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnconfirmedProfileIsConfirmedFirst() {
        // Signs in a different seeded user, whose profile is not confirmed.
        signInSeedUser("joao.lima@example.com", "fe2024")
        val (menu, _) = open()
        menu.findViewById<View>(R.id.edit_profile)!!.performClick()
        // The dialog fragment is committed asynchronously. Idling the main looper lets the
        // transaction run before the lookup by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(menu.supportFragmentManager.findFragmentByTag("customDialog") is ConfirmProfileFragment)
        // No next intent means the confirm dialog replaces navigation instead of coming before it.
        assertEquals(null, shadowOf(menu).nextStartedActivity)
    }

    @Test
    fun changesThePhotoFromTheGalleryCroppedAndSent() {
        signInSeedUser()
        // Grants the storage permissions on the application's shadow beforehand, so the gallery
        // path does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (menu, _) = open()
        menu.findViewById<View>(R.id.profile_image)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The picker is the fragment tagged image_picker. requireView needs its view to exist, so
        // this line comes after the looper is idled.
        menu.supportFragmentManager.findFragmentByTag("image_picker")!!.requireView().findViewById<View>(R.id.gallery_button)!!.performClick()

        // The gallery answers a picture, then the crop stand-in, by itself, its square cut.
        val gallery = shadowOf(menu).nextStartedActivityForResult
        // Writes a real 64x48 PNG to the cache dir, so the crop screen gets a decodable,
        // non-square picture.
        val picked = File(menu.cacheDir, "picked.png").apply { outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Delivers the gallery's answer through the menu's result handling, which then starts the
        // crop activity read on the next line.
        shadowOf(menu).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(menu).nextStartedActivityForResult
        // Builds the crop activity from the menu's own intent. Its shadow records the result code
        // and intent it finished with, and those are passed back to the menu unchanged.
        val cropper = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get())
        shadowOf(menu).receiveResult(crop.intent, cropper.resultCode, cropper.resultIntent)

        // The upload is asynchronous, so the test waits for Material's snackbar text view to
        // appear in the decor view before reading it.
        waitUntil { menu.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Foto atualizada com sucesso.", menu.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString())
        // User 1 on the server must now hold a photo name ending in .jpg, although a PNG was
        // picked, so what was sent is the cropped output and not the picked file.
        assertTrue(StandInServer.shared().find("users", 1)!!["photo"].asString.endsWith(".jpg"))
    }

    @Test
    fun thePhotoPickerOpenWhenTheMenuIsRecreatedClosesAndOpensAgainOnATap() {
        signInSeedUser()
        // Keeps the controller instead of calling open(), because recreate() needs it.
        val controller = openMenu()
        controller.get().findViewById<View>(R.id.profile_image)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity as a configuration change does. The
        // returned menu is the new instance.
        val menu = controller.recreate().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The picker that was open before recreation must not come back with the new activity.
        assertNull(menu.supportFragmentManager.findFragmentByTag("image_picker"))

        menu.findViewById<View>(R.id.profile_image)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        menu.supportFragmentManager.findFragmentByTag("image_picker")!!.requireView().findViewById<View>(R.id.gallery_button)!!.performClick()
        // The reopened picker still starts the gallery for a result, so it works in the recreated
        // activity.
        assertTrue(shadowOf(menu).nextStartedActivityForResult != null)
    }
}
