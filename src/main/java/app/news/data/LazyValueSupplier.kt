/*
 * Packs five unrelated actions into one no-argument function object: the integer quality picks the
 * action, and the three untyped fields are cast to whatever that action needs. Two branches build
 * paging sources from a NewsRepository, two clean certificate chains through a CertificatePinner,
 * and the last marks navigation transitions complete. Callers must pass field types that match the
 * chosen quality, because every branch casts without checking and a mismatch throws
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.news.data

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavigatorState
import androidx.navigation.fragment.FragmentNavigator
import app.feed.ArticleLoader
import app.feed.CommentsPagingSource
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake

class LazyValueSupplier(private val keyPair: Any?, private val degradeTextures: Any?, private val p: Any?, private val quality: Int) :
        () -> Any? {

            /**
             * Fixes quality at 4, so invoke takes the transition branch with state as keyPair and
             * fragment as p.
             */
            constructor(entry: NavBackStackEntry, state: NavigatorState, navigator: FragmentNavigator, fragment: Fragment)
                    : this(
                        keyPair = state,
                        degradeTextures = navigator,
                        p = fragment,
                        quality = 4
                    )

            override fun invoke(): Any? {
                // Only 0 to 3 have their own branches; any other value, such as 4 from the
                // secondary constructor or 9, falls to the else branch.
                when (this.quality) {
                    0 -> {
                        val mController = keyPair as NewsRepository
                        // Top comments for the given interval and language, read through both the
                        // repository's remote and local sources.
                        return CommentsPagingSource(
                            mController.remoteSource,
                            mController.localDataSource,
                            commentType = MyCommentType.TOP_COMMENTS,
                            interval = degradeTextures as IntervalType,
                            language = p as Language
                        )
                    }
                    1 -> {
                        val repository = keyPair as NewsRepository
                        return ArticleLoader(repository.remoteSource, degradeTextures as IntervalType, p as Language)
                    }
                    2 -> {
                        val cleaner = (keyPair as CertificatePinner).certificateChainCleaner
                        var certificates = degradeTextures as List<Certificate>
                        // Cleaning uses p as the hostname and only runs when the pinner has a
                        // chain cleaner; otherwise the list comes back as given, with each element
                        // cast to X509Certificate.
                        if (cleaner != null) {
                            certificates = cleaner.clean(certificates, p as String)
                        }
                        return certificates.map { it as X509Certificate }
                    }
                    3 -> {
                        // Unlike branch 2, this one needs a chain cleaner and throws
                        // NullPointerException when the pinner has none; the host comes from the
                        // address URL.
                        val cleaner = (keyPair as CertificatePinner).certificateChainCleaner!!
                        val certificates = (degradeTextures as Handshake).peerCertificates
                        return cleaner.clean(certificates, (p as Address).url.host)
                    }
                    else -> {
                        val state = keyPair as NavigatorState
                        for (entry in state.transitionsInProgress.value) {
                            // Logging depends on the fragment manager's verbose level, but every
                            // entry is marked complete either way.
                            if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                                Log.v(
                                    "FragmentNavigator",
                                    "Marking transition complete for entry $entry due to fragment " +
                                        "${p as Fragment} viewmodel being cleared"
                                )
                            }
                            state.markTransitionComplete(entry)
                        }
                        return Unit
                    }
                }
            }
        }
