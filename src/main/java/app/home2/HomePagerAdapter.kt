/*
 * Backs the home screen's ViewPager2 with one fragment per entry in pages, mapping each PageType
 * to the screen that shows it. The pager calls getItemCount and then createFragment for a
 * position. The adapter builds a new fragment on every call and keeps no reference to it, leaving
 * saving and restoring to FragmentStateAdapter. News gets its own fragment, the feed types share
 * NewsPageFragment told apart by a page_type argument, and the remaining types open comment,
 * rating and profile screens.
 */
package app.home2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.comments3.UserCommentsFragment
import app.enums.TopCommentsFragment
import app.evrirel.EvriRelFragment
import java.util.ArrayList
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating.UsersRatingFragment
import kz.lorvenia.tengrinewskotlin.ui.home.news.NewsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import news.page.NewsPageFragment

/**
 * The order of pages is the order of tabs: position i shows pages[i]. Because pages is a var list,
 * changing it changes which fragment a position creates. The fragment manager and lifecycle go
 * straight to FragmentStateAdapter.
 */
class HomePagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, var pages: ArrayList<PageType>) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = pages.size

    /**
     * The when has no else branch and covers every PageType, so adding a PageType value stops this
     * from compiling until a branch is added. A position outside 0 until pages.size throws from
     * the list lookup.
     */
    override fun createFragment(position: Int): Fragment {
        return when (pages[position]) {
            PageType.News -> {
                NewsFragment()
            }

            // Each feed page stores its own PageType as a Serializable under the key page_type,
            // Life here. One NewsPageFragment class serves every feed, and each instance is
            // distinguished only by this argument.
            PageType.Life -> {
                NewsPageFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(
                            "page_type",
                            PageType.Life
                        )
                    }
                }
            }

            PageType.Sport -> {
                NewsPageFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(
                            "page_type",
                            PageType.Sport
                        )
                    }
                }
            }

            PageType.Auto -> {
                NewsPageFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(
                            "page_type",
                            PageType.Auto
                        )
                    }
                }
            }

            PageType.Travel -> {
                NewsPageFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(
                            "page_type",
                            PageType.Travel
                        )
                    }
                }
            }

            PageType.Education -> {
                NewsPageFragment().apply {
                    arguments =
                        Bundle().apply {
                            putSerializable(
                                "page_type",
                                PageType.Education
                            )
                        }
                }
            }

            // Same page_type argument as the other feeds, written on one line.
            PageType.Guide -> {
                NewsPageFragment().apply {
                    arguments =
                        Bundle().apply { putSerializable("page_type", PageType.Guide) }
                }
            }

            PageType.MyFeed -> {
                NewsPageFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(
                            "page_type",
                            PageType.MyFeed
                        )
                    }
                }
            }

            PageType.Popular -> {
                NewsPageFragment().apply {
                    arguments =
                        Bundle().apply {
                            putSerializable(
                                "page_type",
                                PageType.Popular
                            )
                        }
                }
            }

            PageType.Articles -> {
                NewsPageFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(
                            "page_type",
                            PageType.Articles
                        )
                    }
                }
            }

            // The discussion, rating and profile pages are created without arguments, except answers.
            PageType.Top -> {
                // The fragment class names do not follow the page names: Top maps to
                // EvriRelFragment and Likes to TopCommentsFragment.
                EvriRelFragment()
            }
            PageType.Likes -> {
                TopCommentsFragment()
            }
            PageType.Rating -> {
                UsersRatingFragment()
            }
            PageType.Profile -> {
                ProfileFragment()
            }
            // MyComments and Answers share UserCommentsFragment. The two pages differ only by the
            // comment_type argument that Answers sets to MY_ANSWERS.
            PageType.MyComments -> {
                UserCommentsFragment()
            }
            // Answers are the user's comments screen showing the answers to them.
            PageType.Answers -> {
                UserCommentsFragment().apply {
                    arguments = Bundle().apply { putSerializable("comment_type", MyCommentType.MY_ANSWERS) }
                }
            }
        }
    }

}
