package kz.ralravia.relap.api;

/**
 * The Relap recommendations API (built in ApplicationModule). Its calls (hitArticle, getRecommendations) come in
 * with OneEventPresenter's relap package; nothing in the build calls it yet.
 */
public interface RelapApiService {
    String ENDPOINT = "https://relap.io/";
}
