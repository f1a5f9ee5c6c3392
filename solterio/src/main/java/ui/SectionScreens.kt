package ui

/** The sections' analytics page client and base screen, under the names the mix and know screens import. */
typealias MixWebViewClient = common.AnalyticsWebViewClient
typealias KnowWebViewClient = common.AnalyticsWebViewClient
typealias MixListFragment = common.BaseFragment
typealias NewsListFragment = common.BaseFragment
typealias AnalyticsWebViewClient = common.AnalyticsWebViewClient
typealias ReadBaseFragment = common.BaseFragment

/** The read list's items, kept across its screen's views (cleared when a view is made). */
object ReadNewsStorage {
    val readNewsList: MutableList<Any> = mutableListOf()
}
typealias TravelWebViewClient = common.AnalyticsWebViewClient
typealias BaseTravelFragment = common.BaseFragment
typealias AutoWebViewClient = common.AnalyticsWebViewClient
typealias BaseListFragment = common.BaseFragment
typealias VideoWebViewClient = common.AnalyticsWebViewClient
typealias BaseVideoFragment = common.BaseFragment
typealias BaseNewsFragment = common.BaseFragment
