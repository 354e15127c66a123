// Stand-in for materialprogressbar (me.zhanghai.android.materialprogressbar): a bar filled to the drawable's level (0-10000).
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

public class HorizontalProgressDrawable extends ProgressDrawableBase {
    public HorizontalProgressDrawable(Context context) {
    }

    @Override public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawRect(b.left, b.top, b.left + b.width() * getLevel() / 10000f, b.bottom, paint);
    }
}
