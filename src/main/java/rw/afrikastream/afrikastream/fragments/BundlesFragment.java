/*
 * Shows the plans that can be bought for the current country and runs the purchase flow for the
 * one the user chooses. onCreateView sets up the toolbar, then downloadPlans fetches the plan list
 * into a BundlesAdapter, which calls back into onPageClick. A plan passed in the arguments or
 * through setDefaultPlan goes straight to onPageClick. onPageClick sends each plan, by its
 * confirmation type, through confirmPurchase and confirmAutoRenewal to subscribe, which posts the
 * purchase and shows the server's reply. The mPurchasing flag, set by subscribe and cleared by its
 * callbacks, makes onPageClick ignore clicks while a purchase request is pending, and the host
 * activity follows progress through OnActionsListener.
 */
package rw.afrikastream.afrikastream.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import rw.afrikastream.afrikastream.BaseActivity;
import rw.afrikastream.afrikastream.MainApplication;
import rw.afrikastream.afrikastream.R;
import rw.afrikastream.afrikastream.adapters.BundlesAdapter;
import rw.afrikastream.afrikastream.models.Country;
import rw.afrikastream.afrikastream.models.PaymentPlan;
import rw.afrikastream.afrikastream.models.StreamingInfo;
import rw.afrikastream.afrikastream.models.User;
import rw.afrikastream.afrikastream.util.AppThemeUtility;
import rw.afrikastream.afrikastream.util.Events;

/**
 * The ViewPager listener methods below have empty bodies; what the user does here reaches the code
 * through the adapter's onPageClick callback.
 */
public class BundlesFragment extends Fragment implements BundlesAdapter.Listener<PaymentPlan>, ViewPager.OnPageChangeListener, CommonFragmentActions {

    private static final String SELECTED_PLAN = "selected_plan";
    private OnActionsListener mListener;
    private static final String TAG = "BundlesFragment";
    Context context;

    ArrayList<PaymentPlan> plans = new ArrayList<>();
    ProgressBar progressBar;

    /**
     * True from the moment subscribe sends a request until its response or error arrives;
     * onPageClick starts nothing while it is true.
     */
    public boolean mPurchasing = false;
    private Toolbar toolbar;
    private RecyclerView bundles_container;
    private SwipeRefreshLayout swipe_refresh_layout;
    private ImageView top_bg;
    private TextView tv_no_bundles;

