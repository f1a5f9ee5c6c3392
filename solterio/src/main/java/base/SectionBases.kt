package base

import api.ApiManager
import common.BaseFragment

/** The education list's base: its page call. */
open class EduBaseFragment : BaseFragment() {
    fun fetchNews(apiManager: ApiManager, pageSize: Int, page: Int, onResponse: (String) -> Unit) = apiManager.fetchEduNews(pageSize, page, onResponse)
}

/** The guide list's base: its page call. */
open class GuideBaseFragment : BaseFragment() {
    fun fetchGuideNews(apiManager: ApiManager, pageSize: Int, page: Int, onResponse: (String) -> Unit) = apiManager.fetchGuideNews(pageSize, page, onResponse)
}

typealias EduWebViewClient = common.AnalyticsWebViewClient
typealias GuideWebViewClient = common.AnalyticsWebViewClient
typealias RetryClickListener = common.RetryClickListener
