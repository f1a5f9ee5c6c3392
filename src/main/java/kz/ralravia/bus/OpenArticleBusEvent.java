/*
 * Holds an article to open together with where it came from. One constructor supplies the
 * surrounding article list and leaves the hybrid flag false; the other supplies the flag and
 * leaves the list null, so readers must check which one was given.
 */
package kz.ralravia.bus;

import java.util.ArrayList;

import kz.ralravia.data.model.ArticleRow;

public class OpenArticleBusEvent {
    private boolean isFromHybridList;
    private ArticleRow article;

    private ArrayList<ArticleRow> articleList;

    public OpenArticleBusEvent(ArticleRow article, ArrayList<ArticleRow> articleList) {
        this.article = article;
        this.articleList = articleList;
    }

    public OpenArticleBusEvent(ArticleRow article, boolean isFromHybridList) {
        this.article = article;
        this.isFromHybridList = isFromHybridList;
    }

    public ArticleRow getArticle() {
        return article;
    }

    public ArrayList<ArticleRow> getArticleList() {
        return articleList;
    }

    public void setArticle(ArticleRow article) {
        this.article = article;
    }

    public boolean isFromHybridList() {
        return isFromHybridList;
    }
}
