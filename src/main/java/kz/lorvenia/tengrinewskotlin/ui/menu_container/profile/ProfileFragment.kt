/*
 * Builds the profile screen. onCreateView inflates the layout and gathers its child views into a
 * ProfileBinding, then onViewCreated connects that binding to ProfileViewModel and to navigation.
 * The view model's loading and userData LiveData and its pageFlow drive the header and a two-tab
 * pager, and a TabLayoutMediator keeps the tabs and pages in step. Taps on the header, avatar and
 * menu buttons navigate through KoinHelper, while the info panel and action icon open a
 * destination with a title and description through showInfoScreen. onViewCreated reads binding, so
 * it depends on onCreateView having succeeded.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import app.core.DelegatingCallback
import app.core.collectWhenStarted
import app.di.viewmodel.BranchedCallback
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.core.setupWebView
import app.ui.binding.ProfileBinding
import app.util.AndroidUtils
import app.di.KoinHelper
import app.navigation.NavControllers
import kz.lorvenia.tengrinewskotlin.R
import profile.screen.ProfilePagerAdapter
import profile.screen.ProfileUserUpdate
import profile.screen.ProfileViewModel
import kz.lorvenia.tengrinewskotlin.ui.views.MenuButtonView
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileFragment : Fragment() {

    /**
     * Assigned only when every lookup in onCreateView succeeds; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ProfileBinding

    /**
     * Scoped to this fragment through Koin, unlike sharedViewModel below, which is tied to the
     * activity.
     */
    val viewModel: ProfileViewModel by viewModel()

    // Declared alongside the screen's own view model but never read here
    private val sharedViewModel: ProfileViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the inflated root is returned here and attached by the
        // fragment manager.
        val view = inflater.inflate(2131492953, container, false)
        // Holds the ID of the lookup in progress, so the exception below can name the view that
        // was not found.
        var id = 0
        // Looks up every required child view and stops at the first one that is missing
        run bind@{
            id = 2131296409
            val headerTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131296410
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131296411
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131296412
            val profileHeader = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = 2131296413
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131296429
            val avatar = ViewBindings.findChildViewById<ShapeableImageView>(view, id) ?: return@bind
            id = 2131296434
            ViewBindings.findChildViewById<MenuButtonView>(view, id) ?: return@bind
            id = 2131296451
            val firstMenuButton = ViewBindings.findChildViewById<MenuButtonView>(view, id) ?: return@bind
            id = 2131296545
            val nameText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131296604
            val actionIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131296839
            val detailsText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131296865
            val webView = ViewBindings.findChildViewById<WebView>(view, id) ?: return@bind
            id = 2131296893
            val secondMenuButton = ViewBindings.findChildViewById<MenuButtonView>(view, id) ?: return@bind
            id = 2131296939
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131296981
            val infoIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = 2131296982
            val infoPanel = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = 2131296983
            val infoTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131296984
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131297152
            val tabs = ViewBindings.findChildViewById<TabLayout>(view, id) ?: return@bind
            id = 2131297236
            ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@bind
            id = 2131297249
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, id) ?: return@bind
            id = 2131297256
            val thirdMenuButton = ViewBindings.findChildViewById<MenuButtonView>(view, id) ?: return@bind
            // Views fetched without a name are only checked for presence and are not kept. The
            // root cast requires the layout's top view to be a NestedScrollView, or it throws
            // ClassCastException.
            binding = ProfileBinding(
                view as NestedScrollView,
                headerTitle, profileHeader, avatar, firstMenuButton, nameText,
                actionIcon, detailsText, webView, secondMenuButton, infoIcon,
                infoPanel, infoTitle, tabs, pager, thirdMenuButton
            )
            // run is inline, so this returns from onCreateView itself; return@bind leaves only the
            // run block and falls through to the throw.
            return binding.root
        }
        // Reached only after some lookup returned null; getResourceName turns the numeric ID into
        // its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // loading is true while an unseen notification exists; it shows the notifications dot.
        viewModel.loading.observe(viewLifecycleOwner, DelegatingCallback(BranchedCallback(20, this), 9))
        // The header shows the signed-in user; signing out leaves the screen.
        viewModel.userData.observe(viewLifecycleOwner) { ProfileUserUpdate(this).update(it) }
        // Each pageFlow emission makes the pager rebind all its pages; the safe call skips the
        // refresh while no adapter is set.
        collectWhenStarted(this, viewModel.pageFlow) {
            binding.pager.adapter?.notifyDataSetChanged()
        }
        // pageTypes is assigned once, when the adapter is created.
        binding.pager.adapter = ProfilePagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle).apply { pageTypes = viewModel.pageTypes }
        binding.pager.isUserInputEnabled = true
        // attach needs the pager to already have an adapter, so it must come after the line above.
        // Position 0 is labelled NEWS FEED and every other position, such as 1, READ LATER.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.text = if (position == 0) """NEWS FEED""" else """READ LATER"""
        }.attach()
        binding.webView.setupWebView("Profile")
        // Tapping the header or the avatar opens the same edit-profile destination with an empty
        // Bundle.
        binding.profileHeader.setOnClickListener {
            KoinHelper.navigate(NavControllers.find(this), R.id.editProfileFragment, Bundle())
        }
        // The info panel and the action icon both go through showInfoScreen and differ only in the
        // string resources they pass.
        binding.infoPanel.setOnClickListener {
            showInfoScreen(getString(R.string.profile_info_title), getString(R.string.profile_info_description))
        }
        binding.actionIcon.setOnClickListener {
            showInfoScreen(getString(R.string.profile_guide_title), getString(R.string.profile_guide_description))
        }
        binding.avatar.setOnClickListener {
            KoinHelper.navigate(NavControllers.find(this), R.id.editProfileFragment, Bundle())
        }
        // Each menu button opens its own destination: the first settings, the third about and the
        // second bookmarks.
        binding.firstMenuButton.setOnClickListener {
            KoinHelper.navigate(NavControllers.find(this), R.id.settingsFragment, Bundle())
        }
        binding.thirdMenuButton.setOnClickListener {
            KoinHelper.navigate(NavControllers.find(this), R.id.aboutFragment, Bundle())
        }
        binding.secondMenuButton.setOnClickListener {
            KoinHelper.navigate(NavControllers.find(this), R.id.bookmarksFragment, Bundle())
        }
        // avatarsButton is not part of ProfileBinding, so it is looked up by ID on the root view.
        view.findViewById<View>(R.id.avatarsButton).setOnClickListener(profile.screen.ProfileClickListener(this, 5))
        // Selecting a tab also moves the pager to that tab's index; unselecting or reselecting a
        // tab does nothing.
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        // Runs on every view creation, so returning to this screen after its view was destroyed
        // reports the event again.
        AndroidUtils.reportEvent("menu_profile_clicked")
    }

    /**
     * Puts title and description under the keys "title" and "description", which the destination
     * must read under those same names; either value may be null.
     */
    fun showInfoScreen(title: String?, description: String?) {
        KoinHelper.navigate(
            NavControllers.find(this),
            2131296323,
            bundleOf("title" to title, "description" to description)
        )
    }
}
