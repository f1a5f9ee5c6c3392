package ui.menu

import android.view.View
import com.google.android.gms.internal.measurement.k1_2
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment

class UserProfileLoader(val fragment: MenuFragment) {

    suspend fun load(user: UserDataModel?) {
        // A null user means guest mode. Otherwise the menu is marked authorized and the profile
        // block replaces the login button.
        if (user != null) {
            fragment.viewModel.isAuthorized = true
            fragment.binding.run {
                // A missing name shows "-", and a missing rating sets the title to null, leaving
                // it empty.
                captionText.text = user.name ?: "-"
                titleText.text =
                    user.statistics?.rating?.let { k1_2.z(it) }
                profileLayout.visibility = View.VISIBLE
                enterAccountBtn.visibility = View.GONE
                k1_2.p(
                    avatar,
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
