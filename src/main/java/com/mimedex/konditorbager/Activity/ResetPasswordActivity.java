/*
 * Lets a user request a password reset by email and then sends them back to the login screen.
 * onCreate runs initViews, setListeners and initData in that order, so the views and preference
 * helpers exist before listeners are attached to them. A tap on the reset button sends the typed
 * text to the forgot-password endpoint. A "Success" status swaps the form for a note and a
 * back-to-login button; any other outcome only closes the progress dialog or shows a toast. The
 * back-to-login button, the cancel button and the back key each start LogInActivity and finish
 * this screen.
 */
package com.mimedex.konditorbager.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.konditorbager.Model.ForgotPasswordModel;
import com.mimedex.konditorbager.Network.ApiInterface;
import com.mimedex.konditorbager.Network.RetrofitClient;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.SharedPref.ReadPref;
import com.mimedex.konditorbager.SharedPref.SavePref;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity {
    Button resetPassword, backToLogin, cancel;
    private EditText edEmail;
    ReadPref readPref;
    SavePref savePref;
    Context context;
    TextView textNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers Crashlytics with Fabric before any other setup of this screen.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_reset_password);
        // Locks the screen to portrait and keeps the soft keyboard hidden when the window first
        // gains focus.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void initViews() {
        context = this;
        savePref = new SavePref(this);
        readPref = new ReadPref(this);

        // Runs after setContentView, so the content view handed to the crawler is already
        // inflated.
        String customFont = "dane_regular_android.ttf";
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), customFont);
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        resetPassword = (Button) findViewById(R.id.reset_password);
        edEmail = (EditText) findViewById(R.id.email);
        textNote = (TextView) findViewById(R.id.text_note);
        backToLogin = (Button) findViewById(R.id.back_to_login);
        cancel = (Button) findViewById(R.id.cancel_btn);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
        resetPassword.setOnClickListener(m_click);
        backToLogin.setOnClickListener(m_click);
        cancel.setOnClickListener(m_click);
    }

    /**
     * One shared listener tells the buttons apart by identity, comparing the clicked view with the
     * fields set in initViews; a view that matches none of them does nothing.
     */
    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == resetPassword) {
                // The text is sent as typed, so an empty or blank field is not rejected here and
                // still produces a request.
                String user_name = edEmail.getText().toString();
                resetPasswordApi(user_name);
            } else if (view == backToLogin) {
                Intent intent = new Intent(context, LogInActivity.class);
                startActivity(intent);
                finish();
            } else if (view == cancel) {
                Intent intent = new Intent(context, LogInActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Builds a new API service on each call, shows a progress dialog and enqueues the request
     * asynchronously; the callbacks below are the only place the dialog is dismissed.
     */
    public void resetPasswordApi(String email) {
        ApiInterface service = RetrofitClient.getApiService("https://backend.example/app/");
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Henter…");
        mProgressDialog.show();
        // Not cancelable, so the user cannot close the dialog while the request is in flight; it
        // stays up until one of the callback branches dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.mipmap.icon_launcher));

        Call<ForgotPasswordModel> call = service.forgotPassword(email);
        call.enqueue(new Callback<ForgotPasswordModel>() {
            @Override
            public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {

                if (response.isSuccessful()) {
                    try {
                        // A null body or status throws here and is caught below, which routes it
                        // to onFailure and its toast. A status other than "Success" (in any letter
                        // case) just closes the dialog with no message.
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            // On success the form is replaced by the confirmation note and the
                            // back-to-login button, so the request cannot be sent again from this
                            // screen.
                            textNote.setVisibility(View.VISIBLE);
                            backToLogin.setVisibility(View.VISIBLE);
                            edEmail.setVisibility(View.GONE);
                            cancel.setVisibility(View.GONE);
                            resetPassword.setVisibility(View.GONE);

                            // Every dismiss is guarded by isShowing, so a dialog that is already
                            // closed is not dismissed a second time.
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(call, e);
                    }
                } else if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Network errors, and exceptions passed on from onResponse, all end in this same
                // generic toast.
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The back key does not return to the previous activity; like the two buttons, it opens the
     * login screen and finishes this one.
     */
    @Override
    public void onBackPressed(){
        Intent intent = new Intent(context, LogInActivity.class);
        startActivity(intent);
        finish();
    }
}
