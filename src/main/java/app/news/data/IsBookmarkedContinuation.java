/*
 * Resume object for NewsRepository.isBookmarked. On resume it saves the result, flags the label
 * and re-enters isBookmarked with itself as continuation; the int passed on this path is always 0.
 */
package app.news.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IsBookmarkedContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final NewsRepository repository;

    public IsBookmarkedContinuation(NewsRepository newsRepository, Continuation continuation) {
        super(continuation);
        this.repository = newsRepository;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return this.repository.isBookmarked(0, this);
    }
}
