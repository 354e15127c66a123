// Stand-in for materialprogressbar (me.zhanghai.android.materialprogressbar): an indeterminate bar, drawn whole.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.Canvas;

public class IndeterminateHorizontalProgressDrawable extends ProgressDrawableBase {
    public IndeterminateHorizontalProgressDrawable(Context context) {
    }

    @Override public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }
}
