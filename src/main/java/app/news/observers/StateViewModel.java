package app.news.observers;

import app.news.data.NewsRepository;

import androidx.lifecycle.B_2;
import androidx.lifecycle.Z_2;

import paging.PagingConfigFactory;

public final class StateViewModel extends Z_2 {

    public final NewsRepository source;

    /**
     * Starts false by Java's default, since the constructor never assigns it.
     */
    public boolean enabled;

    public final B_2 liveData;

    public StateViewModel(NewsRepository source) {
        this.source = source;
        // The returned value is not kept.
        PagingConfigFactory.create(0, 7, null);
        this.liveData = new B_2();
    }

}
