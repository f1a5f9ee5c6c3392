/*
 * Turns one View.OnClickListener into many screen-specific actions. onClick branches on the
 * integer type and casts arg1 and arg2 to whatever that branch expects, so each type must be
 * paired with matching arguments or the cast throws ClassCastException. Some branches check form
 * input and write errors onto the owning fragment's binding. Others read the checked radio button,
 * pass the choice to the fragment's view model and dismiss the sheet, and many only forward a
 * model to a callback after null checks. Work such as saving text size, checking login or editing
 * the profile is launched in a viewModelScope, so onClick returns before it finishes.
 */
package app.di.viewmodel

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import app.auth.validateForm
import app.util.AndroidUtils
import app.city.CityAdapter
import androidx.viewbinding.ViewBinding
import app.news.NewsListAdapter
import app.newsdetail.SaveTextSizeTask
import profile.editor.EditProfileAction
import profile.editor.SelectAvatarAction
import app.ui.binding.InputFormBinding
import app.ui.binding.FragmentEditProfileBinding
import app.ui.binding.NewsDetailBinding
import app.ui.binding.RadioButtonsBinding
import app.ui.binding.RadioGroupBinding
import app.ui.binding.RadioOptionsBinding
import app.ui.binding.SelectPeriodBinding
import app.ui.binding.TextInputFormBinding
import ui.menu.PageTypeAdapter
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.core.openUrl
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.LanguageType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes
import kz.lorvenia.tengrinewskotlin.data.model.AnnouncementModel
import kz.lorvenia.tengrinewskotlin.data.model.CityModel
import kz.lorvenia.tengrinewskotlin.data.model.JobModel
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.NotificationModel
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating
import kz.lorvenia.tengrinewskotlin.ui.auth.LoginFragment
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.SizesBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.common.period.SelectPeriodBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.edit_profile.EditProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.EditNameBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.EditThemeBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.language.EditLanguageBottomFragment

