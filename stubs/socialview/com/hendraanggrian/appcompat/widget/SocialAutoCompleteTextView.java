// Stand-in for socialview (com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView): suggests hashtags/mentions from their adapters while one is typed.
package com.hendraanggrian.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

/**
 * Unlike socialview, whose view colours the hashtags, mentions and hyperlinks in its text, this
 * stub adds no colouring or spans to the text; it only suggests words and reports the hashtag or
 * mention being typed.
 */
public class SocialAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView implements SocialView {

  private ArrayAdapter<?> hashtagAdapter;
  private ArrayAdapter<?> mentionAdapter;
  private ArrayAdapter<?> shownAdapter;
  private OnChangedListener hashtagChangedListener;
  private OnChangedListener mentionChangedListener;

  public SocialAutoCompleteTextView(Context context) {
    this(context, null);
  }

  public SocialAutoCompleteTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SocialAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setTokenizer(new WordTokenizer());
    addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        int end = getSelectionEnd();
        if (end < 0 || end > s.length()) return;
        int wordStart = wordStart(s, end);
        if (wordStart >= end) return;
        char symbol = s.charAt(wordStart);
        CharSequence word = s.subSequence(wordStart + 1, end);
        if (symbol == '#' && hashtagChangedListener != null) {
          hashtagChangedListener.onChanged(SocialAutoCompleteTextView.this, word);
        } else if (symbol == '@' && mentionChangedListener != null) {
          mentionChangedListener.onChanged(SocialAutoCompleteTextView.this, word);
        }
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
  }

  public void setHashtagAdapter(ArrayAdapter<?> adapter) {
    hashtagAdapter = adapter;
  }

  public void setMentionAdapter(ArrayAdapter<?> adapter) {
    mentionAdapter = adapter;
  }

  public void setHashtagTextChangedListener(OnChangedListener listener) {
    hashtagChangedListener = listener;
  }

  public void setMentionTextChangedListener(OnChangedListener listener) {
    mentionChangedListener = listener;
  }

  /** Suggests only inside a #word or @word, from the matching adapter. */
  @Override public boolean enoughToFilter() {
    CharSequence text = getText();
    int end = getSelectionEnd();
    if (text == null || end < 0) return false;
    int wordStart = wordStart(text, end);
    if (wordStart >= end) return false;
    char symbol = text.charAt(wordStart);
    ArrayAdapter<?> adapter = symbol == '#' ? hashtagAdapter : symbol == '@' ? mentionAdapter : null;
    if (adapter == null) return false;
    if (adapter != shownAdapter) {
      shownAdapter = adapter;
      setAdapter(adapter);
    }
    return end - wordStart - 1 >= getThreshold();
  }

  private static int wordStart(CharSequence text, int cursor) {
    int i = cursor;
    while (i > 0 && !Character.isWhitespace(text.charAt(i - 1))) i--;
    return i;
  }

  /** A token is the word at the cursor, less its # or @; a chosen suggestion is followed by a space. */
  private static class WordTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    @Override public int findTokenStart(CharSequence text, int cursor) {
      int start = wordStart(text, cursor);
      if (start < cursor && (text.charAt(start) == '#' || text.charAt(start) == '@')) start++;
      return start;
    }

    @Override public int findTokenEnd(CharSequence text, int cursor) {
      int i = cursor;
      while (i < text.length() && !Character.isWhitespace(text.charAt(i))) i++;
      return i;
    }

    @Override public CharSequence terminateToken(CharSequence text) {
      return text + " ";
    }
  }
}
