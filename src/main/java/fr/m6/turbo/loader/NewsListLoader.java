/*
 * Loads the News list for the NewsType given at construction from WebServicesHelper.getNewsList,
 * then sorts it in place by News's natural ordering before returning it.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;

import java.util.Collections;
import java.util.List;

/**
 * Loader for {@link fr.m6.turbo.model.News} list with specific type.
 */
public class NewsListLoader extends AbstractAsyncTaskLoader<List<News>> {
    private NewsType mNewsType;

    /**
     * Constructor
     * @param newsType type of the news
     */
    public NewsListLoader(Context context, NewsType newsType) {
        super(context);
        mNewsType = newsType;
    }

    @Override
    public List<News> loadInBackground() {
        List<News> news = WebServicesHelper.getNewsList(mNewsType);
        // The null check is needed because Collections.sort would throw on a null list; a null
        // result is returned as it is.
        if (news != null) {
            Collections.sort(news);
        }
        return news;
    }
}
