/*
 * Runs a two-step phone sign-up: the user types a masked phone number, and a button sends it
 * through sendSms. The success callback switches the screen to a code field, and typing its fourth
 * character triggers verifySmsCode. Both requests run on the IO dispatcher through inherited
 * helpers, using the apiManager created in onCreate, and their callbacks update the views on the
 * UI thread. isCodeSent records which step is shown. The cancel button, and system back through
 * it, either return from the code step to the phone step or leave the screen for home. After
 * verification, the back stack pops to home and the activity's profile() is called.
 */
package ru.solterio.ralravia.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.view.isGone
import androidx.navigation.fragment.findNavController
import api.ApiManager
import com.google.android.material.textfield.TextInputEditText
import io.appmetrica.analytics.AppMetrica
import json.JsonDataAdapter
import json.JsonTypeAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.ralravia.R
import ru.solterio.ralravia.activities.MainActivity
import com.redmadrobot.inputmask.MaskedTextChangedListener
import ui.RegistrationBaseFragment
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy

class RegistrationFragment : RegistrationBaseFragment() {

    /**
     * Set in onCreate by casting the host activity, so any other host throws there. It is used to
     * call profile() after verification.
     */
    private lateinit var parent: MainActivity

    private val typeAdapter=JsonDataAdapter(1)
    private val holder=JsonTypeAdapter(0)
    private val typeAdapterData=JsonDataAdapter(0)
    private val argParam1 = "param1"
    private val argParam2 = "param2"



    //data
    var fullName: String = ""
    /**
     * Filled from the phone field in zero() just before sendSms. It holds the masked text with its
     * spaces, brackets and dashes, for example "+7 (123) 456-78-90".
     */
    var phoneNumber : String= ""
    /**
     * Cleared when cancel leaves the code step.
     */
    var smsCode: String = ""

    var token: String=""

    /**
     * Set true by the sendSms callback and false by cancel. Cancel uses it to choose between going
     * back to the phone step and leaving for home.
     */
    private var isCodeSent: Boolean = false

