/*
 * Runs the stored flow's collect with a new CollectInvocation built from the other six properties,
 * so every value the flow emits goes to that collector until collect returns.
 */
package app.flow.collect

import channels.CollectBlock
import concurrent.CollectState
import profile.editor.SaveResultHandler
import flows.SourceFlow
import flows.ValueCollector
import kotlin.coroutines.CoroutineContext

class FlowCollectContinuation(
    val flow: SourceFlow,
    val context: CoroutineContext,
    val value: Any?,
    val block: CollectBlock,
    val consumer: ValueCollector,
    val scope: SaveResultHandler,
    val state: CollectState,
) {
    suspend fun collect() {
        // Arguments go to CollectInvocation in declaration order (context, value, block, consumer,
        // scope, state); collect suspends for as long as the flow keeps collecting.
        flow.collect(
            CollectInvocation(
                context, value, block, consumer, scope, state
            )
        )
    }
}
