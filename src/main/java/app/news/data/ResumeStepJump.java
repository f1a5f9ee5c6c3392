package app.news.data;

import T4.c_2;
import kotlin.coroutines.Continuation;

/**
 * Resumption frame for ResumeEmitter.emit, holding label and result.
 */
public final class ResumeStepJump extends c_2 {
    public int label;
    public Object result;
    public final ResumeEmitter emitter;

    public ResumeStepJump(ResumeEmitter resumeEmitter, Continuation continuation) {
        super(continuation);
        this.emitter = resumeEmitter;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters emit with a null value and this frame.
        return this.emitter.emit(null, this);
    }
}