// Click listener shared by several screens; [type] selects the action, [arg1] and [arg2] carry its inputs.
class MultiClickListener(val arg1: Any?, val type: Int, val arg2: Any?) : View.OnClickListener {
    /**
     * Only type 14 uses view, passing it on to another listener; every other branch ignores it, so
     * it may be null there.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val fragment = arg1 as EditNameBottomFragment
                val name = (arg2 as InputFormBinding).input.text.toString().trim()
                // The checks run in order and stop at the first failure: blank after trim, then
                // shorter than two characters, then equal to the current name. For example, "  A "
                // trims to "A" and gets small_name. Only a name that passes all three reaches
                // saveName, and this branch never dismisses the sheet.
                if (name.isEmpty()) {
                    fragment.binding.inputLayout.error = fragment.getString(R.string.enter_name)
                } else if (name.length < 2) {
                    fragment.binding.inputLayout.error = fragment.getString(R.string.small_name)
                } else if (name == fragment.viewModel.user?.name.toString()) {
                    fragment.binding.inputLayout.error = fragment.getString(R.string.this_name_is_not_new)
                } else {
                    fragment.viewModel.saveName(name)
                }
            }
            1 -> {
                val binding = arg1 as RadioButtonsBinding
                val fragment = arg2 as EditThemeBottomFragment
                // These are AppCompatDelegate night-mode constants. The second radio gives 1
                // (night off), the third gives 2 (night on), and the first radio or no selection
                // gives -1 (follow system).
                val mode = when (binding.radioGroup.checkedRadioButtonId) {
                    binding.secondRadio.id -> 1
                    binding.thirdRadio.id -> 2
                    binding.firstRadio.id -> -1
                    else -> -1
                }
                fragment.viewModel.saveTheme(mode)
                // The mode is applied at once, while saveTheme stores it in the background.
                AppCompatDelegate.setDefaultNightMode(mode)
                fragment.dismiss()
            }
            2 -> {
                val binding = arg1 as RadioOptionsBinding
                val fragment = arg2 as EditLanguageBottomFragment
                // If no option is checked, the language to apply stays unchanged, but the sheet is
                // still dismissed.
                when (binding.radioGroup.checkedRadioButtonId) {
                    binding.thirdRadio.id -> fragment.viewModel.changeLanguageToApply(LanguageType.RUSSIAN)
                    binding.secondRadio.id -> fragment.viewModel.changeLanguageToApply(LanguageType.KAZAKH)
                    binding.firstRadio.id -> fragment.viewModel.changeLanguageToApply(LanguageType.ENGLISH)
                }
                fragment.dismiss()
            }
            3 -> {
                // Types 3, 13, 17, 18 and 19 share one pattern: arg1 is an optional callback and
                // arg2 an optional model. The callback fires only when both are non-null, and
                // either null makes the click do nothing.
                val callback = arg1 as ((MainNewsModel) -> Unit)?
                if (callback != null) {
                    val item = arg2 as MainNewsModel?
                    if (item != null) {
                        callback.invoke(item)
                    }
                }
            }
            4 -> {
                val fragment = arg1 as LoginFragment
                val binding = arg2 as TextInputFormBinding
                val vm = fragment.viewModel
                // Name and phone are written to the view model before the launch below, so both
                // are already set when validateForm runs with vm.
                vm.name = binding.etFirst.text.toString().trim()
                // Only a missing "+7" prefix is added: "7011234567" becomes "+77011234567", while
                // "+77011234567" is left as is. The test is on the string's start, not on its
                // digits.
                if (!vm.phone.startsWith("+7")) vm.phone = "+7${vm.phone}"
                // This shared flag starts as true and is handed to validateForm.
                val isSuccess = Ref.BooleanRef()
                isSuccess.element = true
                // validateForm runs in the view model's scope, so onClick returns before any
                // result is known.
                vm.viewModelScope.launch { validateForm(vm, isSuccess) }
            }
            5 -> {
                // Any view of the announcement's binding gives the same context.
                val binding = arg1 as ViewBinding
                val context = binding.root.context
                // arg1 only supplies a context; arg2 must be an AnnouncementModel, and only its
                // link is used.
                val link = (arg2 as AnnouncementModel).link
                openUrl(context, link ?: "")
            }
            6 -> {
                // Types 6, 7 and 8 behave the same: arg1 is an optional MainNewsModel and arg2 a
                // required callback, which runs only for a non-null item.
                val item = arg1 as MainNewsModel?
                if (item != null) {
                    (arg2 as (MainNewsModel) -> Unit).invoke(item)
                }
            }
            7 -> {
                val item = arg1 as MainNewsModel?
                if (item != null) {
                    (arg2 as (MainNewsModel) -> Unit).invoke(item)
                }
            }
            8 -> {
                val item = arg1 as MainNewsModel?
                if (item != null) {
                    (arg2 as (MainNewsModel) -> Unit).invoke(item)
                }
            }
            9 -> {
                val binding = arg1 as NewsDetailBinding
                val fragment = arg2 as NewsDetailFragment
                val webView = binding.primaryWebView
                // Back steps through the web view's own history first, and only when it has none
                // is the detail fragment popped from the navigation back stack.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    fragment.findNavController().popBackStack()
                }
            }
            10 -> {
                val binding = arg1 as RadioGroupBinding
                val fragment = arg2 as SizesBottomFragment
                // With no radio checked, the size falls back to Normal, and that fallback is both
                // reported and saved.
                val size = when (binding.radioGroup.checkedRadioButtonId) {
                    fragment.binding.firstRadio.id -> SizeTypes.Big
                    fragment.binding.secondRadio.id -> SizeTypes.Normal
                    fragment.binding.thirdRadio.id -> SizeTypes.Small
                    else -> SizeTypes.Normal
                }
                val viewModel = fragment.viewModel
                val event = when (size) {
                    SizeTypes.Big -> "news_text_size_big_clicked"
                    SizeTypes.Normal -> "news_text_size_normal_clicked"
                    SizeTypes.Small -> "news_text_size_small_clicked"
                }
                // The event is reported before the save is launched, so it is sent no matter how
                // the save ends.
                AndroidUtils.reportEvent(event)
                // SaveTextSizeTask is passed directly as the coroutine block, and the sheet is
                // dismissed right after the launch without waiting for it.
                viewModel.viewModelScope.launch(block = SaveTextSizeTask(viewModel, size, null))
                fragment.dismiss()
            }
            11 -> {
                val binding = arg1 as SelectPeriodBinding
                val fragment = arg2 as SelectPeriodBottomFragment
                // With nothing checked, the interval defaults to WEEK. The result goes to the
                // activity's supportFragmentManager, so only a listener registered on that manager
                // for the key receives it.
                val interval = when (binding.radioGroup.checkedRadioButtonId) {
                    binding.dayRadio.id -> IntervalType.DAY
                    binding.weekRadio.id -> IntervalType.WEEK
                    binding.monthRadio.id -> IntervalType.MONTH
                    binding.yearRadio.id -> IntervalType.YEAR
                    binding.allRadio.id -> IntervalType.ALL
                    else -> IntervalType.WEEK
                }
                // The chosen interval is sent under the key "interval_type" with "selected_period"
                // before the sheet is dismissed.
                fragment.requireActivity().supportFragmentManager.setFragmentResult("selected_period", bundleOf(Pair("interval_type", interval)))
                fragment.dismiss()
            }
            12 -> {
                val adapter = arg1 as NewsListAdapter
                // Without an itemClickHandler the click does nothing; when one exists, arg2 must
                // be a non-null MainNewsModel for the cast to pass.
                val handler = adapter.itemClickHandler
                if (handler != null) {
                    handler.invoke(arg2 as MainNewsModel)
                }
            }
            13 -> {
                val callback = arg1 as ((UsersRating) -> Unit)?
                if (callback != null) {
                    val rating = arg2 as UsersRating?
                    if (rating != null) {
                        callback.invoke(rating)
                    }
                }
            }
            14 -> {
                // The other listener's action runs first with the same view, then the snackbar is
                // dismissed; if that action throws, dismiss is not reached.
                val snackbar = arg1 as Snackbar
                (arg2 as SimpleClickListener).onClick(view)
                snackbar.dismiss()
            }
            15 -> {
                val adapter = arg1 as PageTypeAdapter
                // Types 15 and 16 read the callback from the adapter at click time, not when the
                // listener is built; a null callback means nothing happens.
                val onSelect = adapter.onSelect
                if (onSelect != null) {
                    onSelect.invoke(arg2 as PageType)
                }
            }
            16 -> {
                val adapter = arg1 as CityAdapter
                val city = arg2 as CityModel
                val callback = adapter.onCityClick
                if (callback != null) {
                    callback.invoke(city)
                }
            }
            17 -> {
                val callback = arg1 as ((JobModel) -> Unit)?
                if (callback != null) {
                    val job = arg2 as JobModel?
                    if (job != null) {
                        callback.invoke(job)
                    }
                }
            }
            18 -> {
                val callback = arg1 as ((NotificationModel) -> Unit)?
                if (callback != null) {
                    val notification = arg2 as NotificationModel?
                    if (notification != null) {
                        callback.invoke(notification)
                    }
                }
            }
            19 -> {
                val callback = arg1 as ((MainNewsModel) -> Unit)?
                if (callback != null) {
                    val item = arg2 as MainNewsModel?
                    if (item != null) {
                        callback.invoke(item)
                    }
                }
            }
            20 -> {
                // Unlike the other callback branches, arg1 must be a non-null callback here; only
                // the text may be null, and then nothing is called.
                val callback = arg1 as (String) -> Unit
                val text = arg2 as String?
                if (text != null) {
                    callback.invoke(text)
                }
            }
            else -> {
                // This branch is reached for every type not matched above, including negatives and
                // anything over 20.
                val fragment = arg1 as EditProfileFragment
                val binding = arg2 as FragmentEditProfileBinding

                val newName = binding.header.input.text.toString().trim()
                val fragmentBinding = fragment.binding

                // The name checks match type 0 but have no unchanged-name test. The avatar check
                // runs only once the name passes, so a click sets at most one error.
                if (newName.isEmpty()) {
                    fragmentBinding.header.inputLayout.error = fragment.getString(R.string.enter_name)
                } else if (newName.length < 2) {
                    fragmentBinding.header.inputLayout.error = fragment.getString(R.string.small_name)
                } else {
                    when {
                        // An empty avatarUrl blocks saving entirely: the name is not stored on the
                        // view model and no request is launched.
                        fragment.viewModel.avatarUrl.isEmpty() -> {
                            fragment.binding.errorText.text = fragment.getString(R.string.select_avatar)
                            fragment.binding.errorText.visibility = View.VISIBLE
                        }
                        else -> {
                            val viewModel = fragment.viewModel
                            // The name is stored on the view model before EditProfileAction is
                            // launched.
                            viewModel.name = newName
                            // This launch does not wait, so the avatar step below starts at once
                            // and the name and avatar requests run in separate coroutines.
                            viewModel.viewModelScope.launch { EditProfileAction(newName, viewModel).run() }
                            // When avatarUrl equals the stored avatar, the avatar result is set
                            // to true directly and no avatar request is launched.
                            if (viewModel.avatarUrl == viewModel.user?.avatar.toString()) {
                                viewModel.resultFlow.tryEmit(true)
                            } else {
                                // index is null only when the avatar list or its data is null. A
                                // URL that is not in the list gives -1, which is passed to
                                // SelectAvatarAction.
                                val index = viewModel.avatarList.value?.data?.indexOf(viewModel.avatarUrl)
                                if (index == null) {
                                    viewModel.resultFlow.tryEmit(false)
                                } else {
                                    viewModel.viewModelScope.launch { SelectAvatarAction(viewModel, index).run() }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds type 7 from a nullable news item in arg1 and its click callback in arg2.
     */
    constructor(b: MainNewsModel?, l: (MainNewsModel) -> Unit) : this(b, 7, l)
}
