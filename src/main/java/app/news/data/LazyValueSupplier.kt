package app.news.data

import android.util.Log
import app.feed.ArticleLoader
import app.feed.CommentsPagingSource
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import java.security.cert.Certificate
import java.security.cert.X509Certificate

/**
 * quality picks what invoke builds; the three Any fields are cast to that branch's types, so a
 * mismatched pairing throws ClassCastException.
 */
class LazyValueSupplier(private val keyPair: Any?, private val degradeTextures: Any?, private val p: Any?, private val quality: Int) :
        () -> Any? {

            /**
             * This constructor always selects the default branch, which walks the navigation
             * entries.
             */
            constructor(entry: s0.i_2, state: s0.k, navigator: u0.f_2, fragment: l0.y_2)
                    : this(
                        keyPair = state,
                        degradeTextures = navigator,
                        p = fragment,
                        quality = 4
                    )

            override fun invoke(): Any? {
                when (this.quality) {
                    0 -> {
                        val mController = keyPair as CommentRequestFactory
                        return CommentsPagingSource(
                            mController.remoteSource,
                            mController.localDataSource,
                            commentType = MyCommentType.TOP_COMMENTS,
                            intervalType = degradeTextures as IntervalType,
                            language = p as Language
                        )
                    }
                    1 -> {
                        val repository = keyPair as NewsRepository
                        return ArticleLoader(repository.remoteSource, degradeTextures as IntervalType, p as Language)
                    }
                    2 -> {
                        // Without a cleaner the list passes through as given; every entry must be
                        // an X509Certificate, or the mapping throws.
                        val cleaner = (keyPair as K6.e_2).b
                        var certificates = degradeTextures as List<Certificate>
                        if (cleaner != null) {
                            certificates = cleaner.d(p as String, certificates)
                        }
                        return certificates.map { it as X509Certificate }
                    }
                    3 -> {
                        // Here b must be set, or the !! throws NullPointerException.
                        val cleaner = (keyPair as K6.e_2).b!!
                        val certificates = (degradeTextures as K6.l_2).a()
                        return cleaner.d((p as K6.a_2).h.d, certificates)
                    }
                    else -> {
                        val state = keyPair as s0.k
                        for (entry in (state.f.a as n5.s0_2).l() as Iterable<s0.i_2>) {
                            // Logging depends on u0.f_2.n(), but every entry is passed to state.b
                            // either way.
                            if (u0.f_2.n()) {
                                Log.v(
                                    "FragmentNavigator",
                                    "Marking transition complete for entry $entry due to fragment " +
                                        "${p as l0.y_2} viewmodel being cleared"
                                )
                            }
                            state.b(entry)
                        }
                        return Unit
                    }
                }
            }
        }
