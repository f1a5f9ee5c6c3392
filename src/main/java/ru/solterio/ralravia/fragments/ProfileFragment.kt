/*
 * Shows the user's profile screen: it fills the name, phone and background from the "TENGRI"
 * preferences, loads a grid of avatars from the server, and asks first-time users whether to
 * register. Avatar choices are observed from the adapter, shown with Glide and sent to the server.
 * Name edits go through saveProfile, which uploads them and saves them locally. A keyboard
 * listener clears the name field's focus when the keyboard closes; its registrations are kept in
 * fields so onDestroyView can remove them before the view goes away.
 */
package ru.solterio.ralravia.fragments

import adapters.AvatarAdapter

import keyboard.KeyboardLayoutListener
import keyboard.AutoActivityLifecycleCallback
import keyboard.SimpleUnregistrar

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import api.ApiManager

import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kz.ralravia.R

import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.activities.RegistrationActivity

/**
 * Hilt injects apiManager through the Hilt_ProfileFragment base, so it is ready by onViewCreated,
 * where every network call starts.
 */
@AndroidEntryPoint(Fragment::class)
class ProfileFragment : Hilt_ProfileFragment() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    private lateinit var parent: MainActivity
    private var prefs: SharedPreferences? = null
    /**
     * Only selectAvatar writes this, so -3 remains until an avatar is picked in this view.
     */
    private var selectedAvatarIndex = -3
    /**
     * Refilled in place on the UI thread by getAvatarsHandler; selectAvatar and the update call
     * index into it by adapter position.
     */
    private var avatarUrls: ArrayList<String> = ArrayList()
    /**
     * Holds the name last loaded from preferences or confirmed by the server, and saveProfile
     * compares against it to skip unchanged saves.
     */
    private var userName: String = ""

    @Inject
    lateinit var apiManager: ApiManager
    /**
     * Assigned in onViewCreated before getAvatars is launched, so the lateinit is always set when
     * the call runs.
     */
    private lateinit var getAvatarsHandler: (String) -> Unit
    private var viewModel: AvatarAdapter? = null
    /**
     * These three are set together by new() and cleared together in onDestroyView.
     */
    private var keyboardContentView: View? = null
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var keyboardLifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parent = (requireActivity() as MainActivity)
        prefs = requireContext().getSharedPreferences("TENGRI", Context.MODE_PRIVATE)

        // The adapter starts with the current, possibly empty, list, and getAvatarsHandler fills
        // it once the response arrives.
        viewModel = AvatarAdapter(avatarUrls)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.profile_avatars).let { it.layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 4); it.adapter = viewModel }

        val baseUrl = "https://news.example/"
        // Parses a JSON array of objects. Each object's "thumbnail" string, with quotes stripped,
        // is appended to baseUrl and passed through convertToUrlZPath, which keeps the response
        // order.
        getAvatarsHandler = { response ->
            val gson = Gson()
            val jsonArray = gson.fromJson(response, JsonArray::class.java)
            val urls = jsonArray.mapIndexed { index, jsonElement ->
                val jsonObject = gson.fromJson(jsonElement, JsonObject::class.java)
                val url = baseUrl + jsonObject.get("thumbnail").asString.replace("\"", "")

                apiManager.convertToUrlZPath(url, "165", "110")
            }
            activity?.runOnUiThread {
                avatarUrls.clear()
                avatarUrls.addAll(urls)
                viewModel?.notifyDataSetChanged()
            }
        }

        // The request runs off the main thread. The result comes back only through the handler.
        CoroutineScope(Dispatchers.IO).launch {
            apiManager.getAvatars(getAvatarsHandler)
        }


        val token = prefs?.getString("token", null)

        // Only the exact string "true" selects the dark background; a missing key or any other
        // value gives the light one.
        if (prefs?.getString("NightMode", null) == "true") {
            requireView().findViewById<ImageView>(R.id.profile_backg_img).setImageResource(R.drawable.ic_profile_backgr_dark)
        } else {
            requireView().findViewById<ImageView>(R.id.profile_backg_img).setImageResource(R.drawable.ic_profile_backgr)
        }


        // если человек впервые зашел в приложение, то нужно спросить у него хочет ли он авторизоваться
        if (!prefs?.contains("registration")!!) {
            // prefs was assigned just above, so the !! cannot fail here. Without a "registration"
            // key the non-cancelable dialog appears each time this view is created.
            val transaction = activity?.supportFragmentManager?.beginTransaction()
            if (transaction != null) {
                val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.alert_dialog_profile, null)
                val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).setCancelable(false).show()
                dialogView.findViewById<Button>(R.id.alert_yes)?.setOnClickListener {
                    dialog.dismiss()
                    startActivity(Intent(requireActivity(), RegistrationActivity::class.java))
                }
                dialogView.findViewById<Button>(R.id.alert_no).setOnClickListener {
                    dialog.dismiss()
                }
            }
        }


        // The register button is shown only while "registration" is absent; phone and name are
        // filled only when their keys exist.
        if (prefs != null) {
            if (!prefs!!.contains("registration")) {
                requireView().findViewById<ConstraintLayout>(R.id.bt_profile_noregistration).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.bt_profile_noregistration).visibility =
                    View.GONE
            }
            if (prefs!!.contains("phoneNumber")) {
                val phoneNumber = prefs?.getString("phoneNumber", null).toString()
                requireView().findViewById<TextView>(R.id.profile_phone_text).text = phoneNumber
            }
            if (prefs!!.contains("userName")) {
                userName = prefs?.getString("userName", null).toString()
                requireView().findViewById<TextInputEditText>(R.id.profile_input_name).setText(userName)
            }
        }

        // This local shadows the prefs field. The token is read once here, so a token saved later
        // reaches updateAvatar only after the view is recreated.
        var prefs = requireContext().getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
        var token1 = prefs.getString("token", null)
        val userAvatar = requireView().findViewById<ImageView>(R.id.avatar_image)
        // Tapping the avatar hides the picker layout, and tapping the picker layout hides the
        // avatar, so the two take turns on screen.
        userAvatar?.setOnClickListener {
            userAvatar.visibility = View.VISIBLE
            requireView()?.findViewById<ConstraintLayout>(R.id.profile_userpic_constraint)?.visibility = View.INVISIBLE
        }

        requireView()?.findViewById<ConstraintLayout>(R.id.profile_userpic_constraint)?.setOnClickListener {
            userAvatar?.visibility = View.INVISIBLE
            requireView()?.findViewById<ConstraintLayout>(R.id.profile_userpic_constraint)?.visibility = View.VISIBLE
        }




        // Bound to viewLifecycleOwner, so the observer stops with this view. The server update is
        // sent only when a token exists, but the toast shows either way.
        viewModel?.selectedPosition?.observe(viewLifecycleOwner, Observer { position ->
            selectAvatar(position)
            token1?.let { userToken ->
                CoroutineScope(Dispatchers.IO).launch {
                    apiManager.updateAvatar(userToken, avatarUrls[position])
                }
            }
            Toast.makeText(requireContext(), "Аватар изменен", Toast.LENGTH_SHORT).show()
        })


        // The phone number is shown read-only.
        requireView().findViewById<TextView>(R.id.profile_phone_text).isEnabled = false

        // Only the key-down of Enter is consumed. Other keys return false, so normal typing still
        // reaches the field.
        requireView().findViewById<TextInputEditText>(R.id.profile_input_name)
            .setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // сохранение данных пользователя в Preferences
                    saveProfile()
                    return@OnKeyListener true
                }
                false
            })

        requireView().findViewById<Button>(R.id.bt_profile_save).setOnClickListener {
            saveProfile()
        }

        requireView().findViewById<ConstraintLayout>(R.id.bt_profile_noregistration)
            .setOnClickListener {
                startActivity(Intent((requireActivity() as MainActivity), RegistrationActivity::class.java))
            }


        // Tapping the background hides the keyboard, using the window token of whichever view has
        // focus.
        requireView().findViewById<ConstraintLayout>(R.id.profile_main_constraint)
            .setOnClickListener {

                val currentFocusView = parent.currentFocus
                // если нажали за границами EditText закрываем клавиатуру
                val imm: InputMethodManager =
                    parent.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocusView?.windowToken, 0)
            }
        activity?.let {
            // This runs when the keyboard closes, so the name field drops focus and the cursor
            // goes away.
            new(it) { isOpen ->
                if (!isOpen) {
                    view?.findViewById<TextInputEditText>(R.id.profile_input_name)?.clearFocus()
                }
            }
        }



    }

    /**
     * Empty input and an unchanged name each get their own toast and send nothing.
     */
    private fun saveProfile() {
        val userName1 =
            requireView().findViewById<TextInputEditText>(R.id.profile_input_name)
                .getText()
        var prefsEdit: SharedPreferences.Editor
        if (userName1?.isNotEmpty()!!) {
            if (userName1.toString() == userName) {
                Toast.makeText(
                    context,
                    getString(R.string.name_did_not_change),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // With no token the server call is skipped, but the keyboard is still hidden and
                // preferences may still be written.
                val token = prefs?.getString("token", null)
                val responseHandler: ((String) -> Unit) = {
                    activity?.runOnUiThread {
                        // The userName field takes the field's text at reply time, so later saves
                        // compare against what the server last accepted.
                        view?.findViewById<TextInputEditText>(R.id.profile_input_name)?.let { userName = it.text.toString() }
                    }
                }
                if (token != null) {
                    CoroutineScope(Dispatchers.IO).launch {
                        apiManager.updateUserName(token, userName1.toString(), responseHandler)
                    }
                }

                // после нажатия кнопки "Сохранить данные", метод hideSoftInputFromWindow
                // попросит сворачивать клавиатуру
                val currentFocusView = parent.currentFocus
                val imm: InputMethodManager =
                    parent.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    currentFocusView?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                // The name is saved locally only for registered users, and right away, without
                // waiting for the server reply.
                if (this.prefs != null) {
                    if (prefs!!.contains("registration")) {
                        prefsEdit = prefs!!.edit()
                        prefsEdit.putString("userName", userName1.toString())
                        prefsEdit.apply()
                    }
                }


            }

        } else {
            Toast.makeText(
                context,
                R.string.Введите_имя, Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Removing the listener and unregistering the callbacks before super stops them from outliving
     * this view. Clearing the fields lets the next onViewCreated register fresh ones.
     */
    override fun onDestroyView() {
        keyboardListener?.let { keyboardContentView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        keyboardLifecycleCallbacks?.let { activity?.application?.unregisterActivityLifecycleCallbacks(it) }
        keyboardContentView = null
        keyboardListener = null
        keyboardLifecycleCallbacks = null
        super.onDestroyView()
    }

    private fun selectAvatar(position: Int) {
        // Skips the load when the list is empty or the position is negative. A later valid
        // position still loads.
        if (avatarUrls.size > 0 && position >= 0) {
            selectedAvatarIndex = position
            val url = avatarUrls[position]
            // The placeholder shows until the image loads or if loading fails.
            Glide.with(requireContext())
                .load(url)
                .placeholder(R.drawable.ic_logo_spl)
                .into(requireView().findViewById<ImageView>(R.id.avatar_image))

        }
    }

    // Reports keyboard show/hide of the activity window and unregisters itself when the activity is destroyed
    private fun new(activity: Activity, callback: (Boolean) -> Unit) {
        // Only the adjust bits of softInputMode are kept. With ADJUST_NOTHING the content never
        // resizes, so no layout change would mark a keyboard change, and the call fails early.
        val softInputMode =
            (activity.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
        if ((softInputMode and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
            throw IllegalArgumentException(
                "Parameter:activity window SoftInputMethod" +
                        " is SOFT_INPUT_ADJUST_NOTHING. In this case window will not be resized"
            )
        }
        val contentParent =
            activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
        // The listener watches the first child of the activity's content frame, whose layout
        // changes when the keyboard resizes the window.
        val contentView = contentParent.getChildAt(0)
        val listener = KeyboardLayoutListener(activity) { isOpen -> callback(isOpen) }
        contentView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        val lifecycleCallbacks = SimpleUnregistrar(activity, listener)
        val autoCallback = AutoActivityLifecycleCallback(
            lifecycleCallbacks,
            activity,
            activity
        )
        // The callback is registered on the application, so it also receives lifecycle events for
        // other activities. Keeping it in a field lets onDestroyView unregister it.
        activity.application.registerActivityLifecycleCallbacks(autoCallback)
        keyboardContentView = contentView
        keyboardListener = listener
        keyboardLifecycleCallbacks = autoCallback
    }
}
