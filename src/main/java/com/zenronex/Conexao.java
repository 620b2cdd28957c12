/*
 * Posts a URL-encoded form over HTTP and returns the response body decoded as UTF-8. Any exception
 * becomes the returned text, so callers can tell a failure from a server answer only by its
 * content.
 */
package com.zenronex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Conexao {

	// Envia os parametros por POST (formulário) e retorna o texto da resposta; se falhar retorna
	// o erro como texto, nunca null...
	public static String postDados(String urlUsuario, String parametrosUsuario) {
		try {
			HttpURLConnection conexao = (HttpURLConnection) new URL(urlUsuario).openConnection();
			conexao.setRequestMethod("POST");
			conexao.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Must be set before getOutputStream, which refuses to write a request body otherwise.
			conexao.setDoOutput(true);
			try (OutputStream saida = conexao.getOutputStream()) {
				saida.write(parametrosUsuario.getBytes("UTF-8"));
			}
			ByteArrayOutputStream resposta = new ByteArrayOutputStream();
			// For HTTP error statuses getInputStream throws, so such replies also come back as
			// exception text.
			try (InputStream entrada = conexao.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int lidos; (lidos = entrada.read(buffer)) != -1;) {
					resposta.write(buffer, 0, lidos);
				}
			}
			conexao.disconnect();
			return resposta.toString("UTF-8");
		} catch (Exception e) {
			return e.toString();
		}
	}
}
