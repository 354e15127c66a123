/*
 * Lets a signed-in user ask to move the account to a new mobile number, and hands that number to
 * the host for verification. The send button opens a yes/no dialog, and only yes runs sendCode.
 * sendCode puts the current country's phone prefix in front of the typed digits, checks the result
 * against the operator's pattern and against the user's current number, then posts it to the
 * server. The typed digits are saved with Paper so the field is filled in again the next time the
 * view is built. On success the host receives the full number through onActionListener; on failure
 * the server's msg is shown if there is one.
 */
package rw.afrikastream.afrikastream.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.paperdb.Paper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rw.afrikastream.afrikastream.BaseActivity;
import rw.afrikastream.afrikastream.MainApplication;
import rw.afrikastream.afrikastream.R;
import rw.afrikastream.afrikastream.models.Country;
import rw.afrikastream.afrikastream.models.User;
import rw.afrikastream.afrikastream.util.AppThemeUtility;

public class ChangeNumberFragment extends Fragment implements CommonFragmentActions, View.OnClickListener {

    private onActionListener mListener;
    Button sendButton;
    EditText phoneNumberInput;
    ProgressBar sendCodeProgress;
    final String tag = ChangeNumberFragment.class.getSimpleName();
    /**
     * sendCode starts a request only while this is false.
     */
    boolean sending = false;
    SharedPreferences preferences;
    /**
     * Host activity captured in onAttach, before the view exists. It is used for preferences,
     * country lookups and navigation.
     */
    Activity activity;

    Spinner countrySpinner;
    List<Country> countries;
    Country country;
    private Toolbar toolbar;

    public ChangeNumberFragment() {
        // Required empty public constructor
    }

