// Stand-in for socialview (com.hendraanggrian.appcompat.widget.SocialTextView): a TextView whose #hashtags, @mentions and links are tappable spans.
package com.hendraanggrian.appcompat.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocialTextView extends AppCompatTextView implements SocialView {

  private static final Pattern HASHTAG = Pattern.compile("(?<![\\w#])#(\\w+)");
  private static final Pattern MENTION = Pattern.compile("(?<![\\w@])@(\\w+(?:\\.\\w+)*)");

  private SocialView.OnClickListener hashtagListener;
  private SocialView.OnClickListener mentionListener;
  private SocialView.OnClickListener hyperlinkListener;

  public SocialTextView(Context context) {
    this(context, null);
  }

  public SocialTextView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public SocialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setMovementMethod(LinkMovementMethod.getInstance());
  }

  public void setOnHashtagClickListener(SocialView.OnClickListener listener) {
    hashtagListener = listener;
  }

  public void setOnMentionClickListener(SocialView.OnClickListener listener) {
    mentionListener = listener;
  }

  public void setOnHyperlinkClickListener(SocialView.OnClickListener listener) {
    hyperlinkListener = listener;
  }

  /** Keeps the text's own spans and adds a tappable span over each link, hashtag and mention. */
  @Override public void setText(CharSequence text, BufferType type) {
    if (text == null || text.length() == 0) {
      super.setText(text, type);
      return;
    }
    SpannableString spannable = new SpannableString(text);
    mark(spannable, Patterns.WEB_URL.matcher(spannable), 0, Kind.HYPERLINK);
    mark(spannable, HASHTAG.matcher(spannable), 1, Kind.HASHTAG);
    mark(spannable, MENTION.matcher(spannable), 1, Kind.MENTION);
    super.setText(spannable, BufferType.SPANNABLE);
  }

  private enum Kind { HASHTAG, MENTION, HYPERLINK }

  private void mark(SpannableString text, Matcher matcher, int group, final Kind kind) {
    while (matcher.find()) {
      int start = matcher.start();
      int end = matcher.end();
      if (text.getSpans(start, end, SocialSpan.class).length > 0) continue;
      // A domain-like word right after @ or # is the mention or hashtag, not a link.
      if (kind == Kind.HYPERLINK && start > 0 && (text.charAt(start - 1) == '@' || text.charAt(start - 1) == '#')) continue;
      text.setSpan(new SocialSpan(kind, matcher.group(group)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  private class SocialSpan extends ClickableSpan {
    private final Kind kind;
    private final String value;

    SocialSpan(Kind kind, String value) {
      this.kind = kind;
      this.value = value;
    }

    @Override public void onClick(@NonNull View widget) {
      SocialView.OnClickListener listener = kind == Kind.HASHTAG ? hashtagListener
          : kind == Kind.MENTION ? mentionListener : hyperlinkListener;
      if (listener != null) listener.onClick(SocialTextView.this, value);
    }

    @Override public void updateDrawState(@NonNull TextPaint ds) {
      // All three kinds take the view's one link colour here, whereas socialview gives hashtags,
      // mentions and hyperlinks separate colours (its hashtagColor, mentionColor and
      // hyperlinkColor attributes).
      ds.setColor(getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : ds.linkColor);
      ds.setUnderlineText(kind == Kind.HYPERLINK);
    }
  }
}
