/*
 * Receives string results of JavaScript run in a page and stores them on the view model of the
 * given PageWebClient. The kind picks the parsing: 0 takes a quoted URL, 1 a JSON array of
 * strings, and any other value a JSON object. Every branch ignores a null result and the literal
 * text null.
 */
package app.webview

import android.webkit.ValueCallback
import com.google.gson.Gson
import kz.lorvenia.tengrinewskotlin.data.enums.WebViewAction
import org.json.JSONObject
import org.json.JSONTokener

class JsResultCallback(
    private val client: PageWebClient,
    private val kind: Int
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        when (kind) {
            // kind == 0
            0 -> {
                val viewModel = client.viewModel

                if (value != null && value != "null") {
                    // The result arrives JSON-encoded, so its quotes are stripped before the app
                    // marker is appended.
                    viewModel.webAnalyticsUrl = value.replace("\"", "") + "?app=android"
                    viewModel.postAction(WebViewAction.WebAnalytics)
                }

            }
            // kind == 1
            1 -> {
                val viewModel = client.viewModel

                if (value != null && value != "null") {
                    // An array text ["a"] arrives as "[\"a\"]". Dropping the first and last
                    // characters and every backslash leaves ["a"] for Gson. A malformed result is
                    // swallowed and leaves imageUrls as it was.
                    val removeBraces = value.substring(1, value.length - 1)
                    val replaceChars = removeBraces.replace("\\", "")
                    try {
                        val imagesResult = Gson().fromJson(replaceChars, Array<String>::class.java)
                        viewModel.imageUrls = imagesResult.toMutableList()

                    } catch (e: Exception) {
                    }
                }
            }
            //kind == 2
            else -> {
                val viewModel = client.viewModel

                if (value != null && value != "null" && value != "") {
                    // nextValue decodes the JSON string literal back to its raw text, which is
                    // then parsed as an object.
                    val replaceChars = JSONTokener(value).nextValue().toString()
                    viewModel.namesJson = JSONObject(replaceChars)
                }
            }
        }
    }
}
