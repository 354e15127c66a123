// Stand-in for me.zhanghai materialprogressbar (not served): the indeterminate horizontal bar; the progress bar's own animation moves its level, so the bar keeps filling.
package me.zhanghai.android.materialprogressbar;

import android.content.Context;

public class IndeterminateHorizontalProgressDrawable extends HorizontalProgressDrawable {

    public IndeterminateHorizontalProgressDrawable(Context context) {
        super(context);
    }
}
