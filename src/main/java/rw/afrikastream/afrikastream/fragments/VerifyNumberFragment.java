/*
 * Runs the code check of a number change. onCreate takes the number from the arguments, and
 * onCreateView wires the toolbar and the verify and resend buttons. verifyCode sends one POST at a
 * time with the number, the trimmed code and the stored bearer token. Both response callbacks
 * clear the in-flight flag first and then, if the fragment is still attached, restore the button
 * and the progress bar. The host is reached through mListener, which is set in onAttach and
 * cleared in onDetach, so every call to it checks for null first.
 */
package rw.afrikastream.afrikastream.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import io.paperdb.Paper;
import rw.afrikastream.afrikastream.BaseActivity;
import rw.afrikastream.afrikastream.MainApplication;
import rw.afrikastream.afrikastream.R;
import rw.afrikastream.afrikastream.models.User;

/**
 * The code step of a number change: the code sent by SMS to the new number (given as the
 * argument new_number) is checked with the server; on success the new token and user are kept
 * and the host hears of it. The host must implement ActionListener, or onAttach throws.
 */
public class VerifyNumberFragment extends Fragment implements CommonFragmentActions {

    public static final String NEW_NUMBER_KEY = "new_number";

    private ActionListener mListener;
    /**
     * Stays at this value when the argument is missing, and is then both shown and sent as the
     * number.
     */
    private String newNumber = "";
    private EditText codeInput;
    private Button verifyButton;
    private ProgressBar verifyProgress;
    private TextView wrongCodeAlert;
    /**
     * Set while a request is in flight, so repeated taps on verify send only one request.
     */
    private boolean verifying = false;

    public VerifyNumberFragment() {
    }

    @Override
    public String getTitle() {
        // getString needs the fragment to be attached and throws otherwise.
        return getString(R.string.verify_number);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ActionListener) {
            mListener = (ActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ActionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is checked for null first, and a null number string leaves newNumber
        // unchanged.
        if (getArguments() != null && getArguments().getString(NEW_NUMBER_KEY) != null) {
            newNumber = getArguments().getString(NEW_NUMBER_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_verify_number, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        codeInput = rootView.findViewById(R.id.verification_code);
        verifyButton = rootView.findViewById(R.id.verify_code);
        verifyProgress = rootView.findViewById(R.id.verify_code_loading);
        wrongCodeAlert = rootView.findViewById(R.id.wrong_code_alert);
        TextView numberText = rootView.findViewById(R.id.new_number);
        Button resendButton = rootView.findViewById(R.id.resend_code);

        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        // Up goes through the nav controller of the activity's frame_container; requireActivity
        // throws if the fragment is detached when the arrow is tapped.
        toolbar.setNavigationOnClickListener(v ->
                Navigation.findNavController(requireActivity(), R.id.frame_container).navigateUp());
        numberText.setText(getString(R.string.verification_code_sent_to, newNumber));

        verifyButton.setOnClickListener(v -> verifyCode());
        resendButton.setOnClickListener(v -> {
            // mListener is null after onDetach, and a tap then does nothing.
            if (mListener != null) mListener.resendCode();
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        // Cleared so that a late network callback does not call into a detached host.
        mListener = null;
        super.onDetach();
    }

    private void verifyCode() {
        // Trimmed, so input made only of spaces counts as empty.
        String code = codeInput.getText().toString().trim();
        // An empty code shows the mismatch alert without sending any request.
        if (TextUtils.isEmpty(code)) {
            wrongCodeAlert.setText(R.string.verification_code_dont_match);
            wrongCodeAlert.setVisibility(View.VISIBLE);
            return;
        }
        // Checked after the empty test, so an empty code still shows the alert while a request is
        // pending.
        if (verifying) return;
        verifying = true;
        wrongCodeAlert.setVisibility(View.GONE);
        verifyProgress.setVisibility(View.VISIBLE);
        verifyButton.setEnabled(false);

        AndroidNetworking.post(BaseActivity.getServerUrl() + "v1/users/verify_new_number")
                .addHeaders("Authorization", "Bearer " + MainApplication.getToken())
                .addBodyParameter("mobile_number", newNumber)
                .addBodyParameter("verification_code", code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before the attach check, so the flag never stays set when the
                        // response arrives after the fragment has left its activity.
                        verifying = false;
                        if (getActivity() == null) return;
                        verifyProgress.setVisibility(View.GONE);
                        verifyButton.setEnabled(true);
                        // optBoolean gives false and optString an empty string for missing keys,
                        // so a body with success true but no token takes the mismatch branch.
                        if (response.optBoolean("success") && !TextUtils.isEmpty(response.optString("token"))) {
                            // The server gives the account a new token with the new number.
                            User.setToken(requireContext(), response.optString("token"));
                            // optString returns a nested JSON object as its text, so the user is
                            // stored as JSON text, and only when present.
                            if (!TextUtils.isEmpty(response.optString("user"))) {
                                Paper.book().write(User.USER_LOGGED_IN_KEY, response.optString("user"));
                            }
                            BaseActivity.showMessage(getContext(), getString(R.string.correct_code));
                            if (mListener != null) {
                                // A missing is_waips_verified is passed as false.
                                mListener.onNewNumberVerified(response.optBoolean("is_waips_verified"));
                            }
                        } else {
                            // Every response without both success and a token is shown as a wrong
                            // code.
                            wrongCodeAlert.setText(R.string.verification_code_dont_match);
                            wrongCodeAlert.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        verifying = false;
                        if (getActivity() == null) return;
                        verifyProgress.setVisibility(View.GONE);
                        verifyButton.setEnabled(true);
                        // A failed request shows a general error and leaves the mismatch alert
                        // hidden.
                        BaseActivity.showMessage(getContext(), getString(R.string.unknown_error));
                    }
                });
    }

    /**
     * Implemented by the host activity: onNewNumberVerified follows a stored token, and resendCode
     * follows a tap on resend.
     */
    public interface ActionListener {
        void onNewNumberVerified(boolean isWaipsVerified);

        void resendCode();
    }
}
