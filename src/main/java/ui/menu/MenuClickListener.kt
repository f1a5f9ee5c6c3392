/*
 * Maps a fixed integer click id, set when the listener is created, to one menu action. The actions
 * are opening the app description with arguments, handing a link to the fragment's showMessage,
 * reporting analytics events and navigating, or switching the selected page type. The clicked view
 * plays no part; the id alone picks the branch. Any id outside 0–16, including negative ones,
 * falls to the last branch, which routes to profile settings or to login depending on the view
 * model's isEnabled flag.
 */
package ui.menu

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.util.AndroidUtils
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment
import app.navigation.NavControllers
import app.di.KoinHelper
import menucontainer.collectMenuState

class MenuClickListener(private val fragment: MenuFragment, private val clickId: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Ids 1–8 hand a link straight to showMessage, while 14–16 first report contact events and
        // then hand a link to showMessage.
        when (clickId) {
            0 -> {
                val navController = NavControllers.findNavController(fragment)
                // The keys title and description are the argument names passed to the description
                // destination; getString reads the fragment's resources, so the fragment must be
                // attached when clicked.
                val params = bundleOf(
                    "title" to fragment.getString(R.string.app_title),
                    "description" to fragment.getString(R.string.app_description)
                )
                KoinHelper.navigateWithArgs(navController, R.id.fromMenuToDetailAppDescriptionFragment, params)
            }
            1 -> fragment.showMessage("https://www.instagram.com/newsportal/")
            2 -> fragment.showMessage("https://www.facebook.com/newsportal/")
            3 -> fragment.showMessage("https://www.youtube.com/channel/UC0000000000000000000000")
            4 -> fragment.showMessage("https://vk.com/newsportal")
            5 -> fragment.showMessage("https://twitter.com/newsportal")
            6 -> fragment.showMessage("https://whatsapp.com/channel/0000000000000000000000")
            7 -> fragment.showMessage("https://www.tiktok.com/@newsportal?lang=ru-RU")
            8 -> fragment.showMessage("https://telegram.me/newsportal")
            9 -> {
                // If cities are already cached, the city screen opens at once; otherwise this
                // click only starts the fetch and does not navigate by itself.
                if (fragment.menuViewModel.cityList.list.isNotEmpty())
                    KoinHelper.navigateTo(NavControllers.findNavController(fragment), R.id.fromMenuToCityContainerFragment)
                else {
                    // Loads the city list while it is still empty
                    val menuViewModel = fragment.menuViewModel
                    if (menuViewModel.cityList.list.isEmpty())
                        // The collection runs in the view model's scope, so it outlives this click
                        // and is cancelled only when the view model is cleared.
                        menuViewModel.viewModelScope.launch { menuViewModel.collectMenuState() }
                }
            }
            10 -> {
                AndroidUtils.reportEvent("menu_special_project_clicked")
                KoinHelper.navigateTo(NavControllers.findNavController(fragment), R.id.fromMenuToSpecialProjectFragment)
            }
            11 -> {
                AndroidUtils.reportEvent("menu_press_clicked")
                AndroidUtils.reportEvent("menu_press_release_clicked")
                KoinHelper.navigateTo(NavControllers.findNavController(fragment), R.id.fromMenuToPressReleaseFragment)
            }
            12 -> {
                AndroidUtils.reportEvent("menu_vacancy_clicked")
                KoinHelper.navigateTo(NavControllers.findNavController(fragment), R.id.fromMenuToVacancyFragment)
            }
            13 -> {
                AndroidUtils.reportEvent("menu_articles_clicked")
                // Articles switch the view model's selected page instead of navigating to a
                // destination.
                fragment.viewModel.selectPage(PageType.Articles)
            }
            14 -> {
                AndroidUtils.reportEvent("menu_ads_clicked")
                AndroidUtils.reportEvent("menu_contacts_clicked")
                fragment.showMessage("https://api.whatsapp.com/send?phone=+70000000001")
            }
            15 -> {
                AndroidUtils.reportEvent("menu_contacts_clicked")
                fragment.showMessage("https://api.whatsapp.com/send?phone=+70000000002")
            }
            16 -> {
                AndroidUtils.reportEvent("menu_contacts_clicked")
                fragment.showMessage("https://api.whatsapp.com/send?phone=+70000000001")
            }
            else -> {
                // isEnabled is set to true by UserProfileLoader once a user is loaded.
                if (fragment.viewModel.isEnabled)
                    KoinHelper.navigateTo(NavControllers.findNavController(fragment), R.id.fromMenuToProfileSettingsDetail)
                else
                    KoinHelper.navigateTo(NavControllers.findNavController(fragment), R.id.fromMenuToLoginFragment)
            }
        }
    }
}