    @Override
    public String getTitle(){
        return getResources().getString(R.string.change_mobile_number);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement onActionListener; any other context fails here with a
        // RuntimeException.
        if (context instanceof onActionListener) {
            mListener = (onActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnActionListener");
        }


        activity = getActivity();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_number, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        sendButton = rootView.findViewById(R.id.send_verification_code);
        phoneNumberInput = rootView.findViewById(R.id.new_phone_number);
        toolbar = rootView.findViewById(com.afrikastream.mtnci.R.id.toolbar);
        sendCodeProgress = rootView.findViewById(R.id.send_code_loading);
        countrySpinner = rootView.findViewById(R.id.select_country);
        // The current country is read once per view build; sendCode uses this copy for the prefix
        // and the operator pattern.
        country = Country.getCurrent(activity);
        countries = Country.getCurrentList(activity);
        sendButton.setOnClickListener(this);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        getActivity().setTitle("");
         ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        toolbar.setTitle(getResources().getString(R.string.change_number));
        toolbar.setNavigationOnClickListener(v -> {

            // Up moves back through the navigation graph in frame_container instead of finishing
            // the activity.
            NavController navController = Navigation.findNavController(activity, R.id.frame_container);
            navController.navigateUp();
        });


        // With no current country the prefix label stays empty, and sendCode asks to try later.
        if (country != null) {
            TextView phone_prefix = rootView.findViewById(R.id.phone_prefix);
            phone_prefix.setText(country.getPhone_prefix());
        }
       setPreviousNumber();
        return rootView;
    }

    /**
     * Puts back the digits that sendCode stored under previous_number; they are stored without the
     * country prefix.
     */
    private void setPreviousNumber() {
        String last_phone_number = Paper.book().read("previous_number");
        if(last_phone_number!=null){
            phoneNumberInput.setText(last_phone_number);
        }
    }


    /**
     * One-button message dialog used by every error path in sendCode.
     */
    private void showPopup(String msg){
        // A request that fails after the user left the screen has no activity to show it on.
        if (!isAdded()) return;
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(requireActivity())
                .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK:Theme.LIGHT)
                .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))

                .content(msg)
                .positiveText(getString(R.string.ok))
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                });

        dialog.show();

    }
    @Override
    public void onDetach() {
        // Cleared before super, so network replies that arrive later find no listener and do
        // nothing.
        mListener = null;
        super.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
        BaseActivity.consoleLog("changeNumber", "pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.consoleLog("changeNumber", "resumed");
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered here, and the request starts only after the user
        // confirms in this dialog.
        if (v.getId() == R.id.send_verification_code) {
            BaseActivity.consoleLog("sending_code_listener", "sending");

            MaterialDialog.Builder dialog = new MaterialDialog.Builder(requireContext())
                    .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK:Theme.LIGHT)
                    .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                    .title(getString(R.string.change_no_popup_title))
                    .content(getString(R.string.change_no_popup_msg))
                    .negativeText(getString(R.string.no))
                    .onNegative((dialog1, which) -> {
                        dialog1.dismiss();
                    })
                    .positiveText(getString(R.string.yes))
                    .onPositive((dialog1, which) -> {
                        dialog1.dismiss();
                        sendCode();
                    });

            dialog.show();
        }
    }



    public void sendCode() {
        if (country == null) {
            showPopup(getString(R.string.txt_try_later));
            return;
        }
        // Example: prefix +1 and typed 5550100 give +15550100. Because matches() is used rather
        // than find(), the operator's regex must match that whole string, prefix included.
        String phoneNumber = country.getPhone_prefix() + phoneNumberInput.getText().toString();
        Pattern pattern = Pattern.compile(country.getMobile_operator().getRegex());
        Matcher matcher = pattern.matcher(phoneNumber);

        // Entering the number already on the account is refused before any format check or
        // request.
        if (User.get() != null && phoneNumber.equals(User.get().getMobile_number())) {
            showPopup( getString(R.string.error_msg_change_no));
            return;
        }

        if (!matcher.matches()) {

            // A number that does not match only gets a warning icon at the end of the field; no
            // dialog appears and no request is sent.
            phoneNumberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wrong_number_alert, 0);
        } else {
            if (!sending) {
                sendCodeProgress.setVisibility(View.VISIBLE);
                // Disabling the button blocks repeat sends until onError turns it back on;
                // onResponse leaves it disabled.
                sendButton.setEnabled(false);
                BaseActivity.smsRecieverClient(getActivity());
                // Only the typed part is saved, so setPreviousNumber can restore it without
                // doubling the prefix.
                String previousNo = phoneNumberInput.getText().toString();
                Paper.book().write("previous_number", previousNo);
                String url = BaseActivity.getServerUrl() + "v1/users/change_number";

                AndroidNetworking.post(url)
                        .addHeaders("Authorization", "Bearer " + MainApplication.getToken())
                        .addBodyParameter("mobile_number", phoneNumber)
                        .addBodyParameter("build_type", "release")

                        .addBodyParameter("playstore", "yes")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onError(ANError error) {
                                String errorBody = error.getErrorBody();
                                sendCodeProgress.setVisibility(View.GONE);
                                sendButton.setEnabled(true);


                                // The error body is read as JSON and its msg is shown only when
                                // present. A missing, empty or non-JSON body shows nothing, and
                                // the only visible change is the button being enabled again.
                                if (error != null) {
                                    if (!TextUtils.isEmpty(error.getErrorBody())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(error.getErrorBody());
                                            if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
                                                showPopup(jsonObject.optString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                            }

                            @Override
                            public void onResponse(JSONObject response) {
                                sendCodeProgress.setVisibility(View.GONE);

                                if (mListener != null) {
                                    // The host receives the full prefixed number, exactly as it
                                    // was sent to the server.
                                    mListener.onVerifyNewNumber(phoneNumber);
                                }

                            }
                        });
            }
        }

    }




    /**
     * Sets the listener directly from a given activity. The cast throws ClassCastException if the
     * activity does not implement onActionListener, and a later onAttach replaces this value.
     */
    public void setListener(Activity activity) {
        mListener = (onActionListener) activity;

    }



    /**
     * Single host callback, called once the server has accepted the new number.
     */
    public interface onActionListener {
        void onVerifyNewNumber(String phoneNumber);
    }

}
