package maincontainer

import android.net.Uri
import android.util.Base64
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.yield
import kz.lorvenia.tengrinewskotlin.App
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.RateAppType
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment

/**
 * Opens the survey of the given type in the web view dialog.
 */
class RateAppCollector(private val fragment: MainContainerFragment) : suspend (RateAppType) -> Unit {
    override suspend fun invoke(type: RateAppType) {
        // Token is the UTF-8 bytes of defaultText in Base64 with NO_WRAP, so no line breaks enter
        // the URL: "abc" becomes "YWJj".
        val token = Base64.encodeToString(
            (App.current?.defaultText ?: "").toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
        val url = "https://portal.example/api3/user/survey/?id=${type.id}&remember_token=${Uri.encode(token)}"
        // The survey is asked for while a news page is being popped (its onDismiss): the sheet opens after that pop.
        yield()
        fragment.findNavController().navigate(
            R.id.action_global_webViewDialog,
            bundleOf("link" to url)
        )
    }
}
