/*
 * Turns the executors registered in a Firebase component container into coroutine dispatchers.
 * Each instance has a fixed integer kind that decides which qualified Executor create fetches. The
 * companion holds one ready instance per kind. When the container resolves the component, create
 * looks up the qualified Executor, casts it and wraps it with asCoroutineDispatcher, so coroutines
 * sent to the result run on that executor.
 */
package app.di.executors

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

public class ExecutorProvider(i: Int) : ComponentFactory<Any> {
    public val kind: Int = i

    override fun create(container: ComponentContainer): Any {
        // Kinds 0, 1 and 2 select the Background, Lightweight and Blocking qualifiers. Kind 3 and
        // any other value fall through to UiThread.
        val type: Qualified<Executor> = when (kind) {
            0 -> Qualified(
                Background::class.java,
                Executor::class.java
            )
            1 -> Qualified(
                Lightweight::class.java,
                Executor::class.java
            )
            2 -> Qualified(
                Blocking::class.java,
                Executor::class.java
            )
            else -> Qualified(
                UiThread::class.java,
                Executor::class.java
            )
        }
        // The cast assumes the container returns an Executor for the qualifier. A different type
        // makes the cast throw ClassCastException here.
        return (container.get(type) as Executor).asCoroutineDispatcher()
    }

    companion object {
        @JvmField
        public val backgroundExecutorProvider: ExecutorProvider
        @JvmField
        public val lightweightExecutorProvider: ExecutorProvider
        @JvmField
        public val blockingExecutorProvider: ExecutorProvider
        @JvmField
        public val uiExecutorProvider: ExecutorProvider

        /**
         * The kind order matters: 0 is background, 1 lightweight, 2 blocking, 3 ui.
         */
        init {
            backgroundExecutorProvider = ExecutorProvider(0)
            lightweightExecutorProvider = ExecutorProvider(1)
            blockingExecutorProvider = ExecutorProvider(2)
            // Kind 3 has no case of its own in create; it reaches UiThread through the else
            // branch, as any out-of-range kind would.
            uiExecutorProvider = ExecutorProvider(3)
        }
    }
}
