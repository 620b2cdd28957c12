/*
 * Offline screen whose single button sends the user to ZenronexWebView and finishes itself.
 */
package com.zenronex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class SemInternet extends AppCompatActivity {

	Button Voltar;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internte);
			
			Voltar = (Button) findViewById(R.id.novamente);
			Voltar.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View arg0) {
					// ZenronexWebView checks connectivity again and returns here if the device is
					// still offline.
					Intent it3 = new Intent(SemInternet.this, ZenronexWebView.class);
					startActivity(it3);
					finish();
				}
			});
	}
}
