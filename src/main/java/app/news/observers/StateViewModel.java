/*
 * ViewModel that holds a news repository, a plain enabled flag and a Boolean LiveData for
 * observers.
 */
package app.news.observers;

import app.news.data.NewsRepository;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class StateViewModel extends ViewModel {

    public final NewsRepository source;

    public boolean enabled;

    public final MutableLiveData<Boolean> liveData;

    public StateViewModel(NewsRepository source) {
        this.source = source;
        // Created with no value, so observers get nothing until one is set.
        this.liveData = new MutableLiveData<>();
    }

}
