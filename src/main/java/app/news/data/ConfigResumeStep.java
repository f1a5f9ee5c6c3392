/*
 * Resume object for ApiRepository.execute. When the paused call resumes, it records the result,
 * flags the label and calls execute again with itself, so execute gets back this object with the
 * flagged label.
 */
package app.news.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.api.ApiRepository;
import kotlin.coroutines.Continuation;

public final class ConfigResumeStep extends ContinuationImpl {
    public ApiRepository config;
    public Object result;
    public int label;
    public final ApiRepository repository;

    public ConfigResumeStep(ApiRepository apiRepository, Continuation continuation) {
        super(continuation);
        this.repository = apiRepository;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return this.repository.execute(null, this);
    }
}