    /**
     * The plan to buy, set from the navigation arguments in onCreate, by setDefaultPlan, or by
     * each onPageClick. If it is set when the view is built, its purchase flow starts at once.
     */
    PaymentPlan paymentPlan;
    @Override
    public String getTitle(){
        return getResources().getString(R.string.buy_new_pack);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnActionsListener; any other context fails here with a
        // RuntimeException, so later code can rely on the listener's type.
        if (context instanceof OnActionsListener) {
            mListener = (OnActionsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement Bundles Fragment Listener");
        }
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them paymentPlan keeps any value given through
        // setDefaultPlan; with them, that value is replaced by the one from the arguments.
        Bundle bundle = this.getArguments();
        if(bundle!=null){
            BundlesFragmentArgs bundlesFragmentArgs = BundlesFragmentArgs.fromBundle(bundle);
            paymentPlan = bundlesFragmentArgs.getPaymentPlan();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bundles_new, container, false);
        toolbar = rootView.findViewById(com.afrikastream.mtnci.R.id.toolbar);
        AppBarLayout toolbarContainer = rootView.findViewById(com.afrikastream.mtnci.R.id.toolbar_container);
        progressBar = rootView.findViewById(com.afrikastream.mtnci.R.id.loading);
        bundles_container =  rootView.findViewById(R.id.bundles_container);
        swipe_refresh_layout =  rootView.findViewById(com.afrikastream.mtnci.R.id.swipe_refresh_layout);
        top_bg =  rootView.findViewById(R.id.top_bg);
        tv_no_bundles =  rootView.findViewById(R.id.tv_no_bundles);
        bundles_container.setLayoutManager(new LinearLayoutManager(context));

       ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        toolbar.setTitle(getResources().getString(R.string.bundles));
        toolbar.setTitleTextColor(Color.WHITE);
        // mutate gives this toolbar its own copy of the icon drawable, so the white tint does not
        // carry over to other places that use the same resource.
        toolbar.getNavigationIcon().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(v -> {

         // Up moves back through the navigation graph hosted in frame_container instead of
         // finishing the activity.
         NavController navController = Navigation.findNavController(getActivity(), R.id.frame_container);
         navController.navigateUp();
        });

        // With no current country there is nothing to list, so the host is told to close this
        // screen. With a country, a preselected plan starts its purchase before the list is even
        // fetched.
        Country currentCountry = Country.getCurrent(context);
        if (currentCountry != null) {
            if(paymentPlan!=null){
                onPageClick(paymentPlan);
            }
            downloadPlans(currentCountry);
        } else if (mListener != null) {
            mListener.onBundlesClose();
        }
        Events.log(Events.Type.BUNDLE_PAGE_OPENED.toString());
        // Pull-to-refresh downloads the plans again for the same country captured above.
        swipe_refresh_layout.setOnRefreshListener(() -> {
            if(currentCountry!=null){
                downloadPlans(currentCountry);
            }
        });

        return rootView;

    }


    /**
     * Last step for plans whose type is neither 1 nor 2: the user picks auto renewal or manual
     * renewal, which subscribe sends as auto_renew 1 or 0.
     */
    private void confirmAutoRenewal(PaymentPlan plan) {
        // Dialogs need a live activity, so once the fragment is detached this step is dropped
        // without any message.
        if (getActivity() == null) return;
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
                .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK:Theme.LIGHT)
                .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                .title(getString(R.string.confirmation))
                .content(plan.getChoose_renewal_mode()).
                        positiveText(getString(R.string.auto_renewal)).
                        negativeText(getString(R.string.manual_renewal))
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    subscribe(plan, 1);
                })
                .onNegative((dialog1, which) -> {
                    dialog1.dismiss();
                    subscribe(plan, 0);
                });

        dialog.show();
    }


    /**
     * Asks the user to confirm using the plan's own text. A yes on a type-1 plan subscribes with
     * auto renewal on. Any other type that reaches here is not 2, and it goes on to the renewal
     * choice.
     */
    private void confirmPurchase(PaymentPlan plan) {
        if (getActivity() == null) return;
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
                .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK:Theme.LIGHT)
                .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))

                .title(getString(R.string.confirmation))
                .content(plan.getConfirm_purchase()).
                        negativeText(getString(R.string.no))
                .onNegative((dialog1, which) -> {
                    dialog1.dismiss();
                    // Declining only hides the spinner. subscribe was never called, so mPurchasing
                    // is still false and the user can pick a plan again.
                    progressBar.setVisibility(View.GONE);
                })
                .positiveText(getString(R.string.yes))
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    if (plan.getConfirmationType() == 1) {
                        subscribe(plan, 1);
                    } else {
                        confirmAutoRenewal(plan);
                    }
                });

        dialog.show();
    }

    /**
     * Fetches the plan list for the country's id. Each result replaces the plans field and
     * installs a new adapter, so a refresh never appends to the old list.
     */
    private void downloadPlans(Country country) {

        // During pull-to-refresh the swipe indicator already shows progress, so the center spinner
        // appears only for loads the user did not start by swiping.
        if (!swipe_refresh_layout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String url = BaseActivity.getServerUrl() + "v1/billing/plans/country/" + country.getId();
        AndroidNetworking.get(url)
                .addHeaders("Authorization", "Bearer " + MainApplication.getToken())
                .addQueryParameter("app_version", String.valueOf(6))
                .addQueryParameter("flavor", "mtn_ci")

                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        // Both callbacks stop the refresh indicator first, whatever the outcome.
                        if (swipe_refresh_layout != null && swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.setRefreshing(false);
                        }
                        BaseActivity.consoleLog(TAG, "mLoading payment plans error " + error.getErrorBody() + " " + error.getErrorDetail());
                        progressBar.setVisibility(View.GONE);
                        // A failed load shows the same no-bundles label as an empty list.
                        tv_no_bundles.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        if (swipe_refresh_layout != null && swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.setRefreshing(false);
                        }
                        // Once the fragment is detached there is nothing to fill, so the reply is
                        // dropped.
                        if (getActivity() == null) return;
                        progressBar.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // The plans key holds a JSON array that Gson turns into PaymentPlan
                        // objects. A null result or an empty list leads to the no-bundles label
                        // below.
                        plans = gson.<ArrayList<PaymentPlan>>fromJson(response.optString("plans"), new TypeToken<ArrayList<PaymentPlan>>() {
                        }.getType());
                        if (plans == null || plans.size() <= 0) {
                            tv_no_bundles.setVisibility(View.VISIBLE);
                        } else {
                            top_bg.setVisibility(View.VISIBLE);
                            // The fragment is passed both as the adapter's first argument and as
                            // its listener, so plan clicks come back to onPageClick.
                            bundles_container.setAdapter(new BundlesAdapter<>(BundlesFragment.this, plans, BundlesFragment.this));
                            tv_no_bundles.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();


    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; each later use checks mListener for null, because network replies and
        // open dialogs can outlive the attachment.
        mListener = null;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }



    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Without a user token the host is asked to sign in and nothing is bought, though the plan is
     * still kept in paymentPlan. Routing by confirmation type: type 2 calls subscribe(plan, 1)
     * with no dialog; type 1 shows one confirmation and then calls subscribe(plan, 1); type 3
     * shows the confirmation and then the auto/manual choice.
     */
    @Override
    public void onPageClick(final PaymentPlan plan) {
        paymentPlan = plan;
        if (User.getToken() == null) {
            if (mListener != null) {
                mListener.userAuthentication();
            }
        } else {
            if (!mPurchasing) {
                if (mListener != null) {
                    // The host is told about the attempt before any dialog opens, even if the user
                    // cancels afterwards.
                    mListener.onPurchasing();
                }
                if (plan.getConfirmationType() == 2) {
                    subscribe(plan, 1);
                } else {
                    confirmPurchase(paymentPlan);
                }

            }
        }

    }

    /**
     * Posts the plan id and the renewal flag (1 for auto, 0 for manual) and shows the server's msg
     * in a dialog.
     */
    private void subscribe(final PaymentPlan plan, int autoRenew) {
        if (getActivity() == null) return;
        // Set before the request is sent, so further clicks in onPageClick are ignored until one
        // of the callbacks clears it.
        mPurchasing = true;
        progressBar.setVisibility(View.VISIBLE);
        String url = BaseActivity.getServerUrl() + "v1/billing/purchase";

        AndroidNetworking.post(url)
                .addHeaders("Authorization", "Bearer " + MainApplication.getToken())
                .addBodyParameter("id", String.valueOf(plan.getId()))
                .addBodyParameter("auto_renew", String.valueOf(autoRenew))

                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        mPurchasing = false;
                        progressBar.setVisibility(View.GONE);

                        // Any transport or HTTP error shows the generic unknown-error text rather
                        // than anything from the server's body.
                        new MaterialDialog.Builder(getActivity())
                                .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK:Theme.LIGHT)
                                .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                                .content(getString(R.string.unknown_error)).positiveText(getString(R.string.ok))
                                .onPositive((dialog1, which) -> dialog1.dismiss()).show();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // The streaming info in the reply is parsed and stored before the success
                        // flag is read. It is therefore saved whether or not the purchase
                        // succeeded, and even if the fragment has detached.
                        StreamingInfo streamInfo = StreamingInfo.parse(response.toString());
                        streamInfo.save();
                        mPurchasing = false;
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() == null) return;
                        // The success flag decides whether the host is told; both branches show
                        // the server's msg. onBundlePurchased is called only from the success
                        // dialog's OK, so the host acts after the user dismisses it.
                        if (response.optBoolean("success")) {
                            Events.log(Events.Type.BUNDLE_PURCHASED.toString());
                            MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
                                    .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK:Theme.LIGHT)
                                    .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                                    .title(getString(R.string.message))
                                    .content(response.optString("msg"))
                                    .positiveText(getString(R.string.ok))
                                    .onPositive((dialog1, which) -> {
                                        dialog1.dismiss();
                                        if (mListener != null) {
                                            mListener.onBundlePurchased();
                                        }
                                    });

                            dialog.show();
                        } else {

                            MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
                                    .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK:Theme.LIGHT)
                                    .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                                    .title(getString(R.string.message))
                                    .content(response.optString("msg"))
                                    .positiveText(getString(R.string.ok))
                                    .onPositive((dialog1, which) -> {
                                        dialog1.dismiss();
                                    });

                            dialog.show();
                        }
                    }
                });
    }

    /**
     * Has an effect only if called before onCreateView reads paymentPlan, and arguments present in
     * onCreate replace it.
     */
    public void setDefaultPlan(PaymentPlan selectedPlan) {
        paymentPlan = selectedPlan;
    }

    /**
     * Callbacks the host activity must provide; onAttach throws if it does not.
     */
    public interface OnActionsListener {

        void userAuthentication();

        void onPurchasing();

        void showTokenValidityAlert(Context context);

        void onBundlePurchased();

        void onBundlesClose();

    }
}
