// Stand-in for materialprogressbar (me.zhanghai.android.materialprogressbar): an indeterminate spinner, drawn as a ring.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class IndeterminateCircularProgressDrawable extends ProgressDrawableBase {
    public IndeterminateCircularProgressDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f - paint.getStrokeWidth(), paint);
    }
}
