/*
 * Builds a flow from a CommentsFlowBuilder for the token and interval and collects it with a
 * ProxyCollector made from 1 and the view model. run suspends until the flow completes.
 */
package app.comments

import app.news.data.CommentsFlowBuilder
import app.news.ui.ProxyCollector
import kotlinx.coroutines.flow.flow
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType

class IntervalLoadAction(
    private val viewModel: CommentsViewModel,
    private val token: String,
    private val intervalType: IntervalType,
) {
    suspend fun run() {
        val flow = flow(CommentsFlowBuilder(viewModel.service, token, intervalType))
        flow.collect(ProxyCollector(1, viewModel))
    }
}
