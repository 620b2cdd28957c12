/*
 * Drives the sign-up screen TelaCadastro under Robolectric. Before each test, a device token is
 * handed to the messaging service, the screen is opened and its token button pressed. preencher
 * then fills the four fields and presses register. The tests cover showing the token, the order in
 * which empty fields are reported, a known and an unknown VIP card code posted to the in-process
 * ClienteVip HTTPS server, and the offline case. ClienteVip's list of sign-ups is static, so tests
 * read it by size or last entry rather than assuming it is empty.
 */
package com.zenronex;

import static com.zenronex.Iniciar.esperar;
import static com.zenronex.TelasTest.proxima;
import static com.zenronex.TelasTest.textoDoToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import clientevip.ClienteVip;

@RunWith(RobolectricTestRunner.class)
public class CadastroTest {

	TelaCadastro tela;

	@Before
	public void abrirComToken() {
		// FCM's servers can't be had: the test hands the service a token, as the library would
		Robolectric.buildService(MeuFirebaseMessagingService.class).create().get().onNewToken("token-do-celular");
		tela = Robolectric.buildActivity(TelaCadastro.class).setup().get();
		// The first test checks that this press puts the saved token into textViewToken and shows
		// the form fields.
		tela.buttonDisplayToken.performClick();
	}

	/**
	 * The map checked in the valid-card test shows the field roles: editParente2 takes the VIP
	 * card code and editSenha2 the WhatsApp number.
	 */
	void preencher(String nome, String email, String codigo, String whatsapp) {
		tela.editNome.setText(nome);
		tela.editEmail2.setText(email);
		tela.editParente2.setText(codigo);
		tela.editSenha2.setText(whatsapp);
		tela.btnRegistrar.performClick();
	}

	@Test
	public void chaveMostraOTokenDoCelularEOFormulario() {
		Intent evento = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(tela.getPackageName());
		// Resolving the messaging event intent to this service proves the manifest registers it,
		// so token refreshes reach saveDeviceToken.
		assertEquals(MeuFirebaseMessagingService.class.getName(), tela.getPackageManager().resolveService(evento, 0).serviceInfo.name);
		assertEquals("token-do-celular", ((TextView) tela.findViewById(R.id.textViewToken)).getText().toString());
		assertEquals(View.VISIBLE, tela.editNome.getVisibility());
		assertEquals(View.VISIBLE, tela.btnRegistrar.getVisibility());

		// with no token the error shows, and the form isn't sent with it
		SharedPrefManager.getInstance(tela).saveDeviceToken(null);
		tela = Robolectric.buildActivity(TelaCadastro.class).setup().get();
		tela.buttonDisplayToken.performClick();
		assertEquals("*Erro ao gerar o token do celular*", ((TextView) tela.findViewById(R.id.textViewToken)).getHint().toString());
		preencher("Ana Souza", "ana@exemplo.com", "10203040506", "5511987654321");
		// A started request turns this button INVISIBLE, as the valid-card test shows, so VISIBLE
		// here means nothing was sent.
		assertEquals(View.VISIBLE, tela.btnRegistrar.getVisibility());
	}

	@Test
	public void camposVaziosSaoPedidosNaOrdem() {
		preencher("", "", "", "");
		assertEquals("Nome e Sobrenome", textoDoToast(R.id.toast_header));
		assertTrue(tela.editNome.hasFocus());
		preencher("Ana Souza", "", "", "");
		assertEquals("Digite seu Email", textoDoToast(R.id.toast_body));
		assertTrue(tela.editEmail2.hasFocus());
		preencher("Ana Souza", "ana@exemplo.com", "", "");
		assertEquals("Digite seu WhatsApp", textoDoToast(R.id.toast_body));
		assertTrue(tela.editSenha2.hasFocus());
		assertEquals(View.VISIBLE, tela.btnRegistrar.getVisibility());
	}

	@Test
	public void cartaoVipValidoRegistraOCadastroEAbreATelaInicial() throws Exception {
		// Starts the HTTPS server on the first call only; later calls return at once.
		ClienteVip.iniciar();
		// The ampersand and the plus check that values are URL-encoded on the way out. Sent raw,
		// the & would split the name into two pairs and the + would decode to a space, so the
		// recorded map would not match.
		preencher("Ana & Bia Souza", "ana+vip@exemplo.com", "10203040506", "+551198765432");
		assertEquals(View.INVISIBLE, tela.btnRegistrar.getVisibility());
		assertEquals(View.VISIBLE, tela.txtAguarde.getVisibility());
		// The request finishes off the main looper, so esperar idles it in 50 ms steps, up to ten
		// seconds, until a screen is started.
		esperar(() -> shadowOf(tela).peekNextStartedActivity() != null);
		assertEquals(ZenronexWebView.class, proxima(tela));
		assertEquals("Seu registro foi realizado com sucesso!", ShadowToast.getTextOfLatestToast());
		// Only codes listed in cartoes.txt are recorded, so the last entry is this sign-up,
		// carrying the token saved in setup.
		assertEquals(Map.of("nome", "Ana & Bia Souza", "email", "ana+vip@exemplo.com", "codigo", "10203040506",
				"token", "token-do-celular", "whatsapp", "+551198765432"), ClienteVip.cadastros.get(ClienteVip.cadastros.size() - 1));
	}

	@Test
	public void cartaoDesconhecidoMostraErroEOBotaoDeNovo() throws Exception {
		ClienteVip.iniciar();
		// The list grows only for known codes, so an unchanged size shows this unknown code was
		// not recorded.
		int cadastros = ClienteVip.cadastros.size();
		preencher("Ana Souza", "ana@exemplo.com", "99999999999", "5511987654321");
		// The register button returning marks the end of the failed request.
		esperar(() -> tela.btnRegistrar.getVisibility() == View.VISIBLE);
		assertEquals("Código do cartão inválido!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, tela.txtAguarde.getVisibility());
		assertEquals(cadastros, ClienteVip.cadastros.size());
	}

	@Test
	public void semRedeSoAvisaENaoEnvia() {
		TelasTest.semRede();
		preencher("Ana Souza", "ana@exemplo.com", "10203040506", "5511987654321");
		assertEquals("Nenhuma conexão foi detectada, verifique sua rede 4G ou WiFi e tente novamente. ", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, tela.btnRegistrar.getVisibility());
		// Null means no screen was started, so the form was never sent.
		assertEquals(null, shadowOf(tela).getNextStartedActivity());
	}
}
