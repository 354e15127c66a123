/*
 * Lets the user rate the app and send a text review. onCreate wires the toolbar, rating bar, send
 * button and text field. The send handler posts the rating, the text and the app version as form
 * fields to the server's reviews endpoint through the shared Volley queue. A sending flag blocks
 * repeat posts while a request is in flight. Success clears the text, shows a confirmation and
 * closes the screen, while an error resets the button and passes the response to
 * VolleySingleton.handleError.
 */
package rw.afrikastream.afrikastream;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    private EditText body;
    private Button send;
    /**
     * True from the moment a request is built until its success or error callback runs; send
     * ignores taps while it is set.
     */
    boolean sending = false;
    private RatingBar ratingBar;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar upperBar = (Toolbar) findViewById(com.afrikastream.mtnci.R.id.app_bar);
        setSupportActionBar(upperBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ratingBar = findViewById(R.id.feedback_ratings);

        send = findViewById(R.id.feedback_send);
        body = findViewById(R.id.feedback_body);
        MainApplication.applyLocale(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can act as the send button's click handler; the button label switches to
     * the sending text until a callback restores it.
     */
    public void send(View e) {
        if(!sending) {
            RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
            String url = getServerUrl() + "reviews";

            send.setText(getString(R.string.sending));
            sending = true;
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    response -> {
                        body.setText("");
                        send.setText(getString(R.string.feedback_send));
                        sending = false;
                        MainApplication
                                .showMessage(findViewById(R.id.activity_feedback),
                                getString(R.string.feedback_sent));
                        // Closing waits 2500 ms so the confirmation stays visible before the
                        // screen finishes.
                        new Handler().postDelayed(() -> finish(), 2500);
                    }, error -> {
                        sending = false;
                        send.setText(getString(R.string.feedback_send));
                        VolleySingleton.handleError(error.networkResponse, FeedbackActivity.this);
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the request body, so the values are read
                    // then rather than at the tap. The rating is sent as float text, for example
                    // 3.5 stars becomes "3.5".
                    Map<String, String> params = new HashMap<>();
                    params.put("app_version", String.valueOf(MainApplication.getAppVersion(FeedbackActivity.this)));
                    params.put("ratings", String.valueOf(ratingBar.getRating()));
                    params.put("body", body.getText().toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + MainApplication.getToken());
                    return headers;
                }
            };

            // The first attempt times out after 60 s, and one retry is allowed. With a backoff
            // multiplier of 1, the retry's timeout doubles to 120 s, so the error callback can
            // take about three minutes.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
            requestQueue.add(request);
        }
    }
}
