/*
 * Shows the stored name and e-mail of the signed-in user and runs two asynchronous Retrofit calls
 * built on the same API base: a password change and a logout. The click listener sends the back
 * area, the change-password button and the logout button to their actions. The callbacks then
 * either clear the password fields and show the server's message, or empty the stored session and
 * restart at the login screen. readPref and savePref are created in initViews and must exist
 * before initData or either call reads them.
 */
package com.mimedex.konditorbager.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.mimedex.konditorbager.Model.ChangePasswordModel;
import com.mimedex.konditorbager.Model.NewsFeedModel;
import com.mimedex.konditorbager.Network.ApiInterface;
import com.mimedex.konditorbager.Network.RetrofitClient;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.SharedPref.ReadPref;
import com.mimedex.konditorbager.SharedPref.SavePref;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;

import io.fabric.sdk.android.Fabric;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the stored name and e-mail, changes the password and logs out.
 */
public class ProfileActivity extends BaseActivity {

    Context context;
    ReadPref readPref;
    SavePref savePref;
    TextView header, profileName, profileEmail;
    EditText oldPassword, newPassword;
    Button changePasswordBtn, logoutBtn;
    LinearLayout linearBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_profile);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        readPref = new ReadPref(this);
        savePref = new SavePref(this);
        // The font swap runs over the inflated content view before the lookups below; every view
        // found afterwards already carries the new typeface.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "dane_regular_android.ttf");
        fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));

        header = (TextView) findViewById(R.id.header);
        linearBack = (LinearLayout) findViewById(R.id.imgBack);
        profileName = (TextView) findViewById(R.id.profile_name);
        profileEmail = (TextView) findViewById(R.id.profile_email);
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        changePasswordBtn = (Button) findViewById(R.id.change_password_btn);
        logoutBtn = (Button) findViewById(R.id.logout_btn);
    }

    @Override
    public void initData() {
        header.setText("Profil");
        profileName.setText(readPref.getUserName());
        profileEmail.setText(readPref.getUserEmail());
    }

    @Override
    public void setListeners() {
        linearBack.setOnClickListener(m_click);
        changePasswordBtn.setOnClickListener(m_click);
        logoutBtn.setOnClickListener(m_click);
    }

    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == linearBack) {
                finish();
            } else if (view == changePasswordBtn) {
                // Both passwords are sent exactly as typed, without trimming. An empty field goes
                // as an empty string, and the server's reply decides the outcome.
                changePasswordApi(oldPassword.getText().toString(), newPassword.getText().toString());
            } else if (view == logoutBtn) {
                logOutApi();
            }
        }
    };

    public void changePasswordApi(String oldPass, String newPass) {
        ApiInterface apiInterface = RetrofitClient.getApiService("https://shop-backend.example/api/");
        // A fresh service is obtained on each call rather than kept in a field. The stored user id
        // tells the server whose password changes.
        Call<ChangePasswordModel> call = apiInterface.changePassword(readPref.getUserId(), oldPass, newPass);
        call.enqueue(new Callback<ChangePasswordModel>() {
            @Override
            public void onResponse(Call<ChangePasswordModel> call, Response<ChangePasswordModel> response) {
                // Any exception from reading the reply is caught and only its stack trace is
                // logged, so no toast appears in that case. This includes a NullPointerException
                // when the body or its status is null.
                try {
                    if (response.isSuccessful()) {
                        // The match ignores case, so "success" or "SUCCESS" also clears both
                        // fields. Any other status keeps the typed text so it can be corrected.
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            oldPassword.setText("");
                            newPassword.setText("");
                        }
                        // The server's message is shown for both outcomes. A non-2xx response
                        // skips the whole block and shows nothing.
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordModel> call, Throwable t) {
                // onFailure covers transport errors such as no connection; the typed passwords
                // stay in the fields.
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void logOutApi() {
        ApiInterface apiInterface = RetrofitClient.getApiService("https://shop-backend.example/api/");
        // The request sends the user id and the stored push token. The reply is typed as
        // NewsFeedModel, but its body is never read.
        Call<NewsFeedModel> call = apiInterface.logOutTokenApi(readPref.getUserId(), readPref.getTokenId());
        call.enqueue(new Callback<NewsFeedModel>() {
            @Override
            public void onResponse(Call<NewsFeedModel> call, Response<NewsFeedModel> response) {
                // Any answer from the server ends the session on this device.
                // The push token outlives the session: Firebase hands it out only when it changes.
                String tokenId = readPref.getTokenId();
                // The token was captured above so it can be written back once the store is
                // emptied; reading it after clearall would be too late.
                savePref.clearall();
                savePref.saveTokenId(tokenId);
                Intent intent = new Intent(context, LogInActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so
                // Back from the login screen cannot return to a signed-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<NewsFeedModel> call, Throwable t) {
                // On a transport failure the stored session stays intact and the user remains on
                // this screen.
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
