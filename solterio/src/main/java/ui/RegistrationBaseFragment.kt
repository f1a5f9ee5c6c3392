package ui

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.Fragment
import api.ApiManager
import com.google.gson.JsonParser
import kz.ralravia.R

/**
 * The registration screen's base, written from its caller: the SMS sign-in. [sendSms] registers the name typed
 * (when one is) under the phone and asks for the code; [verifySmsCode] confirms it and keeps the `remember_token`
 * and the "registration" mark (the signed-in check) in the "TENGRI" settings. Each callback gets the answer's body.
 */
open class RegistrationBaseFragment : Fragment() {
    private val preferences get() = requireContext().getSharedPreferences("TENGRI", Context.MODE_PRIVATE)

    fun sendSms(phone: String, parentRequest: String, apiManager: ApiManager, onSent: (String) -> Any?) {
        val prefs = preferences
        val name = view?.findViewById<TextView>(R.id.input_name_field)?.text?.toString().orEmpty().trim()
        val request = {
            prefs.edit().putString("phoneNumber", phone).apply()
            apiManager.requestSms(phone, prefs.getString("token", null).orEmpty()) { onSent(it) }
        }
        if (name.isEmpty()) request() else apiManager.register(phone, name) {
            prefs.edit().putString("userName", name).apply()
            request()
        }
    }

    fun verifySmsCode(code: String, token: String, apiManager: ApiManager, onVerified: (String) -> Any?) {
        val prefs = preferences
        apiManager.confirmSms(code, token) { body ->
            val answer = JsonParser.parseString(body).asJsonObject
            if (answer.get("result")?.asBoolean == true) {
                prefs.edit().putString("token", answer.get("remember_token").asString).putString("registration", "true").apply()
                onVerified(body)
            }
        }
    }
}
