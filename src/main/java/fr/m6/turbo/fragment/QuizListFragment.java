/*
 * Lists quizzes from QuizListLoader with a picture and title for each, on top of the
 * pull-to-refresh list base; a tap opens that quiz's details screen.
 */
package fr.m6.turbo.fragment;

import java.util.List;

import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fr.m6.turbo.R;
import fr.m6.turbo.activity.QuizDetailsActivity;
import fr.m6.turbo.adapter.AbstractListAdapter;
import fr.m6.turbo.loader.QuizListLoader;
import fr.m6.turbo.model.Quiz;

/**
 * The quizzes; a tap starts one.
 */
public class QuizListFragment extends AbstractListFragment<List<Quiz>> {

    @Override
    protected ListAdapter createListAdapter() {
        return new QuizAdapter();
    }

    /**
     * The base passes only non-null, non-empty lists here, so the adapter always gets something to
     * show.
     */
    @Override
    protected void onDataLoaded(List<Quiz> data) {
        ((QuizAdapter) getAdapter()).setItems(data);
    }

    @Override
    protected Loader<List<Quiz>> createLoader() {
        return new QuizListLoader(getActivity());
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows such as the last-refresh header: with one header, the
        // first quiz arrives at position 1 and becomes index 0.
        position -= ((ListView) parent).getHeaderViewsCount();
        QuizDetailsActivity.startActivity(getActivity(), ((QuizAdapter) getAdapter()).getItem(position));
    }

    /**
     * Static so it holds no reference to the fragment; it reads only its own items.
     */
    private static class QuizAdapter extends AbstractListAdapter<Quiz> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused and then fully rebound below, image and title.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_and_title, parent, false);
            }
            Quiz quiz = getItem(position);
            ImageLoader.getInstance().displayImage(quiz.getImageUrl(), (ImageView) view.findViewById(R.id.image));
            ((TextView) view.findViewById(R.id.title)).setText(quiz.getTitle());
            return view;
        }
    }
}
