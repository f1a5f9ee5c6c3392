/*
 * Resume object for a suspension inside PreferenceValueEmitter.emit. It holds the emitter and, on
 * resume, stores the result and flags the label before re-entering emit.
 */
package app.news.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ResumeStepY extends ContinuationImpl {
    public int label;
    public Object result;
    public final PreferenceValueEmitter emitter;

    public ResumeStepY(PreferenceValueEmitter preferenceValueEmitter, Continuation continuation) {
        super(continuation);
        this.emitter = preferenceValueEmitter;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Whatever emit returns, including COROUTINE_SUSPENDED, goes straight back to the resumer.
        return this.emitter.emit(null, this);
    }
}
