/*
 * Resume object for WeatherCitiesRepository.loadCityList. On resume it keeps the result, flags the
 * label and calls loadCityList again, handing over itself as the single continuation argument.
 */
package app.news.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadCityListContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WeatherCitiesRepository repository;

    public LoadCityListContinuation(WeatherCitiesRepository weatherCitiesRepository, Continuation continuation) {
        super(continuation);
        this.repository = weatherCitiesRepository;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadCityList(this);
    }
}
