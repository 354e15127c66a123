/*
 * Fetches the ICC category list from the server each time its view is created and shows it as a
 * two-column grid that uses the icc_category item layout. The toolbar title comes from the
 * navigation arguments read in onCreate. The host activity must implement OnIccListener, which
 * onAttach checks. Tapping an available category passes its first video, its first live stream or
 * its seasons to that listener, and tapping an unavailable one shows a coming-soon message.
 */
package rw.afrikastream.afrikastream.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import rw.afrikastream.afrikastream.models.Season;

public class IccFragment extends BaseFragment
        implements ContentCategoryAdapter.onClickListener, CommonFragmentActions {
    private static final String TAG = "IccFragment";
    ContentCategoryAdapter categoryAdapter;
    OnIccListener listener;
    /**
     * The loading id comes from the com.afrikastream.mtnci R class and the list id from this
     * package's R; onCreateView also looks up both views directly.
     */
    @BindView(com.afrikastream.mtnci.R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.categories_listing)
    RecyclerView mCategoriesListing;
    ArrayList<ContentCategory> categories = new ArrayList<>();
    Activity activity;
    private String title = "";
    /**
     * Mandatory constructor for instantiating the Fragment.
     */
    public IccFragment() {
    }

    private void downloadCategories() {
        mLoading.setVisibility(View.VISIBLE);
        AndroidNetworking.get(BaseActivity.getServerUrl() + "v1/content/icc_categories")
                .setTag("icc_categories")
                .setPriority(Priority.HIGH)
                .build().
                getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String responses = "responses = " + response.toString();
                        // The response can arrive after the fragment has left its activity, and it
                        // then returns without touching the views.
                        if (getActivity() == null) {
                            return;
                        }
                        mLoading.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // The categories value is read as JSON text and parsed by Gson into a
                        // list. Every response replaces the list and builds a new adapter.
                        String mainList = response.optString("categories");
                        categories = gson.fromJson(mainList, new TypeToken<ArrayList<ContentCategory>>() {
                        }.getType());
                        categoryAdapter = new ContentCategoryAdapter(activity, categories, IccFragment.this);
                        categoryAdapter.setLayoutId(R.layout.icc_category);
                        mCategoriesListing.setAdapter(categoryAdapter);
                        mCategoriesListing.setHasFixedSize(true);
                        // Two columns, so five categories fill three rows.
                        mCategoriesListing.setLayoutManager(new GridLayoutManager(activity, 2));
                        mCategoriesListing.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(ANError error) {
                        // On error the spinner hides and a message is shown; the list only becomes
                        // visible after a successful response.
                        if (getActivity() == null) {
                            return;
                        }
                        mLoading.setVisibility(View.GONE);
                        BaseActivity.showMessage(getContext(), getString(R.string.unknown_error));
                    }
                });
    }

    @Override
    public String getTitle() { return title; }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Throws a RuntimeException at once when the host cannot receive category taps.
        if (context instanceof OnIccListener) {
            listener = (OnIccListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnIccActionsListener");
        }
    }

    @Override
    public void onCategoryClick(ContentCategory category) {
        if (getActivity() == null) {
            return;
        }
        // The cases are checked in order: video type with at least one video, then live-stream
        // type with at least one stream, then season type. An available video category with no
        // videos that matches none of the later types does nothing.
        if (category.isAvailable()) {
            if (category.isOfVideoType() && category.getVideos().size() > 0 ) {
                listener.onIccCategoryClick(category, category.getVideos().get(0));
            } else if (category.isOfLiveStreamType() && category.getLive_streams().size() >0 ) {
                listener.onIccCategoryClick(category, category.getLive_streams().get(0));
            } else if (category.isOfSeasonType()) {
                listener.onIccSeasonsClick(category, category.getSeasons());
            }
        } else {
            BaseActivity.showMessage(getContext(), getString(R.string.coming_soon));
        }
    }

    /**
     * Only category taps lead anywhere; content taps are ignored here.
     */
    @Override
    public void onContentClick(Content content, ContentCategory category) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the title stays empty.
        if (getArguments() != null) {
            IccFragmentArgs args = IccFragmentArgs.fromBundle(getArguments());
            title = args.getTitle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_icc, container, false);
        mLoading = (ProgressBar) view.findViewById(com.afrikastream.mtnci.R.id.loading);
        mCategoriesListing = (RecyclerView) view.findViewById(R.id.categories_listing);
        // Runs on every view creation, so coming back to this fragment fetches the list again.
        downloadCategories();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping both references stops the fragment from holding the detached host.
        listener = null;
        activity = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(null, true);
        setToolbarTitle(getTitle());
    }

    /**
     * Replaces whatever onAttach set, and throws ClassCastException if the activity does not
     * implement OnIccListener.
     */
    public void setListener(Activity mMContext) {
        this.listener = ((OnIccListener) mMContext);
    }

    public interface OnIccListener {
        void onIccCategoryClick(ContentCategory category, Content content);

        void onIccSeasonsClick(ContentCategory category, ArrayList<Season> seasons);
    }
}
