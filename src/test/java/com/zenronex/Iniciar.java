package com.zenronex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start, no test: plays the launcher's part under Robolectric, the app's host here. It opens the
// manifest's launcher activity, lets its timer run, opens the screen that it starts and prints that
// screen and the address its WebView loaded. Run by name from the README.
@RunWith(RobolectricTestRunner.class)
public class Iniciar {

	@Test
	public void iniciar() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity tela = abrir(depoisDoTimer(abrir(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))));
		WebView web = tela.findViewById(R.id.activity_main_webview);
		System.out.println("Tela: " + tela.getClass().getSimpleName() + "\nEndereço: " + shadowOf(web).getLastLoadedUrl());
	}

	// Waits for the screen's timer to start the next one, and returns its intent
	static Intent depoisDoTimer(Activity tela) throws InterruptedException {
		esperar(() -> shadowOf(tela).peekNextStartedActivity() != null);
		return shadowOf(tela).getNextStartedActivity();
	}

	// Runs the main looper, ten seconds at most, until fim holds (a timer's or a request's thread is done)
	static void esperar(BooleanSupplier fim) throws InterruptedException {
		for (int i = 0; i < 200 && !fim.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// Opens the activity that the intent names, as Android would
	static Activity abrir(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(classe, intent).setup().get();
	}
}
