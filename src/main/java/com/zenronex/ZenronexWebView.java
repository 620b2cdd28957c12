/*
 * Main screen: it loads the store's home page in a WebView when ConnectivyManager.isOnline reports
 * a connection, or else shows a custom toast and moves to SemInternet. All four bottom buttons
 * open a screen and finish this one; the home button restarts this same screen. HelloWebViewClient
 * keeps links in the WebView and hides the progress bar once a page has loaded. Back steps through
 * the page history, and when that is empty it restarts this screen instead of leaving the app.
 */
package com.zenronex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("SetJavaScriptEnabled")
public class ZenronexWebView extends AppCompatActivity {

	ProgressBar progressBar;
	private WebView mWebView;
	/**
	 * The ids cross over by name: R.id.home drives CarrinhoZenronex and R.id.btncarrinho drives
	 * Mercados.
	 */
	Button Mercados, Pesquisar, ClienteVip, CarrinhoZenronex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopsappwebview);

		mWebView = (WebView) findViewById(R.id.activity_main_webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		CarrinhoZenronex = (Button) findViewById(R.id.home);
		Mercados = (Button) findViewById(R.id.btncarrinho);
		Pesquisar = (Button) findViewById(R.id.pesquisar);
		ClienteVip = (Button) findViewById(R.id.clienteVip);

		// VERIFICA SE EXISTE CONEXÃO COM A INTERNET...
		if (ConnectivyManager.isOnline(this)) {

			Toast.makeText(getApplicationContext(), "Aguarde...",
					Toast.LENGTH_SHORT).show();

			// SE TIVER CONEXÃO TRAZ O SITE PRINCIPAL...
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			mWebView.loadUrl("https://www.lojavirtual.example/appweb");
			mWebView.setWebViewClient(new HelloWebViewClient());

		} else {

			// CASO NÂO TENHA ACESSO CHAMA A TELA 'SEM INTERNET'...
			LayoutInflater inflater = getLayoutInflater();
			// Builds the toast's custom view from R.layout.internet; its header and body texts are
			// set before it is shown.
			View layout = inflater.inflate(R.layout.internet,
					(ViewGroup) findViewById(R.id.toast_root_view));

			TextView text = (TextView) layout.findViewById(R.id.toast_header);
			text.setText("Houve um erro");

			TextView text2 = (TextView) layout.findViewById(R.id.toast_body);
			text2.setText("Sem conexão com a internet");

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();

			// E REDIRECIONA A OPÇÂO SEMINTERNET...
			Intent it3 = new Intent(ZenronexWebView.this, SemInternet.class);
			startActivity(it3);
			// finish() does not end onCreate, so the listeners below are still set on the activity
			// that is closing.
			finish();
		}

		// ABRE A CLASSE PESQUISAR...
		Pesquisar.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				Intent it3 = new Intent(ZenronexWebView.this, com.zenronex.Pesquisar.class);
				startActivity(it3);
				finish();
			}
		});

		// ABRE A CLASSE CLIENTEPREMIUM...
		ClienteVip.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				Intent vip = new Intent(ZenronexWebView.this, TelaCadastro.class);
				startActivity(vip);
				finish();
			}
		});

		// ABRE A CLASSE CARRINHOSHOPSAPP
		CarrinhoZenronex.setOnClickListener(new Button.OnClickListener() {
			// Restarts this same screen as a fresh instance, which reloads the home page from the
			// start and clears the web history.
			public void onClick(View arg0) {
				Intent shops = new Intent(ZenronexWebView.this,
						ZenronexWebView.class);
				startActivity(shops);
				finish();
			}
		});

		// ABRE A CLASSE MERCADOS...
		Mercados.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// Like the other buttons, it finishes this activity after starting the target, so
				// only one of these screens is kept at a time.
				Intent mercados = new Intent(ZenronexWebView.this, Mercados.class);
				startActivity(mercados);
				finish();
			}
		});

	}

	private class HelloWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded into this WebView, and returning true tells WebView the app has
			// handled it, so no outside browser opens.
			view.loadUrl(url);
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Esconde ProgressBar
			progressBar.setVisibility(ProgressBar.GONE);

		}
	}

	// Método onKeyDown...
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While there is page history, back goes to the previous page; otherwise the default key
		// handling ends in onBackPressed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Método onclick do botão voltar no aparelho...
	public void onBackPressed() {
		// Since this targets this same class, back with no history starts a new instance and
		// closes the current one, reloading the home page instead of exiting.
		Intent it = new Intent(this, ZenronexWebView.class);
		startActivity(it);
		finish();
	}
}
