package app.news.ui

import H.d_2
import app.api.ChatApiContinuation
import app.comments.CommentsViewModel
import app.comments.PostCoroutine
import app.comments.UserDataSaveCoroutine
import app.core.NetworkResult
import app.core.ResultStatus
import app.discussion.ui.DiscussionViewModel
import app.newsdetail.coroutines.MediaViewModel
import app.util.EventForwarder
import com.google.android.gms.internal.measurement.k1_2
import kotlin.jvm.internal.s_2
import kz.lorvenia.tengrinewskotlin.App
import kz.lorvenia.tengrinewskotlin.data.model.TagNewsResult
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserAddedCommentsResponse
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserDetailsComments
import n5.e0_2
import v0.c0_2
import v0.q1_2

// Flow collector whose action on each value is chosen by kind
class ProxyCollector(
    private val kind: Int,
    private val target: Any,
) : n5.m_2<Any?> {
    /**
     * A channel always gets kind 9, which forwards every value to that channel.
     */
    constructor(channel: m5.v_2) : this(9, channel)

    /**
     * Each branch casts target and value to its own types. A mismatch throws ClassCastException.
     */
    override suspend fun a(value: Any?) {
        when (kind) {
            // Starts two collections in the view model: one for the tag flow and one for the
            // paging data.
            0 -> {
                val wrapper = value as TagNewsResult
                k1_2.b(target as ProfileViewModel2, wrapper.getTagFlow(), TagCollector(target))
                k1_2.b(target as ProfileViewModel2, wrapper.getPagingData(), ProjectUpdateCollector(target))
            }
            1 -> {
                val wrapper = value as UserDetailsComments
                k1_2.b(target as CommentsViewModel, wrapper.getUserDataFlow(), UserDataSaveCoroutine(target))
                k1_2.b(target as CommentsViewModel, wrapper.getPagingData(), PostCoroutine(target))
            }
            2 -> (target as MediaViewModel).booleanFlow.a(value as Boolean)
            3 -> {
                val vm = target as a0.O_2
                // c is called with true only when vm.g.d() is not a P_2.
                if (vm.g.d() !is a0.P_2) a0.O_2.c(vm, true)
            }
            4 -> fetchNewAnswersCount(value as String)
            5 -> (target as k4.C_2).c.set(value as k4.n_2)
            // Stores the value and then always throws o5.a_2 carrying this collector. Kind 6
            // therefore never returns normally.
            6 -> {
                (target as s_2).a = value
                throw o5.a_2(this)
            }
            7 -> {
                val token = value as String
                (target as App).token = token
            }
            8 -> forwardEvent(value as O4.w_2)
            9 -> (target as m5.v_2).n(value)
            // Any kind above 10 expects value to be Unit.
            10 -> sendMessage(value as c0_2)
            else -> (target as m5.e_2).k(value as Unit)
        }
    }

    /**
     * The event is emitted to events before the handler sees it.
     */
    suspend fun forwardEvent(event: O4.w_2) {
        val forwarder = target as EventForwarder
        (forwarder.events as e0_2).a(event)
        (forwarder.handler as d_2).g(event)
    }

    /**
     * An empty id returns at once with no request. Only spaces are encoded, for example "a b"
     * becomes "a%20b".
     */
    suspend fun fetchNewAnswersCount(currentRoomId: String) {
        if (currentRoomId.length == 0) return
        val vm = target as DiscussionViewModel
        val settings = vm.settings
        val tokenModel = TokenModel(settings.token)
        val encodedId = currentRoomId.replace(" ", "%20")
        val api = settings.api
        val result = api.execute(ChatApiContinuation(api, encodedId, tokenModel, null, 2)) as NetworkResult
        // Only a successful, non-null response with a non-zero count updates newAnswersFlow. Other
        // outcomes are dropped without notice.
        if (result.status == ResultStatus.SUCCESS) {
            val commentResponse = result.data as UserAddedCommentsResponse?
            if (commentResponse != null && commentResponse.getNewAnswersCount() != 0) {
                val newAnswersCount = commentResponse.getNewAnswersCount()
                vm.newAnswersFlow.a(newAnswersCount)
            }
        }
    }

    /**
     * An m5.o_2 thrown by the send is swallowed, so that message is dropped without error.
     */
    suspend fun sendMessage(messageModel: c0_2) {
        try {
            (target as q1_2).a.n(messageModel)
        } catch (ignored: m5.o_2) {
        }
    }
}
