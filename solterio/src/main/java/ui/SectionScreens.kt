package ui

/** The sections' analytics page client and base screen, under the names the mix and know screens import. */
typealias MixWebViewClient = common.AnalyticsWebViewClient
typealias KnowWebViewClient = common.AnalyticsWebViewClient
typealias MixListFragment = common.BaseFragment
typealias NewsListFragment = common.BaseFragment