    /**
     * Created in onCreate, which runs before onViewCreated, so it exists before any button can
     * start a request.
     */
    lateinit var apiManager: ApiManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.parent = requireActivity() as MainActivity
        arguments?.let {
            it.getString(argParam1)
            it.getString(argParam2)
        }
        apiManager = ApiManager(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val input_phone_field = requireView().findViewById<TextInputEditText>(R.id.input_phone_field)

        // The primary mask gives 18 characters: "+7", a space, three digits in brackets, a space,
        // then 3, 2 and 2 digits joined by dashes. The alternative mask starting with 8 gives 17.
        // The CAPACITY strategy picks the mask that fits the typed text.
        val formatWatcher=MaskedTextChangedListener("+7 ([000]) [000]-[00]-[00]", arrayListOf(
            "8 ([000]) [000]-[00]-[00]"
        ), emptyList(), AffinityCalculationStrategy.CAPACITY, true, false, input_phone_field, null, null)

        // The same listener also receives focus changes of the field.
        input_phone_field.apply {
            this.addTextChangedListener(formatWatcher)
            this.onFocusChangeListener=formatWatcher
        }

        // Starting state: both buttons are not clickable and the code field is disabled.
        requireView().findViewById<Button>(R.id.bt_send_again).isClickable = false
        requireView().findViewById<Button>(R.id.bt_enter_reg).isClickable = false
        requireView().findViewById<TextInputEditText>(R.id.input_sms_field).isEnabled=false
        requireView().findViewById<TextInputEditText>(R.id.input_sms_field).isClickable=false
        requireView().findViewById<ScrollView>(R.id.reg_scroll_view).isFocusable=false


        val sms_field: TextView = requireView().findViewById<TextInputEditText>(R.id.input_sms_field)
        sms_field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {

                // Runs on every edit but acts only at exactly four characters. Deleting a digit
                // and typing it again sends the code again.
                if (requireView().findViewById<TextInputEditText>(R.id.input_sms_field).text?.length == 4) {

                    val code =  requireView().findViewById<TextInputEditText>(R.id.input_sms_field).text.toString()
                    val prefs = activity?.getSharedPreferences(
                        "TENGRI", Context.MODE_PRIVATE)
                    // If no token is stored, an empty one is sent, as sendSms does.
                    val token = prefs?.getString("token", null).orEmpty()

                    // The callback's argument is not read, so any call is handled as success.
                    val verifyCodeAction = { _: String ->

                        activity?.runOnUiThread {
                            // Pops down to homeFragment and keeps it, so home is on top before
                            // profile() runs.
                            findNavController().popBackStack(R.id.homeFragment, false)
                            parent.profile()
                            Toast.makeText(
                                context,
                                "Вы зарегистрированы",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Like the send request, this runs in a new scope that is not tied to the
                    // fragment.
                    CoroutineScope(Dispatchers.IO).launch {
                        verifySmsCode(code, token, apiManager, verifyCodeAction)
                    }

                }
            }
        })

        val phone_field: TextView = input_phone_field
        phone_field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // 18 is the full length of the +7 mask. The buttons get full opacity only at that
                // length and are dimmed otherwise.
                val alpha = if (input_phone_field.text?.length == 18) {
                    1f
                } else {
                    0.4f
                }
                requireView().findViewById<Button>(R.id.bt_send_again).alpha = alpha

                // The buttons become usable after any edit, whatever the length. zero() does the
                // length check.
                requireView().findViewById<Button>(R.id.bt_send_again).isEnabled = true
                requireView().findViewById<Button>(R.id.bt_enter_reg).isClickable = true
                requireView().findViewById<Button>(R.id.bt_enter_reg).alpha = alpha
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.input_phone_field).requestFocus()

        val view = activity?.currentFocus
        // The cast needs an attached activity: if activity is null, casting that null to
        // InputMethodManager throws.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)

        // Back on the name field leaves the screen from the phone step. From the code step it
        // hides the code field and restores the phone-step texts and focus, leaving isCodeSent
        // unchanged.
        requireView().findViewById<TextInputEditText>(R.id.input_name_field).setOnKeyListener { v, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.action == KeyEvent.ACTION_UP) {

                val inputSms = requireView().findViewById<TextInputEditText>(R.id.input_sms_field)
                if (inputSms.isGone) {
                    findNavController().popBackStack()
                } else {
                    inputSms.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.info_text).text = "Для регистрации просто введите имя и номер телефона. На данный номер телефона будет отправлено смс с цифровым кодом, подтверждающим анкету. Если вы уже были зарегистрированы, вам не нужно вводить имя - просто введите номер телефона:"
                    requireView().findViewById<TextView>(R.id.bt_send_again).text = "Отправить код еще раз"
                    requireView().findViewById<TextView>(R.id.bt_enter_reg).text = "Регистрация"
                    requireView().findViewById<TextInputEditText>(R.id.input_phone_field).requestFocus()
                    val view2 = activity?.currentFocus
                    val imm2 = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm2.showSoftInput(view2, InputMethodManager.SHOW_IMPLICIT)
                }
            }

