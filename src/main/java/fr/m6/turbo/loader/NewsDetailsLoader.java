package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;

/**
 * Loader for {@link fr.m6.turbo.model.News} object (unique with ID).
 */
public class NewsDetailsLoader extends AbstractAsyncTaskLoader<News> {
    private NewsType mNewsType;
    private String mNewsId;

    /**
     * Constructor
     * @param newsType type of the news
     * @param newsId ID of the news
     */
    public NewsDetailsLoader(Context context, NewsType newsType, String newsId) {
        super(context);
        mNewsType = newsType;
        // Both values are fixed at construction, so every load of this instance asks for the same
        // news.
        mNewsId = newsId;
    }

    @Override
    public News loadInBackground() {
        // Type and ID are passed through together and the result is returned as is, null included.
        return WebServicesHelper.getNews(mNewsType, mNewsId);
    }
}
