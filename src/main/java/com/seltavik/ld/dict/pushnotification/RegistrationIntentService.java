/*
 * Runs as queued background work that fetches the current Firebase token, stores it with the app
 * version code in the myPref preferences, and registers it with a push registry over HTTP.
 * onHandleWork sets the preferences and editor fields that the other methods use, so those methods
 * must run after it. After a success reply it subscribes to two topics built from the stored topic
 * version. On the failure paths it clears the stored token and sets the version to
 * Integer.MIN_VALUE.
 */
package com.seltavik.ld.dict.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.core.app.JobIntentService;
import android.util.Log;

import com.seltavik.ld.dict.util.UrlFetcher;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;

public  class RegistrationIntentService extends JobIntentService {
    private SharedPreferences preferences;
	private int appVersion;
    private SharedPreferences.Editor editor;
    private UrlFetcher requester;
	private String deviceType = "NA";

	@Override
	protected void onHandleWork(Intent intent) {

		FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        editor = preferences.edit();
    		appVersion = getAppVersionCode(this);
            try
            {
                String token = instanceId.getToken();
                Log.d("RegIntentService", "fcmtoken: " + token);

                if(token!=null) {
                    // Marks the token as new and resets the subscribed topic to 1.0 before
                    // registering, so the topic sent to the server and the topics subscribed below
                    // are built from 1.0.
                    editor.putBoolean("fcm_token_generated_new", true).
                    putString("subscribed_topic", "1.0").apply();
					saveRegistrationId(token);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
	}

    private void saveRegistrationId(String regid) {

        Log.i("RegIntentService", "Saving regId on app version " + appVersion);
        // The token is saved before the server call and cleared again if that call throws
        // IOException; an empty REG_ID with version Integer.MIN_VALUE is the stored not-registered
        // state.
        editor.putString("REG_ID", regid).putInt("appVersion",
                appVersion).apply();
        try {
            sendRegistrationToServer(regid);
        } catch (IOException e) {
            editor.putString("REG_ID", "")
                    .putInt("appVersion", Integer.MIN_VALUE).apply();
            e.printStackTrace();

        }

    }



	// the method where details are passed to server
	private void sendRegistrationToServer(String token) throws IOException {

		String msg = null;
		try {
            msg = registerDevice(token).trim();

            if (msg != null) {
                if (msg.equalsIgnoreCase("success")) {
                    try {
                        // With the default 1.0 this subscribes to 152.1.0 and then to and.152.1.0;
                        // a subscription failure is only printed and leaves REG_ID saved.
                        String topic = "152" + "." + preferences.getString("subscribed_topic", "1.0");
                        FirebaseMessaging.getInstance().subscribeToTopic(topic);

                        String topic_and = "and" + "." + topic;
                        FirebaseMessaging.getInstance().subscribeToTopic(topic_and);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    // Any reply other than success, compared ignoring case after trimming, clears
                    // the saved registration.
                    editor.putString("REG_ID", "").putInt("appVersion",
                            Integer.MIN_VALUE).apply();

                }
            } else {

                editor.putString("REG_ID", "");
                editor.putInt("appVersion", Integer.MIN_VALUE);
                editor.apply();
            }




		} catch (JSONException e) {
            editor.putString("REG_ID", "");
            editor.putInt("appVersion", Integer.MIN_VALUE);
            editor.apply();
			e.printStackTrace();

		}
	}
	/**
	 * Sends the registration as a single GET URL whose base comes from the push_registry_url
	 * preference, with app, platform, token, device type, zone and topic as query parameters, and
	 * returns the response as text.
	 */
	public String registerDevice(String deviceToken) throws JSONException {
		requester = new UrlFetcher();

		TimeZone tz = Calendar.getInstance().getTimeZone();
		// false asks for the standard-time short name of the default zone, so a zone that observes
		// daylight time still reports its standard abbreviation.
		String deviceZone = tz.getDisplayName(false, TimeZone.SHORT);

        String certiName = "YOUR_API_KEY";
        String appname = "Civil Engineering";
        // Spaces are encoded by hand, so Civil Engineering becomes Civil%20Engineering.
        appname = appname.replaceAll(" ","%20");
		String url = preferences.getString("push_registry_url", "http://push-registry.example/")
				+ "deviceRegistration?" + "appid="+"152"+"&" + "appname="
                + appname + "&" + "platform="
				+ "android" + "&" + "devicetoken=" + deviceToken + "&" + "devicetype="
				+ deviceType + "&" + "server=" + "prod" + "&" + "certiname=" 
				+ certiName + "&" + "devicezone=" + deviceZone  +
				"&" + "topic=" + "152" + "." + preferences.getString("subscribed_topic", "1.0");


		return requester.fetch(url).toString();
	}

	private int getAppVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}


}
