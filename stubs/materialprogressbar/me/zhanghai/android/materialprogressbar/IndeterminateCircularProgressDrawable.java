// Stand-in for me.zhanghai materialprogressbar (not served): the indeterminate spinner; an arc in the tint colour whose sweep follows the level that the progress bar's own animation moves.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class IndeterminateCircularProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndeterminateCircularProgressDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFF009688);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (tint != null) paint.setColor(tint.getDefaultColor());
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF b = new RectF(getBounds());
        b.inset(4, 4);
        // Here the arc just grows with the level, 20 to 340 degrees from the top; the library's
        // drawable is Animatable and animates its own rotation and sweep.
        canvas.drawArc(b, 270, 20 + 320 * getLevel() / 10000f, false, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
