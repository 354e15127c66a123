// Stand-in for materialprogressbar (me.zhanghai.android.materialprogressbar): the progress drawables material-dialogs puts on its progress bars, drawn in their tint.
package me.zhanghai.android.materialprogressbar;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

abstract class ProgressDrawableBase extends Drawable {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override public void setTint(int tintColor) {
        paint.setColor(tintColor);
        invalidateSelf();
    }

    @Override protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
