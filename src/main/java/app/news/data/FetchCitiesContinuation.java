/*
 * Resume object for WeatherCitiesRepository.fetchCities. On resume it keeps the result in its
 * result field, flags the label and calls fetchCities again, passing itself as the only argument
 * that method takes.
 */
package app.news.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchCitiesContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WeatherCitiesRepository repository;

    public FetchCitiesContinuation(WeatherCitiesRepository weatherCitiesRepository, Continuation continuation) {
        super(continuation);
        this.repository = weatherCitiesRepository;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchCities(this);
    }
}
