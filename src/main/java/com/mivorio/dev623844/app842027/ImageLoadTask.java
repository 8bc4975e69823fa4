package com.mivorio.dev623844.app842027;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset in the background, sized for its view, and caches it. It is set on the view
 * only if the view's tag still names that file, since a recycled view may show another by then.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String filename;

    public ImageLoadTask(final ImageView imageView, final String filename) {
        this.imageView = imageView;
        this.filename = filename;
    }

    @Override
    protected BitmapDrawable doInBackground(final Void... params) {
        final AssetManager assets = imageView.getContext().getAssets();
        final ViewGroup.LayoutParams size = imageView.getLayoutParams();
        final int width = size == null ? 0 : size.width;
        final int height = size == null ? 0 : size.height;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(assets, options);
            // The largest power of two that keeps the image at least as large as the view.
            options.inSampleSize = 1;
            while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            final Bitmap bitmap = decode(assets, options);
            return bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(final AssetManager assets, final BitmapFactory.Options options) throws IOException {
        final InputStream in = assets.open(filename);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        if (drawable != null) {
            ImageCache.getInstance(imageView.getContext()).put(filename, drawable);
            if (filename.equals(imageView.getTag())) {
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
