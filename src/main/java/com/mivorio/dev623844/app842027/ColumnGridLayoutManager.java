/*
 * A GridLayoutManager that, on tablets, replaces the requested span count with the column count
 * whose column width best matches the width that count would give across the full screen. The
 * RecyclerView is held weakly while attached and cleared on detach. Attaching recalculates the
 * span. If the view has no width yet, the count stays unchanged and a one-shot layout listener
 * recalculates once a width exists. Overriding setSpanCount keeps the field in step with the grid,
 * so later recalculations start from the current count.
 */
package com.mivorio.dev623844.app842027;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Last count passed to setSpanCount, used as the input of each recalculation.
     */
    protected int spanCount;
    /**
     * Empty while detached, which makes calculateSpanCount return its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<RecyclerView>(null);

    /**
     * Holds the view strongly only until the first global layout, when it unregisters itself so
     * the recalculation runs once per registration.
     */
    final protected class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(final RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            final RecyclerView recyclerView = this.recyclerView;
            // The listener removal method was renamed at API 16, so older devices need the
            // deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(calculateSpanCount(spanCount));
        }
    }

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    protected final int calculateSpanCount(final int spanCount) {
        final RecyclerView recyclerView = this.recyclerView.get();
        int num;
        if (recyclerView != null) {
            int currentSpanCount;
            // Width is 0 before the first layout, so the count is left as it is and corrected
            // later by the listener.
            if (recyclerView.getWidth() == 0) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
                return spanCount;
            } else {
                final Context context = recyclerView.getContext();
                final int totalWidth;
                final int desiredWidth;
                if (DeviceUtils.isTablet(context)) {
                    totalWidth = recyclerView.getWidth();
                    // Target column width is the full screen width split into the requested
                    // columns, so a RecyclerView narrower than the screen gets more columns.
                    desiredWidth = DeviceUtils.getScreenWidth(context) / spanCount;
                    // Search spanCounts for the one that gets the row width closes to desiredWidth
                    currentSpanCount = spanCount;
                    // num holds the best distance during the search and the chosen count
                    // afterwards.
                    num = Integer.MAX_VALUE;
                    int lastDistance = Integer.MAX_VALUE;
                    // Tries spanCount through spanCount+8 columns, keeps the closest width and
                    // stops once the distance grows past the previous one.
                    // Example: width 1200, desired 200, span 4 gives widths 300, 240, 200, 171, so
                    // the result is 6.
                    for (int i = 0; i < 9; i++) {
                        final int numColumns = spanCount + i;
                        final int rowWidth = totalWidth / numColumns;
                        final int distance = Math.abs(rowWidth - desiredWidth);
                        if (distance < num) {
                            num = distance;
                            currentSpanCount = numColumns;
                        } else if (distance > lastDistance) {
                            break;
                        }
                        lastDistance = distance;
                    }
                } else {
                    // Phones keep the requested count.
                    recyclerView.getWidth();
                    currentSpanCount = spanCount;
                }

                num = currentSpanCount;
            }
        } else {
            num = spanCount;
        }
        return num;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerView = new WeakReference<RecyclerView>(recyclerView);
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerView = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
