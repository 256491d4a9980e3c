/*
 * Builds the pages of a media pager from a list of image URLs and a list of videos. setItems
 * flattens them into wrappers, with all images first and then all videos. instantiateItem inflates
 * one page per wrapper, adds it to the container and returns the view itself as the page key,
 * which isViewFromObject and destroyItem depend on. Images and thumbnails load asynchronously
 * through the shared image loader, and video pages report taps to an optional listener with the
 * video id.
 */
package fr.m6.turbo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import fr.m6.turbo.R;
import fr.m6.turbo.model.Video;

import java.util.ArrayList;
import java.util.List;

public class NewsMediasAdapter extends PagerAdapter {

    /**
     * Receives the id of the tapped video.
     */
    public interface OnVideoClickListener {
        void onVideoClick(String videoId);
    }

    private final static int TYPE_IMAGE = 0;
    private final static int TYPE_VIDEO = 1;

    private static class Wrapper {
        public int type;
        public String image;
        public Video video;
    }

    private LayoutInflater mInflater;
    private List<String> mImages;
    private List<Video> mVideos;
    private OnVideoClickListener mOnVideoClickListener;
    private List<Wrapper> mWrappers;


    public NewsMediasAdapter(Context context) {
        mInflater = LayoutInflater.from(context);

        mWrappers = new ArrayList<Wrapper>();
    }

    public void setItems(List<String> images, List<Video> videos) {
        mImages = images;
        mVideos = videos;
        refreshWrappers();
        notifyDataSetChanged();
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        mOnVideoClickListener = onVideoClickListener;
    }

    /**
     * Example: two images and one video give the pages [image, image, video], so page 2 is the
     * video. Either list may be null and then adds nothing.
     */
    private void refreshWrappers() {
        mWrappers.clear();
        if (mImages != null) {
            for (String imageUrl : mImages) {
                Wrapper imageWrapper = new Wrapper();
                imageWrapper.type = TYPE_IMAGE;
                imageWrapper.image = imageUrl;

                mWrappers.add(imageWrapper);
            }
        }
        if (mVideos != null) {
            for (Video video : mVideos) {
                Wrapper videoWrapper = new Wrapper();
                videoWrapper.type = TYPE_VIDEO;
                videoWrapper.video = video;

                mWrappers.add(videoWrapper);
            }
        }
    }

    @Override
    public int getCount() {
        return mWrappers == null ? 0 : mWrappers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their root view, the same object that instantiateItem returns.
        return view == (View) o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private Wrapper getItem(int position) {
        return mWrappers.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Wrapper wrapper = getItem(position);

        View view = null;

        if (wrapper.type == TYPE_IMAGE) {
            view = mInflater.inflate(R.layout.news_image_item, container, false);
            // The switcher is advanced to its next child only once the image has finished loading.
            final ViewSwitcher switcher = (ViewSwitcher) view.findViewById(R.id.switcher);

            final ImageView image = (ImageView) view.findViewById(R.id.image);

            ImageLoader.getInstance().displayImage(wrapper.image, image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    switcher.showNext();
                }
            });
        } else if (wrapper.type == TYPE_VIDEO) {
            view = mInflater.inflate(R.layout.news_video_item, container, false);
            final ImageView image = (ImageView) view.findViewById(R.id.image);
            final View play = view.findViewById(R.id.play);

            ImageLoader.getInstance().displayImage(wrapper.video.getThumbUrl(), image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    play.setVisibility(View.GONE);

                    image.setVisibility(View.VISIBLE);
                    play.setVisibility(View.VISIBLE);
                }
            });

            // The listener is read when the page is created. A listener set after a page exists
            // does not reach that page until the page is created again.
            if (mOnVideoClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnVideoClickListener.onVideoClick(wrapper.video.getId());
                    }
                });
            }
        }

        // The page must be added to the container here, because destroyItem later removes this
        // same view.
        container.addView(view);
        return view;
    }


}
