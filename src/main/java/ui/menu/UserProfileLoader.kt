package ui.menu

import android.view.View
import app.core.formatCount
import app.core.loadAvatar
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment

class UserProfileLoader(val fragment: MenuFragment) {

    suspend fun load(user: UserDataModel?) {
        // A null user means guest mode. Otherwise the menu is marked signed in and the profile
        // block replaces the login button.
        if (user != null) {
            fragment.viewModel.isEnabled = true
            fragment.binding.run {
                // A missing name shows "-", and a missing rating sets the title to null, leaving
                // it empty.
                cardBigtext.text = user.name ?: "-"
                cardSmalltext.text =
                    user.statistics?.rating?.let { formatCount(it) }
                clExpand.visibility = View.VISIBLE
                btnImgText.visibility = View.GONE
                loadAvatar(
                    btnImage,
                    user.avatar ?: "https://news.example//img/comment_avatars/default.png",
                    user.name,
                    2132017474
                )
            }
        } else {
            fragment.showGuestState()
        }
    }
}
