/*
 * Checks the app's screens under Robolectric: the splash timer, the three WebView screens with
 * their links, progress bar and back handling, the bottom bar's navigation, the offline path
 * through SemInternet, the WhatsApp reveal button and cancelling sign-up. Three static helpers are
 * shared with CadastroTest. proxima takes the class of the next started activity, semRede removes
 * the active network, and textoDoToast reads a view from the latest custom toast.
 */
package com.zenronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TelasTest {

	/**
	 * Base address of the web screens; each loads this or a page under it.
	 */
	static final String LOJA = "https://www.lojavirtual.example/appweb";

	static Class<?> proxima(Activity tela) {
		try {
			// getNextStartedActivity removes the intent it returns, so each call moves on to the
			// next started screen.
			return Class.forName(shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// Rethrown as an AssertionError so that callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	static void semRede() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network info, ConnectivyManager.isOnline returns false for the whole
		// application for the rest of the test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static String textoDoToast(int id) {
		// Works only for toasts built from a custom layout that contains a TextView with this id.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
	}

	@Test
	public void splashAbreATelaInicialDepoisDoTimer() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// A non-zero frame count shows that the splash animation drawable was loaded.
		assertTrue(splash.anim.getNumberOfFrames() > 0);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		// depoisDoTimer idles the main looper until the timer starts the next screen, which must
		// be ZenronexWebView.
		assertEquals(ZenronexWebView.class.getName(), Iniciar.depoisDoTimer(splash).getComponent().getClassName());
	}

	@Test
	public void telasWebCarregamSeuEnderecoELinksFicamNoWebView() {
		// Each row pairs a web screen with the address it must load when it opens.
		Object[][] telas = { { ZenronexWebView.class, LOJA }, { Mercados.class, LOJA + "/mkt.php" },
				{ Pesquisar.class, LOJA + "/lojistas.php" } };
		for (Object[] t : telas) {
			Activity tela = Robolectric.buildActivity((Class<? extends Activity>) t[0]).setup().get();
			assertEquals("Aguarde...", ShadowToast.getTextOfLatestToast());
			WebView web = tela.findViewById(R.id.activity_main_webview);
			assertEquals(t[1], shadowOf(web).getLastLoadedUrl());
			assertTrue(web.getSettings().getJavaScriptEnabled());

			WebViewClient cliente = shadowOf(web).getWebViewClient();
			// True means the client handled the link itself by loading it in the same WebView, as
			// the last loaded URL confirms.
			assertTrue(cliente.shouldOverrideUrlLoading(web, LOJA + "/produto.php"));
			assertEquals(LOJA + "/produto.php", shadowOf(web).getLastLoadedUrl());
			// The progress bar shows while a page loads and is hidden by onPageFinished.
			assertEquals(View.VISIBLE, tela.findViewById(R.id.progressBar1).getVisibility());
			cliente.onPageFinished(web, LOJA + "/produto.php");
			assertEquals(View.GONE, tela.findViewById(R.id.progressBar1).getVisibility());

			// the Back key goes back in the page history (kept by the WebView's engine, played here by
			// Robolectric's shadow); the device back button opens the home screen
			shadowOf(web).pushEntryToHistory(t[1].toString());
			shadowOf(web).pushEntryToHistory(LOJA + "/produto.php");
			// Returning true means Back was consumed by going back one page, leaving the WebView
			// at the screen's start address.
			assertTrue(tela.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertEquals(t[1], web.getUrl());
			tela.onBackPressed();
			// The check holds even for ZenronexWebView, which starts a new copy of itself rather
			// than just closing.
			assertEquals(ZenronexWebView.class, proxima(tela));
			assertTrue(tela.isFinishing());
		}
	}

	@Test
	public void botoesDaBarraAbremSuaTelaEFechamAAtual() {
		// Each row is screen, button id and expected next screen. A screen's own button has no
		// row, except ZenronexWebView's home, which reopens itself; so Mercados has no btncarrinho
		// row and TelaCadastro no clienteVip row.
		Object[][] botoes = {
				{ ZenronexWebView.class, R.id.home, ZenronexWebView.class },
				{ ZenronexWebView.class, R.id.btncarrinho, Mercados.class },
				{ ZenronexWebView.class, R.id.pesquisar, Pesquisar.class },
				{ ZenronexWebView.class, R.id.clienteVip, TelaCadastro.class },
				{ Mercados.class, R.id.home, ZenronexWebView.class },
				{ Mercados.class, R.id.pesquisar, Pesquisar.class },
				{ Mercados.class, R.id.clienteVip, TelaCadastro.class },
				{ Pesquisar.class, R.id.home, ZenronexWebView.class },
				{ Pesquisar.class, R.id.btncarrinho, Mercados.class },
				{ Pesquisar.class, R.id.clienteVip, TelaCadastro.class },
				{ TelaCadastro.class, R.id.home, ZenronexWebView.class },
				{ TelaCadastro.class, R.id.btncarrinho, Mercados.class },
				{ TelaCadastro.class, R.id.pesquisar, Pesquisar.class } };
		for (Object[] b : botoes) {
			Activity tela = Robolectric.buildActivity((Class<? extends Activity>) b[0]).setup().get();
			tela.findViewById((Integer) b[1]).performClick();
			assertEquals(b[2], proxima(tela));
			// Every button also finishes the screen it was pressed on.
			assertTrue(tela.isFinishing());
		}
	}

	@Test
	public void semConexaoAsTelasWebAbremSemInternet() {
		semRede();
		// With no network, each web screen shows an error toast, loads no address, starts
		// SemInternet and finishes.
		for (Class<? extends Activity> classe : new Class[] { ZenronexWebView.class, Mercados.class, Pesquisar.class }) {
			Activity tela = Robolectric.buildActivity(classe).setup().get();
			assertEquals("Houve um erro", textoDoToast(R.id.toast_header));
			assertEquals("Sem conexão com a internet", textoDoToast(R.id.toast_body));
			assertEquals(null, shadowOf((WebView) tela.findViewById(R.id.activity_main_webview)).getLastLoadedUrl());
			assertEquals(SemInternet.class, proxima(tela));
			assertTrue(tela.isFinishing());
		}
		SemInternet semInternet = Robolectric.buildActivity(SemInternet.class).setup().get();
		// The retry button returns to ZenronexWebView and finishes, so the network is checked
		// again from the home screen.
		semInternet.findViewById(R.id.novamente).performClick();
		assertEquals(ZenronexWebView.class, proxima(semInternet));
		assertTrue(semInternet.isFinishing());
	}

	@Test
	public void senhaApareceSoEnquantoOBotaoEstaPressionado() {
		TelaCadastro tela = Robolectric.buildActivity(TelaCadastro.class).setup().get();
		View botao = tela.findViewById(R.id.senhabutton1);
		assertTrue(tela.editSenha2.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Pressing drops the password transformation so the WhatsApp field's text shows; releasing
		// restores it, so it is visible only while the button is held.
		botao.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(tela.editSenha2.getTransformationMethod() instanceof PasswordTransformationMethod);
		botao.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(tela.editSenha2.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void cancelarAbreATelaInicialESairEncerraOCadastro() {
		ActivityController<TelaCadastro> controle = Robolectric.buildActivity(TelaCadastro.class).setup();
		TelaCadastro tela = controle.get();
		// Cancel shows a toast and starts ZenronexWebView but leaves TelaCadastro running. The
		// screen finishes itself only on pause, which the controller drives next.
		tela.btnCancelar.performClick();
		assertEquals("Cadastro Cancelado!", textoDoToast(R.id.toast_header));
		assertEquals(ZenronexWebView.class, proxima(tela));
		assertFalse(tela.isFinishing());
		controle.pause();
		assertTrue(tela.isFinishing());
	}
}
