/*
 * Plays a frame animation for about two seconds while a background thread counts seconds, then
 * opens ZenronexWebView and finishes the splash.
 */
package com.zenronex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

public class SplashScreen extends Activity {

	ImageView imageView;
	AnimationDrawable anim;
	int counter = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		imageView = (ImageView) this.findViewById(R.id.imageView);
		if (imageView == null)
			throw new AssertionError();

		imageView.setBackgroundResource(R.drawable.animation_loading);
		// The cast works only if the background set just above is an animation-list drawable.
		anim = (AnimationDrawable) imageView.getBackground();

		IniciaSplash();

		
	}

	

	public void IniciaSplash() {
		anim.start();
		Thread timerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				counter++;
				try {
					// counter enters the loop at 1, then becomes 2 and 3 after each one-second
					// sleep, so the loop exits after about two seconds.
					while (counter == 1 || counter <= 2) {

						Thread.sleep(1000);

						counter++;
						Log.e("Counter =", Integer.toString(counter));
					}
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

				// counter is 3 only when the loop ran its full course; an interrupt leaves it at 1
				// or 2, so no screen is opened and the splash stays up.
				if (counter == 3) {

					Intent it = new Intent(SplashScreen.this,
							ZenronexWebView.class);
					startActivity(it);
					finish();
					counter++;
					Log.e("Counter=", Integer.toString(counter));
				}
			}
		});

		timerThread.start();
	}

}
