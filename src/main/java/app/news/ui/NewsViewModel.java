package app.news.ui;

import androidx.lifecycle.U_2;
import androidx.lifecycle.ViewModel;

import app.news.data.NewsRepository;

import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType;

import n5.Y_2;
import n5.e0_2;
import n5.f0_2;

import v0.G_2;

public final class NewsViewModel extends ViewModel {
    public final NewsRepository repository;
    public final e0_2 newsChannel;
    public final Y_2 newsFlow;
    public final e0_2 tagChannel;
    public final Y_2 tagFlow;
    public final e0_2 projectChannel;
    public final Y_2 projectFlow;

    public NewsViewModel(NewsRepository newsRepository) {
        this.repository = newsRepository;
        // All three channels are created with the same arguments, and each flow wraps only its own
        // channel.
        newsChannel = f0_2.b(1, 6, null);
        newsFlow = new Y_2(newsChannel);
        tagChannel = f0_2.b(1, 6, null);
        tagFlow = new Y_2(tagChannel);
        projectChannel = f0_2.b(1, 6, null);
        projectFlow = new Y_2(projectChannel);
        // Loading starts in the constructor, before anything can collect newsFlow.
        G_2.c(NewsRepository.loadNews(this.repository, ProjectType.NEWS, null, null, null, 14), U_2.i(this));
    }
}
