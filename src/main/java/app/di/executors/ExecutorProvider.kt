package app.di.executors

import A3.f_2
import A3.w_2
import A3.y_2
import k5.M_2
import z3.a_2
import z3.b_2
import z3.c_2
import z3.d_2
import java.util.concurrent.Executor

public class ExecutorProvider(i: Int) : f_2 {
    public val kind: Int = i

    override fun b(container: y_2): Any {
        // Kinds 0, 1 and 2 select the a_2, c_2 and b_2 qualifiers. Kind 3 and any other value fall
        // through to d_2.
        val type: w_2 = when (kind) {
            0 -> w_2(
                a_2::class.java,
                Executor::class.java
            )
            1 -> w_2(
                c_2::class.java,
                Executor::class.java
            )
            2 -> w_2(
                b_2::class.java,
                Executor::class.java
            )
            else -> w_2(
                d_2::class.java,
                Executor::class.java
            )
        }
        // The lookup result is cast to Executor, so a binding of any other type throws
        // ClassCastException here.
        return M_2(container.g(type) as Executor)
    }

    companion object {
        @JvmField
        public val blockingExecutorProvider: ExecutorProvider
        @JvmField
        public val lightweightExecutorProvider: ExecutorProvider
        @JvmField
        public val backgroundExecutorProvider: ExecutorProvider
        @JvmField
        public val uiExecutorProvider: ExecutorProvider

        /**
         * The kind order matters: 0 is blocking, 1 lightweight, 2 background, 3 ui.
         */
        init {
            blockingExecutorProvider = ExecutorProvider(0)
            lightweightExecutorProvider = ExecutorProvider(1)
            backgroundExecutorProvider = ExecutorProvider(2)
            uiExecutorProvider = ExecutorProvider(3)
        }
    }
}
