// Stand-in for socialview (com.hendraanggrian.appcompat.widget.SocialView): a text view aware of #hashtags, @mentions and hyperlinks.
package com.hendraanggrian.appcompat.widget;

public interface SocialView {

  /** Told of a tap on a hashtag or mention (text without its # or @) or a hyperlink. */
  interface OnClickListener {
    void onClick(SocialView view, CharSequence text);
  }

  /** Told of the hashtag or mention being typed (text without its # or @). */
  interface OnChangedListener {
    void onChanged(SocialView view, CharSequence text);
  }
}
