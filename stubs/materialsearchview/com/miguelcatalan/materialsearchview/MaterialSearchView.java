// Stand-in for MaterialSearchView (com.miguelcatalan.materialsearchview): a search bar (back button, EditText, suggestion list) that a menu item opens.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

  public interface OnQueryTextListener {
    boolean onQueryTextSubmit(String query);

    boolean onQueryTextChange(String newText);
  }

  public interface SearchViewListener {
    void onSearchViewShown();

    void onSearchViewClosed();
  }

  private final EditText searchText;
  private final ListView suggestionsList;
  private OnQueryTextListener queryTextListener;
  private SearchViewListener searchViewListener;
  /**
   * The view itself starts visible while this is false, and closeSearch returns early until
   * showSearch has run; the library's search layout starts hidden.
   */
  private boolean searchOpen;

  public MaterialSearchView(Context context) {
    this(context, null);
  }

  public MaterialSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    LinearLayout bar = new LinearLayout(context);
    bar.setOrientation(LinearLayout.HORIZONTAL);
    bar.setGravity(Gravity.CENTER_VERTICAL);

    ImageButton back = new ImageButton(context);
    back.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    back.setBackground(null);
    back.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        closeSearch();
      }
    });
    bar.addView(back, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    searchText = new EditText(context);
    searchText.setSingleLine(true);
    searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchText.setHint(android.R.string.search_go);
    searchText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Every change reaches onQueryTextChange here, including the clear in closeSearch and a text
      // equal to the last one; the library skips a text equal to the previous one.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (queryTextListener != null) queryTextListener.onQueryTextChange(s.toString());
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        submitQuery();
        return true;
      }
    });
    bar.addView(searchText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    column.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    suggestionsList = new ListView(context);
    column.addView(suggestionsList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  /** Clicking the item opens this search view. */
  public void setMenuItem(MenuItem menuItem) {
    if (menuItem == null) return;
    menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        showSearch(true);
        return true;
      }
    });
  }

  public void setOnQueryTextListener(OnQueryTextListener listener) {
    this.queryTextListener = listener;
  }

  public void setOnSearchViewListener(SearchViewListener listener) {
    this.searchViewListener = listener;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    suggestionsList.setOnItemClickListener(listener);
  }

  /** This stand-in has no voice button, so there is none to show or hide. */
  public void setVoiceSearch(boolean voiceSearch) {
  }

  public void setQuery(CharSequence query, boolean submit) {
    searchText.setText(query);
    if (query != null) searchText.setSelection(searchText.length());
    if (submit && !TextUtils.isEmpty(query)) submitQuery();
  }

  /** Shows the bar, focuses the text field and opens the keyboard (animate is ignored). */
  public void showSearch(boolean animate) {
    if (searchOpen) return;
    searchOpen = true;
    setVisibility(VISIBLE);
    searchText.requestFocus();
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
    if (searchViewListener != null) searchViewListener.onSearchViewShown();
  }

  public void closeSearch() {
    if (!searchOpen) return;
    searchOpen = false;
    searchText.setText(null);
    hideKeyboard(this);
    clearFocus();
    setVisibility(GONE);
    if (searchViewListener != null) searchViewListener.onSearchViewClosed();
  }

  public void hideKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /** A submit the listener does not handle closes the search. */
  private void submitQuery() {
    CharSequence query = searchText.getText();
    if (query == null || TextUtils.getTrimmedLength(query) == 0) return;
    if (queryTextListener == null || !queryTextListener.onQueryTextSubmit(query.toString())) {
      closeSearch();
    }
  }
}
