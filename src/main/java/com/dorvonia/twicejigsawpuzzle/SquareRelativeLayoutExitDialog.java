/*
 * LinearLayout whose measured height is 0.6 times the offered width, truncated by the cast, e.g.
 * 333 px wide gives 199.8 and so 199 px. Both sizes are forced EXACTLY.
 */
package com.dorvonia.twicejigsawpuzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareRelativeLayoutExitDialog extends LinearLayout {

    public SquareRelativeLayoutExitDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (width * 0.6), MeasureSpec.EXACTLY));
    }
}
