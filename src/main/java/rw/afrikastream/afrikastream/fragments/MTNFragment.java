/*
 * Fetches the MTN category list from the server each time its view is created and shows it in a
 * vertical list that uses the mtn_category item layout. The host activity is cast to MTNActions on
 * attach. Tapping an available category with at least one video passes its first video and the
 * category to that listener. getInstance returns a new fragment on every call.
 */
package rw.afrikastream.afrikastream.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import rw.afrikastream.afrikastream.BaseActivity;
import rw.afrikastream.afrikastream.R;
import rw.afrikastream.afrikastream.adapters.ContentCategoryAdapter;
import rw.afrikastream.afrikastream.models.Content;
import rw.afrikastream.afrikastream.models.ContentCategory;
import rw.afrikastream.afrikastream.models.Video;

public class MTNFragment extends Fragment implements ContentCategoryAdapter.onClickListener, CommonFragmentActions {
    private static final String TAG = "MTNFragment";
    ContentCategoryAdapter categoryAdapter;
    MTNActions listener;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    ArrayList<ContentCategory> categories = new ArrayList<>();
    Activity activity;

    public static MTNFragment getInstance() {
        return new MTNFragment();
    }

    private void downloadCategories() {
        progressBar.setVisibility(View.VISIBLE);
        AndroidNetworking.get(BaseActivity.getServerUrl() + "v1/content/mtn_categories")
                .setTag("mtn_categories")
                .setPriority(Priority.HIGH)
                .build().
                getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onResponse(JSONObject response) {
                        // A response that arrives after the fragment has left its activity is
                        // dropped before any view is touched.
                        if (getActivity() == null) {
                            return;
                        }

                        String responses = "responses = " + response.toString();
                        progressBar.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // Gson parses the categories value as JSON text into a list, and each
                        // response replaces the list and builds a new adapter.
                        String list = response.optString("categories");
                        categories = gson.fromJson(list, new TypeToken<ArrayList<ContentCategory>>() {}.getType());
                        categoryAdapter = new ContentCategoryAdapter(activity, categories, MTNFragment.this);
                        categoryAdapter.setLayoutId(R.layout.mtn_category);
                        recyclerView.setAdapter(categoryAdapter);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                        recyclerView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(ANError error) {

                        // On an error only the spinner hides; the list stays hidden and no message
                        // is shown.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public String getTitle() {
        // Reads the title from resources, so the fragment must be attached when this is called.
        return getResources().getString(R.string.mtn_channel_title);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        PreferenceManager.getDefaultSharedPreferences(this.activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Throws ClassCastException if the host activity does not implement MTNActions.
        listener = (MTNActions) activity;
    }

    @Override
    public void onCategoryClick(ContentCategory category) {
        // A category that is unavailable or has a null video list shows coming soon, and an
        // available one with an empty list does nothing. With three videos, the first is passed
        // on.
        if (category.isAvailable() && category.getVideos() != null) {
            ArrayList<Video> videos = category.getVideos();
            if (videos.size() >= 1) {
                listener.onMTNCategoryClick(videos.get(0), category);
            }
        } else {
            BaseActivity.showMessage(getContext(), getString(R.string.coming_soon));
        }
    }

    @Override
    public void onContentClick(Content content, ContentCategory category) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_mtn, container, false);
        progressBar = (ProgressBar) view.findViewById(com.afrikastream.mtnci.R.id.loading);
        recyclerView = (RecyclerView) view.findViewById(R.id.categories_listing);
        // Runs on every view creation, so returning here fetches the categories again.
        downloadCategories();
        return view;
    }

    @Override
    public void onDetach() {
        // Cleared so the detached activity is no longer referenced as the listener.
        listener = null;
        super.onDetach();
    }

    /**
     * Replaces the listener set on attach; the cast throws if the activity does not implement
     * MTNActions.
     */
    public void setListener(Activity activity) {
        this.listener = (MTNActions) activity;
    }

    public interface MTNActions {
        void onMTNCategoryClick(Content content, ContentCategory category);
    }
}
