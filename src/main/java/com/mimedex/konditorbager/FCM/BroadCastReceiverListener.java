/*
 * Sends the user's yes or no answer to a survey notification to the server and shows the outcome
 * in a toast. onReceive dismisses the notification and reads the feedback and survey_id extras,
 * which the survey action intents in MyFirebaseMessagingService set. It passes them with the
 * stored user id to surveyResponseApi, which enqueues an asynchronous Retrofit call. The result
 * arrives later on the callback, which uses the context saved in onReceive.
 */
package com.mimedex.konditorbager.FCM;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mimedex.konditorbager.Model.NotificationSurveyModel;
import com.mimedex.konditorbager.Network.ApiInterface;
import com.mimedex.konditorbager.Network.RetrofitClient;
import com.mimedex.konditorbager.SharedPref.ReadPref;
import com.mimedex.konditorbager.SharedPref.SavePref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadCastReceiverListener extends BroadcastReceiver {
    String feedback,surveyId,notificationType;
    /**
     * Kept in a field because the Retrofit callbacks run after onReceive has returned and still
     * need it to show toasts.
     */
    Context context;
    ReadPref readPref;
    SavePref savePref;
    int count=0;

    @Override
    public void onReceive(Context context,Intent intent) {
        NotificationManager mNotificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The survey action intents carry no id extra, so getInt falls back to 0, which is the id
        // every notification in MyFirebaseMessagingService is posted under.
        mNotificationManager.cancel(intent.getExtras().getInt("id"));
        this.context=context;
        readPref=new ReadPref(context);
        savePref=new SavePref(context);
        feedback=intent.getExtras().getString("feedback");
        surveyId=intent.getExtras().getString("survey_id");
        surveyResponseApi(readPref.getUserId(),feedback,surveyId);
    }

    public void surveyResponseApi(String userId,String feedback,String surveyId){
        ApiInterface apiService = RetrofitClient.getApiService("http://shop.example/app/");
        Call<NotificationSurveyModel> call = apiService.submitSurvey(userId,feedback,surveyId);
        call.enqueue(new Callback<NotificationSurveyModel>(){
            @Override
            public void onResponse(Call<NotificationSurveyModel> call, Response<NotificationSurveyModel> response) {
                // Non-2xx responses produce no toast; a status other than Success, compared
                // ignoring case, shows the server's message instead.
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            Toast.makeText(context, "Thank you for your feedback.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<NotificationSurveyModel> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

}
