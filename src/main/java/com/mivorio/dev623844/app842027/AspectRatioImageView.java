/*
 * Measures an ImageView so its box follows the drawable's intrinsic proportions instead of the
 * usual ImageView rules. The constructor reads the aspect mode, an optional ancestor id and two
 * scale ratios from XML once, into final fields. Each onMeasure pass takes the space the parent
 * offers minus padding and may shrink it to a fraction of the named ancestor's size. It then
 * derives the missing side from the drawable and hands EXACTLY specs to ImageView's own measuring.
 * With no mode set, or a drawable without a usable size, measuring falls through to ImageView
 * unchanged.
 */
package com.mivorio.dev623844.app842027;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean useHeightRatio;
    private final boolean useWidthRatio;
    private final int ratioParentId;
    /**
     * Fractions of the ancestor's size used as the cap. Both default to 1, and when both are 1 the
     * ancestor is ignored.
     */
    private final double heightRatio;
    private final double widthRatio;

    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // The typed array must be recycled after the last read, so every attribute is copied into
        // a field before recycle below.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // aspectMode is read as bit flags: bit 1 enables width-driven sizing and bit 2
        // height-driven sizing, so 3 enables both. The default 0 leaves ordinary ImageView
        // measuring.
        useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 1) == 1;
        useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 2) == 2;
        // NO_ID means no ancestor cap, and onMeasure checks for exactly this value.
        ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParent, View.NO_ID);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int paddingWidth = getPaddingLeft() + getPaddingRight();
        final int paddingHeight = getPaddingTop() + getPaddingBottom();

        // Space for the image itself, excluding padding. Under an UNSPECIFIED spec this size sets
        // no limit and may be 0.
        double maxWidth = widthSize - paddingWidth;
        double maxHeight = heightSize - paddingHeight;

        if (ratioParentId != View.NO_ID && (widthRatio != 1 || heightRatio != 1)) {
            // Limit size to max of ratioParent
            View ratioParent = getParent() instanceof View ? (View)getParent() : null;
            // Walks upward and stops at the first ancestor with a matching id. If none matches up to
            // the window's root, whose parent is no View, no cap applies.
            while (ratioParent != null) {
                if (ratioParent.getId() == ratioParentId) {
                    final ViewGroup.LayoutParams layoutParams = ratioParent.getLayoutParams();
                    if (layoutParams != null) {
                        // A positive layout width is a fixed size and is used directly.
                        // MATCH_PARENT, WRAP_CONTENT or 0 fall back to the ancestor's measured
                        // width, which may still hold the previous pass's value. Example: layout
                        // width 600, widthRatio 0.5 and padding 20 give 280.
                        final double newWidth = layoutParams.width > 0
                            ? layoutParams.width * widthRatio - paddingWidth
                            : ratioParent.getMeasuredWidth() * widthRatio - paddingWidth;
                        final double newHeight = layoutParams.height > 0
                            ? layoutParams.height * heightRatio - paddingHeight
                            : ratioParent.getMeasuredHeight() * heightRatio - paddingHeight;
                        // The cap only shrinks the space, and a zero or negative result is
                        // ignored, so a maxWidth of 1000 drops to 280 but one of 200 stays.
                        if (newWidth > 0 && maxWidth > newWidth)
                            maxWidth = newWidth;
                        if (newHeight > 0 && maxHeight > newHeight)
                            maxHeight = newHeight;
                    }
                    // Only the nearest matching ancestor counts, even when its layout params are
                    // null.
                    break;
                }
                ratioParent = ratioParent.getParent() instanceof View ? (View)ratioParent.getParent() : null;
            }
        }

        final Drawable drawable = getDrawable();
        if (drawable != null) {
            if (useWidthRatio && useHeightRatio) {
                double width = drawable.getIntrinsicWidth();
                double height = drawable.getIntrinsicHeight();
                // A drawable without an intrinsic size reports -1 or 0 and keeps default ImageView
                // measuring.
                if (width > 0 && height > 0) {
                    // Scale to fit within the available bounds, keeping the drawable's proportions. An
                    // unspecified side, as in a scrolling list, bounds nothing: the other side alone does.
                    final double ratio = heightMode == MeasureSpec.UNSPECIFIED ? Math.abs(maxWidth / width)
                        : widthMode == MeasureSpec.UNSPECIFIED ? Math.abs(maxHeight / height)
                        : Math.min(Math.abs(maxWidth / width), Math.abs(maxHeight / height));
                    // Example: a 400x200 drawable with 300x300 available and both specs bounded
                    // gives min(0.75, 1.5) = 0.75, so 300x150.
                    width *= ratio;
                    height *= ratio;
                    // Adding 0.5 before the int cast rounds to the nearest pixel. Padding is added
                    // back because the EXACTLY spec covers the whole view.
                    super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int)(width + 0.5) + paddingWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(height + 0.5) + paddingHeight, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useWidthRatio) {
                final double width = drawable.getIntrinsicWidth();
                if (width > 0) {
                    // Width is taken as given and the height follows the drawable's shape:
                    // maxWidth 300 with a 400x200 drawable gives 150. The original width spec
                    // passes through unchanged.
                    final double height = maxWidth * drawable.getIntrinsicHeight() / width;
                    super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec((int)(height + 0.5) + paddingHeight, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useHeightRatio) {
                final double height = drawable.getIntrinsicHeight();
                if (height > 0) {
                    // Mirror of the width case: the height spec passes through, and the width is
                    // maxHeight times the drawable's width-to-height ratio.
                    final double width = maxHeight * drawable.getIntrinsicWidth() / height;
                    super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int)(width + 0.5) + paddingWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
