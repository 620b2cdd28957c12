/*
 * Saves and reads the device token in a private preferences file through one lazily created shared
 * instance.
 */
package com.zenronex;

import android.content.Context;
import android.content.SharedPreferences;

// Guarda o token do celular que o MeuFirebaseMessagingService recebe...
public class SharedPrefManager {

	private static final String SHARED_PREF_NAME = "zenronex";
	private static final String TAG_TOKEN = "token";

	private static SharedPrefManager mInstance;
	private Context mCtx;

	public static synchronized SharedPrefManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SharedPrefManager();
		}
		// Reset on every call to the application context, so the instance does not hold on to the
		// caller's activity.
		mInstance.mCtx = context.getApplicationContext();
		return mInstance;
	}

	public boolean saveDeviceToken(String token) {
		// Putting null removes the key, so getDeviceToken returns null again afterwards; commit
		// writes synchronously and reports whether it succeeded.
		return preferencias().edit().putString(TAG_TOKEN, token).commit();
	}

	// Retorna null quando nenhum token foi salvo...
	public String getDeviceToken() {
		return preferencias().getString(TAG_TOKEN, null);
	}

	private SharedPreferences preferencias() {
		return mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
	}
}
