/*
 * Turns a ViewPager's pages on a timer: a main-thread Handler reposts one runnable every interval
 * ms, and each run moves one page in the set direction. At either end it jumps to the opposite end
 * without animation when cycling, and otherwise stays put. A touch pauses the timer when asked to,
 * and lifting the finger restarts it. Detaching drops the pending run, and reattaching resumes it
 * while auto scroll is on. Through reflection, ViewPager's internal scroller is swapped for one
 * that multiplies each animation duration by scrollDurationFactor.
 */
package rw.afrikastream.afrikastream.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns its pages by itself every {@link #getInterval()} ms, in one direction,
 * going round from the last page to the first when cycling, and stopping when touched if asked to.
 */
public class AutoScrollViewPager extends ViewPager {

    public enum Direction { LEFT, RIGHT }

    /**
     * Milliseconds between page turns. It is also the delay before the first turn after a touch
     * ends or the view is reattached.
     */
    private long interval = 1500;
    private Direction direction = Direction.RIGHT;
    private boolean isCycle = true;
    private boolean stopScrollWhenTouch = true;
    /**
     * A factor of 1.0 keeps ViewPager's own durations; for example, 3.0 turns a 200 ms animation
     * into 600 ms.
     */
    private double scrollDurationFactor = 1.0;

    /**
     * True from startAutoScroll until stopAutoScroll. It is read on reattach and on touch down.
     */
    private boolean isAutoScroll = false;
    /**
     * Set only when a touch interrupted running scrolling, so lifting the finger restarts
     * scrolling that was on but never starts scrolling that was off.
     */
    private boolean isStoppedByTouch = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // The runnable reposts itself, so page turns continue until its callbacks are removed.
            sendScrollMessage(interval);
        }
    };

    private DurationScroller scroller;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    /** Starts turning the pages, the first time after {@code delayTimeInMills} ms. */
    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollRunnable);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Removing first keeps at most one run pending, so repeated starts do not multiply the
        // page turns.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, delayTimeInMills);
    }

    /** The page after (RIGHT) or before (LEFT) the current one. */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int totalCount = adapter == null ? 0 : adapter.getCount();
        // Nothing turns when there is no adapter or only a single page.
        if (totalCount <= 1) {
            return;
        }
        int current = getCurrentItem();
        int next = direction == Direction.LEFT ? current - 1 : current + 1;
        // For example, with 5 pages moving RIGHT from page 4, next is 5, so the pager jumps to
        // page 0 without animation, or stays on page 4 when not cycling. Moving LEFT from page 0
        // mirrors this with page 4.
        if (next < 0) {
            if (isCycle) {
                setCurrentItem(totalCount - 1, false);
            }
        } else if (next == totalCount) {
            if (isCycle) {
                setCurrentItem(0, false);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    /** Makes page turns {@code factor} times slower than ViewPager's own. */
    private void setViewPagerScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // sInterpolator is static, hence get(null); passing it in keeps ViewPager's easing for
            // the new scroller.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // Only a touch that actually interrupts running scrolling marks isStoppedByTouch.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && isStoppedByTouch) {
                isStoppedByTouch = false;
                // The first turn after the touch waits a full interval.
                startAutoScroll((int) interval);
            }
        }
        // The event still reaches ViewPager, so swiping works as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending run but leaves isAutoScroll set, so onAttachedToWindow can resume
        // scrolling.
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            sendScrollMessage(interval);
        }
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setScrollDurationFactor(double scrollFactor) {
        scrollDurationFactor = scrollFactor;
    }

    private class DurationScroller extends Scroller {

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Every scroll through this scroller runs for the requested duration times the factor,
            // whether it comes from settling after a swipe or from setCurrentItem.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
        }
    }
}
