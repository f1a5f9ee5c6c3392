/*
 * Holds the arguments for one of two paged loaders and builds a new one on each invoke call. The
 * first constructor sets type 1, which leads to a NewsPageLoader. The second sets type 0, which
 * leads to a CommentsPagingSource. The untyped param fields are read back with casts that hold
 * only for the constructor that filled them.
 */
package app.news.data

import app.feed.CommentsPagingSource
import app.feed.NewsPageLoader
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel

class CommentRequestFactory : Function0<Any?> {

    /**
     * Set only by the constructors: 1 for the repository form and 0 for the page form. invoke
     * treats any nonzero value as the repository form.
     */
    private val type: Int

    /**
     * A NewsRepository when type is 1, or a ConfigHolderPair when type is 0.
     */
    private val param0: Any?

    private val param1: Any?

    private val param2: Any?

    private val param3: IntervalType?

    private val param4: Language?

    constructor(
        repository: NewsRepository,
        projectType: ProjectType,
        language: Language?,
        newsType: IntervalType?,
        token: TokenModel?
    ) {
        this.type = 1
        this.param0 = repository
        this.param1 = projectType
        // The slots do not line up between the two forms: here param2 takes the token, while in
        // the page form it takes the comment type and param1 takes the token string.
        this.param2 = token
        this.param3 = newsType
        this.param4 = language
    }

    constructor(
        page: ConfigHolderPair,
        token: String,
        commentType: MyCommentType,
        intervalType: IntervalType?,
        language: Language?
    ) {
        this.type = 0
        this.param0 = page
        this.param1 = token
        this.param2 = commentType
        this.param3 = intervalType
        this.param4 = language
    }

    override operator fun invoke(): Any {
        val repository: NewsRepository
        // A nonzero type means the repository form, so param0 is a NewsRepository and param2 a
        // nullable TokenModel. In the other branch, the token string is wrapped in a new
        // TokenModel on every call.
        return if (this.type != 0) {
            repository = this.param0 as NewsRepository
            NewsPageLoader(
                repository.localDataSource,
                repository.remoteSource,
                this.param1 as ProjectType,
                this.param4,
                this.param3,
                this.param2 as TokenModel?
            )
        } else {
            // The third constructor parameter keeps its default value
            return CommentsPagingSource(
                (this.param0 as ConfigHolderPair).getConfig(),
                this.param0.getRepository(),
                token = TokenModel(this.param1 as String?),
                commentType = this.param2 as MyCommentType,
                interval = this.param3,
                language = this.param4
            )
        }
    }
}
