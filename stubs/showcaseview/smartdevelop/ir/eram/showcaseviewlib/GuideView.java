// Stand-in for ShowCaseView (smartdevelop.ir.eram.showcaseviewlib): a dimmed overlay with the title in a box next to the target view.
package smartdevelop.ir.eram.showcaseviewlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

@SuppressLint("ViewConstructor")
public class GuideView extends FrameLayout {
    private final View target;
    private final Gravity gravity;
    private final DismissType dismissType;
    private final GuideListener listener;
    private final TextView message;
    private boolean showing;

    private GuideView(Context context, View target, String title, int titleTextSize, Gravity gravity,
                      DismissType dismissType, GuideListener listener) {
        super(context);
        this.target = target;
        this.gravity = gravity;
        this.dismissType = dismissType;
        this.listener = listener;
        float density = getResources().getDisplayMetrics().density;
        // A flat tint over the whole screen: no spotlight or clear cut-out is drawn around the
        // target here, while the library draws the target highlighted inside the dimmed overlay.
        setBackgroundColor(Color.argb(0xAA, 0, 0, 0));
        message = new TextView(context);
        message.setText(title);
        message.setTextColor(Color.BLACK);
        if (titleTextSize > 0) message.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        int pad = (int) (12 * density);
        message.setPadding(pad, pad, pad, pad);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(8 * density);
        message.setBackground(box);
        message.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.8f));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        message.setOnClickListener(v -> {
            if (this.dismissType == DismissType.insideMessageView) dismiss();
        });
    }

    /** Consumes touches outside the message box, so the screen behind waits for the guide. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] self = new int[2];
        getLocationOnScreen(self);
        int width = right - left, height = bottom - top;
        int w = message.getMeasuredWidth(), h = message.getMeasuredHeight();
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        int x = (width - w) / 2, y = (height - h) / 2;
        if (target != null && target.isAttachedToWindow()) {
            int[] t = new int[2];
            target.getLocationOnScreen(t);
            int tx = t[0] - self[0], ty = t[1] - self[1];
            if (gravity == Gravity.auto) x = tx + target.getWidth() / 2 - w / 2;
            // below the target when it sits in the upper half, above it otherwise
            y = ty + target.getHeight() / 2 < height / 2 ? ty + target.getHeight() + margin : ty - h - margin;
        }
        x = Math.max(margin, Math.min(x, width - w - margin));
        y = Math.max(margin, Math.min(y, height - h - margin));
        message.layout(x, y, x + w, y + h);
    }

    public void show() {
        Activity activity = activityOf(getContext());
        if (activity == null || showing) return;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        if (listener != null) listener.onDismiss(target);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String title;
        private int titleTextSize;
        private Gravity gravity = Gravity.auto;
        private DismissType dismissType = DismissType.insideMessageView;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            targetView = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            titleTextSize = size;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            guideListener = listener;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, targetView, title, titleTextSize, gravity, dismissType, guideListener);
        }
    }
}
