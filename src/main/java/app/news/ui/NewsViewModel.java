/*
 * Owns a news repository and three MutableSharedFlow channels, each paired with a read-only
 * SharedFlow view for observers. TagCollector and ProjectUpdateCollector hand values to tagChannel
 * and projectChannel through the channels' h method. The constructor also passes the repository's
 * NEWS paging flow to cachedIn with the view model's scope.
 */
package app.news.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;

import app.news.data.NewsRepository;

import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class NewsViewModel extends ViewModel {
    public final NewsRepository repository;
    // Author details (NetworkResult of AuthorNewsResponse)
    public final MutableSharedFlow<Object> newsChannel;
    public final SharedFlow<Object> newsFlow;
    // Tag of the tag screen
    public final MutableSharedFlow<Object> tagChannel;
    public final SharedFlow<Object> tagFlow;
    // News list pages (PagingData of MainNewsModel)
    public final MutableSharedFlow<Object> projectChannel;
    public final SharedFlow<Object> projectFlow;

    public NewsViewModel(NewsRepository newsRepository) {
        this.repository = newsRepository;
        // The arguments are replay 1 and no extra buffer. A new collector gets the latest value at
        // once. With no collectors, an emit only replaces the replayed value, and with a slow
        // collector SUSPEND makes the emitter wait.
        newsChannel = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
        // Observers should read this view, which cannot emit into the channel.
        newsFlow = FlowKt.asSharedFlow(newsChannel);
        tagChannel = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
        tagFlow = FlowKt.asSharedFlow(tagChannel);
        projectChannel = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
        projectFlow = FlowKt.asSharedFlow(projectChannel);
        CachedPagingDataKt.cachedIn(this.repository.getNewsFlow(ProjectType.NEWS, null, null, null), ViewModelKt.getViewModelScope(this));
    }
}
