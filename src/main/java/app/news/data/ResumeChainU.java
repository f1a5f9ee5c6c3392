package app.news.data;

import T4.c_2;

/**
 * Resumption frame for NewsRepository.refreshLive, holding label, result and two saved values.
 */
public final class ResumeChainU extends c_2 {
    public NewsRepository newsRepository;
    public n5.X_2 flow;
    public Object result;
    public int label;
    public final NewsRepository repository;

    public ResumeChainU(NewsRepository newsRepository, c_2 continuation) {
        super(continuation);
        this.repository = newsRepository;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Resuming calls refreshLive again with this frame.
        return this.repository.refreshLive(this);
    }
}
