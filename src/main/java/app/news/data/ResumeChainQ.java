package app.news.data;

import T4.c_2;

/**
 * Resumption frame for WeatherCitiesRepository.fetchCities, holding label and result.
 */
public final class ResumeChainQ extends c_2 {
    public Object result;
    public int label;
    public final WeatherCitiesRepository repository;

    public ResumeChainQ(WeatherCitiesRepository weatherCitiesRepository, c_2 continuation) {
        super(continuation);
        this.repository = weatherCitiesRepository;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Resuming calls fetchCities again with this frame.
        return this.repository.fetchCities(this);
    }
}
