/*
 * Builds one viewer page from its arguments bundle. The framework saves that bundle and hands it
 * back after recreation, so the path, title, caption and caption state survive, while the
 * ImageCache field does not. onCreateView fills the texts, applies the caption state, tags the
 * photo with its path and asks the cache, which either returns the drawable or starts an
 * ImageLoadTask that fills the photo later. setCaptionVisible writes the state into the same
 * bundle, so it holds even for a page whose view is not built yet.
 */
package com.mivorio.dev921503.app1057531;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: the photo, its title and its caption, which can be shown or hidden. */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private View captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible,
            ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        ((TextView) captionView).setText(args.getString(CAPTION));
        // The call is forced because the bundle already holds this value. Without force it would
        // return early and leave the view's visibility unset.
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), true);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // A long press opens the viewer's context menu.
        registerForContextMenu(photo);
        // A page that the pager restores after recreation is handed no cache: it takes the app's.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(PATH);
        // The tag must be set before load, because the task only fills a view whose tag still
        // equals the path.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.load(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    /** Unless force is set, a page already in the asked state is left alone. */
    public void setCaptionVisible(boolean visible, boolean force) {
        Bundle args = getArguments();
        if (!force && visible == args.getBoolean(CAPTION_VISIBLE)) return;
        args.putBoolean(CAPTION_VISIBLE, visible);
        // With no view yet, only the bundle changes, and onCreateView applies the state later.
        if (captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
