/*
 * Signs in from the menu, then goes from the profile to the edit screen, picks the third avatar
 * and a new name, and saves. It then checks that ProfileFragment, the app's UserDataViewModel and
 * the server's record all hold the new values. Unlike the classes that use a class rule, this one
 * starts the server before each test and stops it after, through SignInTest. stubUser reads the
 * server's record back as raw JSON by posting the app's token to the user data endpoint.
 */
package kz.lorvenia.tengrinewskotlin

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.news.data.UserDataViewModel
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.openMenu
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.shown
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.signIn
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.edit_profile.EditProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** Editing the profile (profile header → EditProfileFragment): the stub's avatars, a new avatar and name. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditProfileTest {
    /**
     * A fresh server for each test keeps one test's sign-in from reaching the next.
     */
    @Before
    fun setUp() = SignInTest.startStub()

    @After
    fun tearDown() {
        // Teardown runs SignInTest.finish first, then stops Koin, then stops the server.
        SignInTest.finish()
        stopKoin()
        SignInTest.stopStub()
    }

    /** The stub's answer for the user with [token], as the app asks it (api3/user/data/). */
    private fun stubUser(token: String): String {
        val http = URL(SignInTest.stub.baseUrl() + "/api3/user/data/").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        // doOutput must be set before the request body can be written.
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        // The body is written before inputStream is read; reading the input is what sends the
        // request and waits for the answer.
        http.outputStream.use { it.write("{\"remember_token\":\"$token\"}".toByteArray()) }
        // The response is decoded with the platform's default charset.
        return http.inputStream.use { String(it.readBytes()) }
    }

    @Test
    fun pickingAnAvatarAndANameUpdatesTheStubAndTheProfile() {
        val activity = openMenu()
        signIn(activity, "Айдар Сериков", "7011234567")
        activity.shown<MenuFragment>()!!.binding.tvSubBottomBar.performClick()
        Screens.runUntil { activity.shown<ProfileFragment>()?.binding?.nameText?.text?.isNotEmpty() == true }
        activity.shown<ProfileFragment>()!!.binding.profileHeader.performClick()
        // The elvis binds tighter than >, so this is (count ?: 0) > 1, and a missing screen counts
        // as zero.
        Screens.runUntil { activity.shown<EditProfileFragment>()?.adapter?.itemCount ?: 0 > 1 }
        val edit = activity.shown<EditProfileFragment>()!!
        val avatars = edit.adapter.differ.currentList
        assertTrue(avatars.toString(), avatars.size > 1)
        Screens.runUntil { edit.binding.recyclerView.findViewHolderForAdapterPosition(2) != null }
        // Position 2 is the third avatar, matching avatars[2] in the checks below.
        edit.binding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        edit.binding.header.input.setText("Айдар Серикович")
        // Saving closes the edit screen, so its disappearance marks that the save went through.
        edit.binding.header.actionButton.performClick()
        Screens.runUntil { activity.shown<EditProfileFragment>() == null }
        // The profile shows the new name; the app's user and the stub hold the new avatar.
        val profile = activity.shown<ProfileFragment>()!!
        Screens.runUntil { profile.binding.nameText.text.toString() == "Айдар Серикович" }
        assertEquals("Айдар Серикович", profile.binding.nameText.text.toString())
        // The UserDataViewModel read from Koin's global context holds the chosen avatar.
        assertEquals(avatars[2], GlobalContext.get().get<UserDataViewModel>().userData!!.avatar)
        val token = GlobalContext.get().get<UserDataViewModel>().token
        // Querying with the app's own token reads back the record that this sign-in edited.
        val stored = stubUser(token)
        assertTrue(stored, "\"name\":\"Айдар Серикович\"" in stored)
        assertTrue(stored, "\"avatar\":\"${avatars[2]}\"" in stored)
    }
}
