package clientevip;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's server script appweb/conexao/apiclientevip/clientevip.php, which can't be
 * had here. Started by the tests that need it, it serves HTTPS on 127.0.0.1:443 with the key that
 * recursos.sh made for loja.example (surefire's hosts file points that name here). It reads the
 * posted form, answers cadastro_ok and records the sign-up when codigo is one of the VIP card codes
 * in cartoes.txt beside it, and cadastro_erro for any other code.
 */
public class ClienteVip implements HttpHandler {

	public static final List<Map<String, String>> cadastros = Collections.synchronizedList(new ArrayList<>());
	private static HttpsServer servidor;

	public static synchronized void iniciar() throws Exception {
		if (servidor != null) {
			return;
		}
		char[] senha = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore chave = KeyStore.getInstance("PKCS12");
		try (InputStream arquivo = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			chave.load(arquivo, senha);
		}
		KeyManagerFactory chaves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		chaves.init(chave, senha);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(chaves.getKeyManagers(), null, null);
		servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(tls));
		servidor.createContext("/appweb/conexao/apiclientevip/clientevip.php", new ClienteVip());
		servidor.start();
	}

	@Override
	public void handle(HttpExchange troca) throws IOException {
		Map<String, String> formulario = new HashMap<>();
		for (String par : new String(troca.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] campo = par.split("=", 2);
			formulario.put(URLDecoder.decode(campo[0], UTF_8), campo.length > 1 ? URLDecoder.decode(campo[1], UTF_8) : "");
		}
		boolean valido = Files.readAllLines(Paths.get("stubs/clientevip/cartoes.txt")).contains(formulario.get("codigo"));
		if (valido) {
			cadastros.add(formulario);
		}
		byte[] resposta = (valido ? "cadastro_ok" : "cadastro_erro").getBytes(UTF_8);
		troca.sendResponseHeaders(200, resposta.length);
		try (OutputStream corpo = troca.getResponseBody()) {
			corpo.write(resposta);
		}
	}
}
