/*
 * RelativeLayout whose measured height is 1.2 times the offered width, e.g. 1000 px wide gives
 * 1200 px tall. Both sizes are forced EXACTLY, so the parent's height spec is ignored.
 */
package com.dorvonia.twicejigsawpuzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayoutWin extends RelativeLayout {

    public SquareRelativeLayoutWin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (width * 1.2), MeasureSpec.EXACTLY));
    }
}
