package app.news.data;

import T4.c_2;

/**
 * Resumption frame for NewsRepository.isBookmarked.
 */
public final class ResumeChainC0 extends c_2 {
    public int label;
    public Object result;
    public final NewsRepository repository;

    public ResumeChainC0(NewsRepository newsRepository, c_2 continuation) {
        super(continuation);
        this.repository = newsRepository;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Resuming passes 0 as the first argument, along with this frame.
        return this.repository.isBookmarked(0, this);
    }
}
