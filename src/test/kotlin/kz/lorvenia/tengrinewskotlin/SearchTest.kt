package kz.lorvenia.tengrinewskotlin

import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.common.search.ProjectFilterBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.common.search.SearchFragment
import kz.lorvenia.tengrinewskotlin.ui.common.search.SmartSearchFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Search from the menu's search button: text and dates against the stub, both pages, and a result opening its news page. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SearchTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    private fun openSearch(): Pair<MainActivity, SearchFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.runUntil { activity.findViewById<View>(R.id.nav_menu)?.isShown == true }
        activity.findViewById<View>(R.id.nav_menu).performClick()
        Screens.runUntil { activity.findViewById<View>(R.id.secondImageButton)?.isShown == true }
        activity.findViewById<View>(R.id.secondImageButton).performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is SearchFragment && it.isResumed } }
        return activity to Screens.fragments(activity).filterIsInstance<SearchFragment>().single()
    }

    /** Types [from]–[to] (yyyy-MM-dd) into the date range picker's text fields, as a user who switched it to text input, and confirms. */
    private fun pickDates(search: SearchFragment, from: String, to: String) {
        search.binding.btnSearch.performClick()
        Screens.runUntil { search.childFragmentManager.findFragmentByTag("DateRangePicker")?.isResumed == true }
        val picker = search.childFragmentManager.findFragmentByTag("DateRangePicker") as MaterialDatePicker<*>
        val root = picker.dialog!!.window!!.decorView
        root.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
        Screens.runUntil { root.findViewById<View>(com.google.android.material.R.id.mtrl_picker_text_input_range_start) != null }
        // The picker reads dates in the device's short date format with two-digit days and months and a four-digit year.
        val shown = (DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()) as SimpleDateFormat).toPattern()
            .replace(Regex("y+"), "yyyy").replace(Regex("M+"), "MM").replace(Regex("d+"), "dd").let { SimpleDateFormat(it, Locale.getDefault()) }.apply { timeZone = TimeZone.getTimeZone("UTC") }
        val iso = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
        fun field(id: Int) = root.findViewById<TextInputLayout>(id).editText as EditText
        field(com.google.android.material.R.id.mtrl_picker_text_input_range_start).setText(shown.format(iso.parse(from)!!))
        field(com.google.android.material.R.id.mtrl_picker_text_input_range_end).setText(shown.format(iso.parse(to)!!))
        Screens.runUntil(20) { false }
        root.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
    }

    @Test
    fun searchFindsTheStubsNewsWithinThePickedDatesPagesOnAndOpensAResult() {
        val (activity, search) = openSearch()
        val results = search.binding.newsResults
        // Searched once typing pauses; the range starts as the last week, in which the stub has no news.
        search.binding.etSearch.setText("на")
        Screens.runUntil { search.binding.emptyView.isShown }
        assertTrue(search.binding.emptyView.isShown)
        assertEquals(0, search.adapter.itemCount)

        pickDates(search, "2025-06-01", "2025-06-30")
        // Both pages of the stub's answer (ten a page): June's news with "на", newest first.
        Screens.runUntil { search.adapter.itemCount == 15 }
        assertEquals(15, search.adapter.itemCount)
        assertEquals("Кайрат обыграл Тобол в центральном матче тура", search.adapter.snapshot().first()!!.title)
        assertTrue(search.adapter.snapshot().all { it!!.dateFull!!.startsWith("2025-06") })
        assertTrue(results.isShown && !search.binding.emptyView.isShown)

        // A result opens its news page.
        results.scrollToPosition(0)
        Screens.runUntil { results.findViewHolderForAdapterPosition(0) != null }
        val item = search.adapter.snapshot().first()!!
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is NewsDetailFragment } }
        val page = Screens.fragments(activity).filterIsInstance<NewsDetailFragment>().single()
        assertEquals(item.id, page.detailViewModel.mainNews!!.id)
    }

    @Test
    fun aClearedQueryIsNotSearched() {
        val (_, search) = openSearch()
        search.binding.etSearch.setText("метро")
        // The clear button shows while there is text, and clearing leaves an empty query before typing pauses.
        assertTrue(search.binding.btnClearSearch.isShown)
        search.binding.btnClearSearch.performClick()
        assertTrue(!search.binding.btnClearSearch.isShown)
        Screens.runUntil(30) { false }
        // Only the last text counts once typing pauses, and an empty one is not searched.
        assertEquals("", search.viewModel.searchText)
        assertTrue(!search.binding.emptyView.isShown && !search.binding.progressBar.isShown)
    }

    /**
     * The smart search (the menu's Turbo AI destination, nav_back; nothing in the code navigates to it yet, so the
     * test does): with the switch on, the question goes to the AI search, and the stub's answer and its sources
     * show. The project filter asks the chosen project's site: Sport has nothing, Auto one source, which opens.
     */
    @Test
    fun theSmartSearchShowsTheAnswerAndItsSourcesAndTheProjectFilterNarrowsThem() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.runUntil { activity.findViewById<View>(R.id.nav_menu)?.isShown == true }
        activity.findViewById<View>(R.id.nav_menu).performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is MenuContainerFragment && it.isResumed } }
        Screens.fragments(activity).filterIsInstance<MenuContainerFragment>().single().handler.navigate(R.id.nav_back)
        Screens.runUntil { Screens.fragments(activity).any { it is SmartSearchFragment && it.isResumed } }
        val smart = Screens.fragments(activity).filterIsInstance<SmartSearchFragment>().single()
        val b = smart.binding
        // The switch swaps the dates button for the projects button.
        assertTrue(b.actionButton.isShown && !b.searchButton.isShown)
        b.toggleSwitch.isChecked = true
        assertTrue(b.searchButton.isShown && !b.actionButton.isShown)

        b.searchField.setText("Что нового в Алматы")
        Screens.runUntil { b.scrollView.isShown }
        assertTrue(b.footerText.text.startsWith("По запросу «Что нового в Алматы» найдено материалов: 5. В Алматы открыли новую линию метро"))
        assertEquals(5, b.gridView.adapter!!.itemCount)

        fun pick(row: (ProjectFilterBottomFragment) -> View) {
            b.searchButton.performClick()
            Screens.runUntil { Screens.fragments(activity).any { it is ProjectFilterBottomFragment && it.isResumed } }
            val sheet = Screens.fragments(activity).filterIsInstance<ProjectFilterBottomFragment>().single()
            row(sheet).performClick()
            sheet.binding.closeButton.performClick()
            Screens.runUntil { Screens.fragments(activity).none { it is ProjectFilterBottomFragment } }
        }
        pick { it.binding.sportLayout }
        Screens.runUntil { b.contentLayout.isShown }
        assertTrue(b.contentLayout.isShown && !b.scrollView.isShown)

        pick { it.binding.autoLayout }
        // The list takes the new sources after its diff, off the main thread.
        Screens.runUntil { b.scrollView.isShown && b.gridView.adapter!!.itemCount == 1 }
        assertEquals(1, b.gridView.adapter!!.itemCount)
        assertTrue(b.footerText.text.contains("найдено материалов: 1. В Казахстане стартовали продажи нового кроссовера"))

        // A source opens its news page.
        Screens.runUntil { b.gridView.findViewHolderForAdapterPosition(0) != null }
        b.gridView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is NewsDetailFragment } }
        val page = Screens.fragments(activity).filterIsInstance<NewsDetailFragment>().single()
        assertEquals("В Казахстане стартовали продажи нового кроссовера местной сборки", page.detailViewModel.mainNews!!.title)
    }
}
