/*
 * Signs an employee in by sending the typed email and password, along with a token id read from
 * ReadPref, to the API through Retrofit. A progress dialog that cannot be cancelled stays up while
 * the call is pending. On a "Success" status, the returned employee id, shop id, full name and
 * email are saved through SavePref, along with a logged-in flag, and HomeScreenActivity opens with
 * "notification_type" set to "launch". The forgot-password link opens ResetPasswordActivity
 * instead. Both paths finish this screen. onCreate must run initViews before setListeners, because
 * the listeners attach to views found there.
 */
package com.mimedex.konditorbager.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.konditorbager.Model.LoginModel;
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

public class LogInActivity extends BaseActivity {
    Button logIn;
    private Button loginBtn;
    private EditText email, password;

    TextView forgotPwd, header;
    SavePref savePref;
    ReadPref readPref;
    /**
     * Holds this activity so the anonymous listener and the Retrofit callback can build toasts and
     * intents.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_log_in);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        context = this;
        // The fonts are applied before any listener or preference is set up, and the click
        // listener is attached before initData creates the preference helpers; no click can arrive
        // until onCreate returns.
        initViews();
        setListeners();
        initData();

        logIn = (Button) findViewById(R.id.login_btn);
    }

    @Override
    public void initViews() {
        // The crawler walks the inflated content view, so it must run after setContentView.
        String customFont = "dane_regular_android.ttf";
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), customFont);
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        logIn = (Button) findViewById(R.id.login_btn);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        // logIn and loginBtn are bound to the same view; the click listener compares against
        // logIn.
        loginBtn = (Button) findViewById(R.id.login_btn);

        forgotPwd = (TextView) findViewById(R.id.forgot_password);
        SpannableString content = new SpannableString(getString(R.string.forgot_password));
        // The underline covers the whole string, from index 0 to its length, so any translation of
        // the text is fully underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        forgotPwd.setText(content);
    }

    @Override
    public void initData() {
        savePref = new SavePref(LogInActivity.this);
        readPref = new ReadPref(LogInActivity.this);
    }

    @Override
    public void setListeners() {
        logIn.setOnClickListener(m_click);
        forgotPwd.setOnClickListener(m_click);
    }

    /**
     * Both values are sent as typed, including empty strings; the result arrives asynchronously in
     * the callback below.
     */
    public void loginProcess(String name, String password) {
        final ApiInterface service = RetrofitClient.getApiService("https://bakery-portal.example/api/");

        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Henter…");
        mProgressDialog.show();
        // The dialog cannot be closed with the back button, so it blocks input until a callback
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.mipmap.icon_launcher));
        Call<LoginModel> call = service.userLogin(name, password, readPref.getTokenId());
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // A non-2xx response only closes the dialog and shows no message.
                boolean s = response.isSuccessful();
                try {
                    if (s) {
                        // A non-null status that is not "Success" shows the server's message
                        // instead. A null body, status or data throws, and the catch below ends
                        // the attempt as a failure.
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            savePref.saveLoginToken(true);

                            // The ids are converted with toString, so a missing id throws and ends
                            // in onFailure.
                            String empId = response.body().getData().getIdEmployee().toString();
                            String shopId = response.body().getData().getIdShop().toString();
                            String userEmail = response.body().getData().getEmail();
                            // First and last name are joined with one space, so "Anna" and "Berg"
                            // are stored as "Anna Berg".
                            String userNamme = response.body().getData().getFirstname() + " " +
                                    response.body().getData().getLastname();

                            savePref.saveUserId(empId);
                            savePref.saveShopId(shopId);
                            savePref.saveUserName(userNamme);
                            savePref.saveUserEmail(userEmail);

                            Intent intent = new Intent(context, HomeScreenActivity.class);
                            intent.putExtra("notification_type", "launch");
                            startActivity(intent);
                            // Finishing takes the login screen off the back stack, so back from
                            // home does not return here.
                            finish();
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        } else {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // The isShowing check avoids a second dismiss after the success branch has
                        // already closed the dialog.
                        if (mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } else if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Routing the exception to onFailure closes the dialog and shows the generic
                    // error toast.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity with the fields bound in initViews.
            if (v == logIn) {
                String user_name = email.getText().toString();
                String user_pwd = password.getText().toString();
                loginProcess(user_name, user_pwd);
            } else if (v == forgotPwd) {
                Intent intent = new Intent(context, ResetPasswordActivity.class);
                startActivity(intent);
                // This screen is finished, so returning from the reset screen does not land back
                // here.
                finish();
            }
        }
    };
}
