/*
 * Handles a network result that carries user data. When the status ordinal is 0 and data is
 * present, it reports the user's name to AppMetrica as a profile attribute. It then marks the view
 * model's settings as authorized and stores and saves the user there.
 */
package app.home

import app.core.NetworkResult
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.UserProfile
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity

class UserProfileUpdater(private val activity: MainActivity) {

    suspend fun invokeSuspend(value: NetworkResult<*>) {
        if (value.status.ordinal == 0) {
            val userData = value.data

            if (userData != null) {
                val updated = activity.viewModel
                val profileModel = userData as UserDataModel
                val builder = UserProfile.newBuilder()
                // Uses the name, or the id when the name is null. If both are null, the attribute
                // value becomes the text null.
                val buildResult = builder.apply(
                    Attribute.name().withValue(
                        (profileModel.name ?: profileModel.id).toString()
                    )
                ).build()
                AppMetrica.reportUserProfile(buildResult)

                val settings = updated.settings
                settings.isAuthorized = true
                settings.userData = profileModel
                settings.saveUserData(profileModel)
            }
        }
    }

}
