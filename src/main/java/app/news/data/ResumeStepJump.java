package app.news.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * Resumption frame for ResumeEmitter.emit, holding label and result.
 */
public final class ResumeStepJump extends ContinuationImpl {
    public int label;
    public Object result;
    public final ResumeEmitter emitter;

    public ResumeStepJump(ResumeEmitter resumeEmitter, Continuation continuation) {
        super(continuation);
        this.emitter = resumeEmitter;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters emit with a null value and this frame.
        return this.emitter.emit(null, this);
    }
}
