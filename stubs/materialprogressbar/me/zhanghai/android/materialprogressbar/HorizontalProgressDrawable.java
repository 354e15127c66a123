// Stand-in for me.zhanghai materialprogressbar (not served): the horizontal bar material-dialogs puts in its progress dialogs; a faint track and, over it, the part the level (0-10000) sets, in the tint colour.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class HorizontalProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFF009688;

    public HorizontalProgressDrawable(Context context) {
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (tint != null) color = tint.getDefaultColor();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        paint.setColor(color);
        paint.setAlpha(0x40);
        canvas.drawRect(b, paint);
        paint.setAlpha(0xFF);
        canvas.drawRect(b.left, b.top, b.left + b.width() * getLevel() / 10000f, b.bottom, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicHeight() {
        return 4;
    }

    /**
     * Alpha is ignored here, so the track stays at 0x40 and the fill opaque; the library's
     * drawables apply the alpha set on them.
     */
    @Override
    public void setAlpha(int alpha) {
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
