/*
 * Resume object for NewsRepository.refreshLive. It stores the resumed result, flags the label and
 * calls refreshLive again with itself. Besides the repository set at construction, it has mutable
 * newsRepository and flow fields that this class never touches.
 */
package app.news.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshLiveContinuation extends ContinuationImpl {
    public NewsRepository newsRepository;
    public kotlinx.coroutines.flow.MutableStateFlow flow;
    public Object result;
    public int label;
    public final NewsRepository repository;

    public RefreshLiveContinuation(NewsRepository newsRepository, Continuation continuation) {
        super(continuation);
        this.repository = newsRepository;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return this.repository.refreshLive(this);
    }
}
