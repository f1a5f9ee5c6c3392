/*
 * Handles clicks on home screen controls by dispatching on a fixed clickAction code. Code 0 shows
 * a local notification through the fragment's view model, codes 1 and 2 navigate to search and to
 * profile notifications, and any other code opens settings.
 */
package app.home2

import android.view.View
import app.di.KoinHelper
import app.navigation.NavControllers
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.LocalNotificationsModel
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment

class HomeClickListener(val fragment: HomeFragment, val clickAction: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (clickAction) {
            0 -> {
                // A fixed sample item whose first number, 557351, matches the id at the end of its
                // article link.
                var model = LocalNotificationsModel(
                    557351,
                    "https://portal.example/icon/new_logo.png",
                    "https://portal.example/kazakhstan_news/komu-polojenyi-vyiplatyi-59-103-tyisyach-tenge-kazahstane-557351/",
                    "Portal.example",
                    "Кому положены выплаты от 59 до 103 тысяч тенге в Казахстане",
                    "https://static.portal.example/userdata/news/2024/news_557351/thumb_xn/photo_496704.jpeg",
                    "News", 0, false
                )
                fragment.homeViewModel.localNotifications.showNotification(model)
            }
            1 -> {
                KoinHelper.navigate(NavControllers.findNavController(fragment), R.id.searchFragment)
            }
            2 -> {
                KoinHelper.navigate(NavControllers.findNavController(fragment), R.id.profileNotificationsFragment)
            }
            else -> {
                KoinHelper.navigate(NavControllers.findNavController(fragment), R.id.settingsFragment)
            }
        }
    }

}
