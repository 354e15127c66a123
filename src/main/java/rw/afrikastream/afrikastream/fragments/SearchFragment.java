/*
 * Runs a content search against the server and lists the matches. The query comes from the
 * fragment arguments or from submits in the MaterialSearchView, and each run goes through
 * downloadResults. That method shows a spinner, fetches JSON asynchronously and turns each result
 * into a Video, LiveStream or Season chosen by its "type" field. It then shows either the list or
 * an empty-results message that names mSearchQuery. A tapped result goes to the host activity,
 * which must implement OnSearchFragmentListener (onAttach enforces this).
 */
package rw.afrikastream.afrikastream.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rw.afrikastream.afrikastream.BaseActivity;
import rw.afrikastream.afrikastream.R;
import rw.afrikastream.afrikastream.adapters.ContentAdapter;
import rw.afrikastream.afrikastream.bisonabiso.util.Utils;
import rw.afrikastream.afrikastream.models.Content;
import rw.afrikastream.afrikastream.models.ContentCategory;
import rw.afrikastream.afrikastream.models.LiveStream;
import rw.afrikastream.afrikastream.models.Season;
import rw.afrikastream.afrikastream.models.Video;
import rw.afrikastream.afrikastream.util.Events;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link rw.afrikastream.afrikastream.fragments.SearchFragment.OnSearchFragmentListener} interface
 * to handle interaction events.
 * Use the {@link SearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchFragment extends BaseFragment implements ContentAdapter.onContentClickListener, MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener, CommonFragmentActions {
    static String TAG = "SearchFragment";

    /**
     * Bound in onCreateView and tied to the toolbar's search action item in onViewCreated;
     * registering the listeners in setSearch makes this fragment receive query submits.
     */
    MaterialSearchView searchView;

    Toolbar toolbar;

    private OnSearchFragmentListener mListener;

    /**
     * The query last searched, used both for the request and in the empty-results message; set
     * from the arguments in onCreate and replaced on every submit.
     */
    private String mSearchQuery;

    private ProgressBar mLoading;

    private RecyclerView mResultsList;

    private ContentAdapter mContentAdapter;

    /**
     * Reused list: each response clears it and refills it before it is handed to a freshly built
     * adapter.
     */
    private ArrayList<Content> mContents = new ArrayList<>();

    private TextView mEmptyResults;

    /**
     * Shows the spinner and hides any earlier empty message, then starts a GET whose callbacks
     * decide between the results list and the empty message.
     */
    private void downloadResults(String query) {
        mLoading.setVisibility(View.VISIBLE);
        mEmptyResults.setVisibility(View.GONE);

        // Trims and URL-encodes the query so spaces and symbols survive in the query string, for
        // example "big cat" becomes "big+cat"; every Java platform must support UTF-8, so the
        // catch is not expected to run.
        try {
            query = URLEncoder.encode(query.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        AndroidNetworking.get(BaseActivity.getServerUrl() + "v1/content/search?query=" + query).setTag("featured").setPriority(Priority.LOW).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // The callback can arrive after the fragment has left its activity; getString
                // would then throw, so the view updates are skipped.
                if (getActivity() == null) {
                    return;
                }
                mLoading.setVisibility(View.GONE);
                mEmptyResults.setVisibility(View.VISIBLE);
                mEmptyResults.setText(getString(R.string.empty_search_results, mSearchQuery));
            }

            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) {
                    return;
                }
                mLoading.setVisibility(View.GONE);
                Gson gson = new Gson();
                // A new adapter is built for every response, so rows from an earlier search are
                // not kept; it uses the search_result row layout.
                mContentAdapter = new ContentAdapter(getActivity(), null, false, SearchFragment.this);
                mContentAdapter.setAdapterViewId(R.layout.search_result);

                // A missing or non-array "results" gives null, which falls through to the
                // empty-message branch below.
                JSONArray results = response.optJSONArray("results");
                mContents.clear();
                if (results != null) {
                    for (int idx = 0; idx < results.length(); idx++) {
                        JSONObject item = results.optJSONObject(idx);
                        Object obj;
                        // The type string selects the Gson target class for the item's "content"
                        // JSON; all three classes are cast to Content afterwards.
                        switch (item.optString("type")) {
                            case "Video":
                                obj = gson.fromJson(item.optString("content"), Video.class);
                                break;
                            case "LiveStream":
                                obj = gson.fromJson(item.optString("content"), LiveStream.class);
                                break;
                            case "Season":
                                obj = gson.fromJson(item.optString("content"), Season.class);
                                break;
                            default:
                                // unknown result types are skipped
                                continue;
                        }
                        mContents.add((Content) obj);
                    }
                }
                // Two separate empty cases: the server sent no results, or it sent some but none
                // had a known type. For example, three items all typed "Article" leave mContents
                // empty and show the message, while types "Video", "Article", "Season" show two
                // rows.
                if (results != null && results.length() > 0) {
                    if (mContents.size() > 0) {
                        mContentAdapter.addContents(mContents);
                        mResultsList.setAdapter(mContentAdapter);
                        mContentAdapter.notifyDataSetChanged();
                        mResultsList.setVisibility(View.VISIBLE);
                        mEmptyResults.setVisibility(View.GONE);
                    } else {
                        mResultsList.setVisibility(View.GONE);
                        // Detaching the adapter keeps stale rows from reappearing if the list is
                        // made visible again.
                        mResultsList.setAdapter(null);
                        mEmptyResults.setVisibility(View.VISIBLE);
                        mEmptyResults.setText(getString(R.string.empty_search_results, mSearchQuery));
                    }
                } else {
                    mResultsList.setVisibility(View.GONE);
                    mResultsList.setAdapter(null);
                    mEmptyResults.setVisibility(View.VISIBLE);
                    mEmptyResults.setText(getString(R.string.empty_search_results, mSearchQuery));
                }
            }
        });
    }


    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the query under "query"; onCreate reads it back through SearchFragmentArgs.
     */
    public static SearchFragment newInstance(String query) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.search_fragment_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails straight away
        // instead of at the first click.
        if (context instanceof OnSearchFragmentListener) {
            mListener = (OnSearchFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchFragmentListener");
        }
    }

    @Override
    public void onContentClick(Content aContent, ContentCategory aContentCategory) {
        // Hides the soft keyboard before handing the content to the host so it does not stay open
        // over the next screen; the category argument is not used here.
        if (getActivity() != null) {
            Utils.Companion.hideSoftKeyboard (getActivity() );
        }
        mListener.onResultClick(aContent);
    }

    @Override
    public void onContentOptions(Content aContent, MenuItem menuItem) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments mSearchQuery stays null and is passed on to downloadResults
            // unchanged.
            mSearchQuery = SearchFragmentArgs.fromBundle(args).getQuery();
        }
        Events.log(Events.Type.SEARCH_OPENED.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views must be bound before downloadResults runs, because it sets the spinner and
        // empty-message visibility at once.
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        mLoading = rootView.findViewById(com.afrikastream.mtnci.R.id.loading);
        toolbar = rootView.findViewById(com.afrikastream.mtnci.R.id.toolbar);
        searchView = rootView.findViewById(com.afrikastream.mtnci.R.id.search_view);
        mResultsList = rootView.findViewById(R.id.results_list);
        mEmptyResults = rootView.findViewById(com.afrikastream.mtnci.R.id.empty_results);
        downloadResults(mSearchQuery);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning false with no other work means typing does not search; results load only on
        // submit.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Saved first so that the empty-results message built in the callbacks names this query.
        mSearchQuery = query;
        downloadResults(mSearchQuery);
        // Passing false writes the text without submitting it, so this does not start a second
        // download.
        searchView.setQuery(mSearchQuery, false);
        return false;
    }

    @Override
    public void onSearchViewClosed() {

    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(R.menu.menu_home, true);

        setToolbarTitle(getTitle());
        mResultsList.setHasFixedSize(true);
        mResultsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Home navigates up; the search action is consumed with nothing more to do, since the
        // search view is already open.
        toolbar.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                NavHostFragment.findNavController(SearchFragment.this).navigateUp();
                return true;
            } else if (itemId == R.id.action_search) {
                return true;
            }
            return false;
        });
        // Hides the kids and bookmark actions from the shared home menu, attaches the search view
        // to the search item, opens it without animation and fills in the current query.
        if (getToolbar() != null && getToolbar().getMenu() != null) {
            MenuItem menuItem = getToolbar().getMenu().findItem(R.id.action_kids);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
            menuItem = getToolbar().getMenu().findItem(R.id.action_bookmark);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
            menuItem = getToolbar().getMenu().findItem(R.id.action_search);
            searchView.setMenuItem(menuItem);
            searchView.showSearch(false);
            searchView.setQuery(mSearchQuery, false);
        }
        // Listeners are registered after the query is filled in, and the setQuery call does not
        // submit.
        setSearch();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnSearchFragmentListener {
        void onResultClick(Content aContent);
    }

    private void setSearch() {
        searchView.setOnQueryTextListener(this);
        searchView.setVoiceSearch(false);
        searchView.setOnSearchViewListener(this);


    }

    /**
     * Alternative to onAttach for setting the host; the cast throws ClassCastException if the
     * activity does not implement OnSearchFragmentListener.
     */
    public void setListener(Activity activity) {
        mListener = (OnSearchFragmentListener) activity;

    }
}
