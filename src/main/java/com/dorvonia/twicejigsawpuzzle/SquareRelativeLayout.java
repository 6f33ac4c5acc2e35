/*
 * RelativeLayout whose measured height is 1.4 times the width it is offered, e.g. 1000 px wide
 * gives 1400 px tall. Both sizes are forced EXACTLY, so the parent's height spec has no effect.
 */
package com.dorvonia.twicejigsawpuzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (width * 1.4), MeasureSpec.EXACTLY));
    }
}
