/*
 * Shows the splash layout for three seconds and then routes the user: to the home screen when
 * readPref reports a saved login, and to the login screen otherwise. Either route first checks for
 * a network connection. Without one it shows an alert and stays on the splash screen, and the
 * delayed check is not posted again here.
 */
package com.mimedex.konditorbager.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.SharedPref.ReadPref;
import com.mimedex.konditorbager.SharedPref.SavePref;
import com.mimedex.konditorbager.Utils.Util;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity{
    Context context;
    ReadPref readPref;
    SavePref savePref;
    /**
     * Delay in milliseconds before the routing check runs, so 3000 ms is three seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    /**
     * Created while the activity is constructed on the main thread, so the posted Runnable runs on
     * the main looper and may start activities.
     */
    private final Handler handler = new Handler();
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        savePref = new SavePref(this);
        readPref = new ReadPref(this);
        context = this;
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
               // getLoginToken returns a boolean here, and false means no stored login, which
               // sends the user to LogInActivity.
               if (!readPref.getLoginToken()) {
                    if (Util.isNetworkAvailable(context)) {
                        Intent mainIntent = new Intent(context, LogInActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }else {
                        Util.alertDialogOk(context, getString(R.string.internet_message));
                    }
                }else {
                    if (Util.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, HomeScreenActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Util.alertDialogOk(context, getString(R.string.internet_message));
                    }
                }
            }


        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen before the delay ends cancels the pending next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
