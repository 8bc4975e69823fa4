package com.mivorio.dev623844.app842027;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, and a caption panel with its title and caption. What it
 * shows is kept in its arguments, the caption state too, so that it outlives the view.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";
    private static final String ARG_SETTINGS = "settings";

    private View captionPanel;

    public static PhotoViewerFragment newInstance(final String path, final String title, final String caption,
                                                  final boolean captionsVisible, final PhotoSettings settings) {
        final Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        args.putSerializable(ARG_SETTINGS, settings);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_page, container, false);
        final AspectRatioImageView photo = view.findViewById(R.id.photo);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_PATH))).into(photo);
        // A long-press on the photo opens the viewer screen's context menu.
        getActivity().registerForContextMenu(photo);
        ((TextView)view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView)view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /**
     * Shows or hides the caption panel, faded unless preventAnimation. Before the view exists the
     * state is only kept, and the view starts with it. A call that repeats the state leaves a
     * running fade alone.
     */
    public void setCaptionVisible(final boolean visible, final boolean preventAnimation) {
        final Bundle args = getArguments();
        final boolean changed = args.getBoolean(ARG_CAPTIONS_VISIBLE) != visible;
        args.putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null || !(changed || preventAnimation)) {
            return;
        }
        final int visibility = visible ? View.VISIBLE : View.GONE;
        panel.animate().cancel();
        if (preventAnimation) {
            panel.setAlpha(1f);
            panel.setVisibility(visibility);
            return;
        }
        panel.setAlpha(visible ? 0f : 1f);
        panel.setVisibility(View.VISIBLE);
        final PhotoSettings settings = (PhotoSettings)args.getSerializable(ARG_SETTINGS);
        panel.animate().alpha(visible ? 1f : 0f).setDuration(settings.captionFadeDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                panel.setVisibility(visibility);
                panel.setAlpha(1f);
            }
        });
    }
}
