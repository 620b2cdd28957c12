package com.zenronex;

import com.google.firebase.messaging.FirebaseMessagingService;

// Recebe do Firebase Cloud Messaging cada novo token do celular e o salva...
public class MeuFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onNewToken(String token) {
		SharedPrefManager.getInstance(getApplicationContext()).saveDeviceToken(token);
	}
}