            // Back is consumed here, so other handlers do not receive it; other keys pass on.
            keyCode == KeyEvent.KEYCODE_BACK
        }

        // Back on the phone field always leaves the screen, whatever the step.
        requireView().findViewById<TextInputEditText>(R.id.input_phone_field).setOnKeyListener { v, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.action == KeyEvent.ACTION_UP) {
                findNavController().popBackStack()
            }
            keyCode == KeyEvent.KEYCODE_BACK
        }

        // Returning to the phone step fully enables send-again, enables enter but keeps it dimmed,
        // makes the phone field editable again and hides the progress bar.
        requireView().findViewById<Button>(R.id.bt_cancel_reg).setOnClickListener {
            requireView().findViewById<ScrollView>(R.id.reg_scroll_view).isFocusable=false
            if (isCodeSent) {
                val inputSms = requireView().findViewById<TextInputEditText>(R.id.input_sms_field)
                inputSms.visibility = View.GONE
                isCodeSent = false

                requireView().findViewById<TextView>(R.id.info_text).text = "На данный номер телефона будет отправлено смс с цифровым кодом, подтверждающим анкету. Если вы уже были зарегистрированы, достаточно только ввести номер телефона"
                requireView().findViewById<TextView>(R.id.bt_send_again).text = "Отправить код еще раз"
                requireView().findViewById<TextView>(R.id.bt_enter_reg).text = "Регистрация"

                requireView().findViewById<Button>(R.id.bt_send_again).apply {
                    isEnabled = true
                    isClickable = true
                    alpha = 1f
                }

                smsCode=""

                requireView().findViewById<Button>(R.id.bt_enter_reg).apply {
                    isEnabled = true
                    isClickable = true
                    alpha = 0.4f
                }

                requireView().findViewById<TextInputEditText>(R.id.input_phone_field).isEnabled = true
                requireView().findViewById<TextInputEditText>(R.id.input_phone_field).isClickable = true
                requireView().findViewById<ProgressBar>(R.id.progress_bar_loading).visibility =
                    View.GONE
            } else {
                findNavController().navigate(R.id.action_global_homeFragment)
            }

        }


        // Tied to the fragment's lifecycle, and performClick makes system back act exactly like
        // the cancel button.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireView().findViewById<Button>(R.id.bt_cancel_reg).performClick()
        }

        println("user_token")

        // Local function shared by both buttons: it checks the length, locks the phone field,
        // shows progress and sends the request. For example, "+7 (123) 456-78" has 15 characters,
        // below 18, so only the toast is shown.
        fun zero(){

            // Anything shorter than the full mask (18 characters, or 17 for the mask starting
            // with 8) is rejected before any request is made.
            if (input_phone_field.text!!.length < (if (input_phone_field.text!!.startsWith("8")) 17 else 18)) {
                Toast.makeText(
                    context,
                    "Вы ввели неверный номер телефона",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // A fixed value passed as the second argument of sendSms.
            val parent_request = "xd"

            phoneNumber = input_phone_field.text.toString()

            // Locked so the number cannot change while the request runs. Cancel unlocks it.
            requireView().findViewById<TextInputEditText>(R.id.input_phone_field).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.input_phone_field).isClickable = false

            requireView().findViewById<ProgressBar>(R.id.progress_bar_loading).visibility = View.VISIBLE

            // Acts only if the fragment is visible when the response arrives, and then moves the
            // UI to the code step. The string it receives is not read.
            val registerAction = { error: String ->
                if (this.isVisible) {
                    activity?.runOnUiThread {
                        Toast.makeText(
                            context,
                            "Вы зарегистрированы, введите смс",
                            Toast.LENGTH_SHORT
                        ).show()


                        requireView().findViewById<TextInputEditText>(R.id.input_sms_field).visibility =
                            View.VISIBLE
                        isCodeSent = true

                        requireView().findViewById<ProgressBar>(R.id.progress_bar_loading).visibility =
                            View.GONE

                        // Both buttons are disabled in the code step, because the code is applied
                        // by typing four characters. Cancel restores them.
                        requireView().findViewById<Button>(R.id.bt_send_again).apply {
                            isEnabled = false
                            isClickable = false
                            alpha = 0.4f
                        }
                        requireView().findViewById<Button>(R.id.bt_enter_reg).apply {
                            isEnabled = false
                            isClickable = false
                            alpha = 0.4f
                        }

                        requireView().findViewById<TextView>(R.id.info_text).text = "На данный номер телефона выслан цифровой код подтверждения."

                        requireView().findViewById<TextView>(R.id.bt_enter_reg).text = "Применить код"
                        requireView().findViewById<TextView>(R.id.bt_send_again).text = "Применить код еще раз"

                        // Focus moves to the code field so that the keyboard opens there.
                        requireView().findViewById<TextInputEditText>(R.id.input_sms_field).requestFocus()
                        val view2 = activity?.currentFocus
                        val imm2 =
                            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm2.showSoftInput(view2, InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            }

            // Started in a fresh scope on the IO dispatcher. The phone field stays locked until
            // this callback runs or cancel is pressed.
            CoroutineScope(Dispatchers.IO).launch {
                sendSms(phoneNumber, parent_request, apiManager, registerAction)
            }

        }
        requireView().findViewById<Button>(R.id.bt_enter_reg).setOnClickListener {zero()}

        requireView().findViewById<Button>(R.id.bt_send_again).setOnClickListener { zero() }

        // Reports the event each time the view is created.
        val analytics = AppMetrica.reportEvent("registration_opened")
    }

    companion object {
        const val ZERO = 0
    }
}
