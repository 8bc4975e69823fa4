/*
 * A RecyclerView that drops its adapter whenever it leaves the window.
 */
package com.mivorio.dev623844.app842027;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attr) {
        super(context, attr);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the current item views. After reattaching, an adapter
        // must be set again before items show.
        swapAdapter(null, true);
    }
}
