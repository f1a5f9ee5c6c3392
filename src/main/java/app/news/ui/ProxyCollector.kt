/*
 * Passes each value emitted by a flow to one handler, chosen by the kind given at construction.
 * The target holds whatever that handler needs: a view model, channel, reference, callback, App or
 * pair. Each branch casts the value and the target to the types it expects, so a mismatched
 * pairing fails with a ClassCastException at the first emission. Several kinds re-emit the value
 * into another flow or channel. Kind 4 starts a network call instead, and kind 6 stops the
 * collection.
 */
package app.news.ui

import app.api.ChatApiContinuation
import app.comments.CommentsViewModel
import app.core.NetworkResult
import app.core.ResultStatus
import app.discussion.ui.DiscussionViewModel
import app.newsdetail.coroutines.MediaViewModel
import app.core.collectInViewModel
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kz.lorvenia.tengrinewskotlin.App
import kz.lorvenia.tengrinewskotlin.data.model.Tag
import kz.lorvenia.tengrinewskotlin.data.model.TagNewsResult
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserAddedCommentsResponse
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserDetailsComments
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import androidx.paging.PagingData

// Flow collector whose action on each value is chosen by kind
@Suppress("UNCHECKED_CAST")
class ProxyCollector(
    private val kind: Int,
    private val target: Any,
) : FlowCollector<Any?> {
    /**
     * Builds a kind 9 collector, so each emitted value is sent to this channel, suspending while
     * the channel cannot accept more.
     */
    constructor(channel: SendChannel<Any?>) : this(9, channel)

    override suspend fun emit(value: Any?) {
        when (kind) {
            // The value must be a TagNewsResult and the target a NewsViewModel. The tag flow and
            // the paging flow are each passed to collectInViewModel, whose callbacks re-emit every
            // item into tagChannel and projectChannel.
            0 -> {
                val wrapper = value as TagNewsResult
                val viewModel = target as NewsViewModel
                collectInViewModel(viewModel, wrapper.tagFlow) { viewModel.tagChannel.emit(it) }
                collectInViewModel(viewModel, wrapper.pagingData) { viewModel.projectChannel.emit(it) }
            }
            1 -> {
                val wrapper = value as UserDetailsComments
                // Casting target here smart-casts it to CommentsViewModel for the rest of the
                // branch, so the next line can use target without another cast.
                collectInViewModel(target as CommentsViewModel, wrapper.userDataFlow) { target.commentsChannel.emit(it as UserDataModel?) }
                collectInViewModel(target, wrapper.pagingData) { target.ratesChannel.emit(it as PagingData<Comment>) }
            }
            2 -> (target as MediaViewModel).isSavedFlow.emit(value as Boolean)
            // Kinds 3, 5, 6 and 9 to 11 were library collectors merged into this class; their
            // libraries run their own now. They keep the nearest public equivalent.
            3 -> (target as suspend (Boolean) -> Unit).invoke(true)
            // Kind 4 treats each emitted value as a room id string and may emit a new-answers
            // count.
            4 -> fetchNewAnswersCount(value as String)
            5 -> (target as AtomicReference<Any?>).set(value)
            // Stores the value and then always throws, ending the collection. Kind 6 therefore
            // never returns normally.
            6 -> {
                (target as Ref.ObjectRef<Any?>).element = value
                throw CancellationException("Flow was aborted, no more elements needed")
            }
            // Needs a String value and an App target. Each emission overwrites defaultText, so
            // only the latest value is kept.
            7 -> {
                val token = value as String
                (target as App).defaultText = token
            }
            8 -> forwardEvent(value)
            9 -> (target as SendChannel<Any?>).send(value)
            10 -> sendMessage(value)
            else -> (target as SendChannel<Unit>).trySend(value as Unit)
        }
    }

    /**
     * The target must be a Pair. The event is emitted to the first flow before the callback runs,
     * so the callback sees it only after that emit returns, which for a MutableSharedFlow may wait
     * for subscribers.
     */
    suspend fun forwardEvent(event: Any?) {
        val forwarder = target as Pair<MutableSharedFlow<Any?>, suspend (Any?) -> Unit>
        forwarder.first.emit(event)
        forwarder.second(event)
    }

    /**
     * Emits newAnswersCount to newAnswersFlow only when the call succeeds, the body is non-null
     * and the count is non-zero. A failed call, an empty body or a zero count emits nothing.
     */
    suspend fun fetchNewAnswersCount(currentRoomId: String) {
        // An empty id returns before any request is built.
        if (currentRoomId.length == 0) return
        val vm = target as DiscussionViewModel
        val settings = vm.settings
        val tokenModel = TokenModel(settings.token)
        // Only spaces are encoded before the id goes into the request, so "room 1" becomes
        // "room%201" and other characters pass unchanged.
        val encodedId = currentRoomId.replace(" ", "%20")
        val api = settings.api
        val result = api.execute(ChatApiContinuation<UserAddedCommentsResponse>(api, encodedId, tokenModel, null, 2)) as NetworkResult<*>
        if (result.status == ResultStatus.SUCCESS) {
            val commentResponse = result.data as UserAddedCommentsResponse?
            if (commentResponse != null && commentResponse.newAnswersCount != 0) {
                val newAnswersCount = commentResponse.newAnswersCount
                vm.newAnswersFlow.emit(newAnswersCount)
            }
        }
    }

    /**
     * A ClosedSendChannelException thrown by the send is swallowed, so that message is dropped
     * without error.
     */
    suspend fun sendMessage(messageModel: Any?) {
        // The target must be a ProducerScope, and send suspends until its channel accepts the
        // message.
        try {
            (target as ProducerScope<Any?>).channel.send(messageModel)
        } catch (ignored: ClosedSendChannelException) {
        }
    }
}
