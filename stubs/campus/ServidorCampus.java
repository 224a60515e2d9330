/*
 * STAND-IN: servidor de substitució del campus virtual (OAuth2 + API REST), que no es pot tenir
 * aquí. No és part del programa: serveix les peticions que fan PantallaSincronitzar i
 * UOCjsonTools sota Constants.SERVER, i calcula cada resposta del fitxer de dades que rep
 * (vegeu campus.json). Un missatge amb status 0 és no llegit; els comptadors i les llistes de no
 * llegits es deriven dels missatges.
 *
 * Ús: ServidorCampus <fitxer de dades> <port> <client_id> <client_secret>
 */
package campus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ServidorCampus {

	private static final String ARREL = "/webapps/uocapi/";

	private final JsonObject dades;
	private final String client;
	private final String secret;
	// codi d'autorització -> redirect_uri amb què es va donar
	private final Map<String, String> codis = new HashMap<String, String>();
	private final Set<String> tokens = new HashSet<String>();
	private final HttpServer servidor;

	public ServidorCampus(String fitxerDades, int port, String client, String secret) throws IOException {
		try (Reader lector = Files.newBufferedReader(Paths.get(fitxerDades), StandardCharsets.UTF_8)) {
			dades = JsonParser.parseReader(lector).getAsJsonObject();
		}
		this.client = client;
		this.secret = secret;
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		servidor.createContext(ARREL + "oauth/authorize", this::autoritzar);
		servidor.createContext(ARREL + "oauth/token", this::token);
		servidor.createContext(ARREL + "api/v1/", this::api);
		servidor.start();
	}

	public void aturar() {
		servidor.stop(0);
	}

	/**
	 * GET: formulari d'identificació. POST: dona un codi nou i torna a redirect_uri?code=...
	 */
	private synchronized void autoritzar(HttpExchange peticio) throws IOException {
		Map<String, String> parametres = parametres(peticio);
		if (!client.equals(parametres.get("client_id")) || parametres.get("redirect_uri") == null) {
			respondre(peticio, 400, "text/plain", "Client desconegut");
		} else if (peticio.getRequestMethod().equals("POST")) {
			// This stub accepts any usuari and contrasenya and does not return a state parameter
			// in the redirect. An OAuth2 server authenticates the user first and echoes state
			// back.
			String codi = UUID.randomUUID().toString().replace("-", "");
			codis.put(codi, parametres.get("redirect_uri"));
			peticio.getResponseHeaders().set("Location", parametres.get("redirect_uri") + "?code=" + codi);
			respondre(peticio, 302, "text/plain", "");
		} else {
			String formulari = "<html><head><meta charset='UTF-8'><title>Campus</title></head><body>"
					+ "<h3>Campus virtual (substitut)</h3><form method='post'>"
					+ "<input type='hidden' name='client_id' value='" + parametres.get("client_id") + "'>"
					+ "<input type='hidden' name='redirect_uri' value='" + parametres.get("redirect_uri") + "'>"
					+ "Usuari: <input name='usuari'> Contrasenya: <input type='password' name='contrasenya'> "
					+ "<input type='submit' id='entrar' value='Entrar'></form></body></html>";
			respondre(peticio, 200, "text/html; charset=UTF-8", formulari);
		}
	}

	/**
	 * Canvia un codi donat (i el client correcte) per un token d'accés.
	 */
	private synchronized void token(HttpExchange peticio) throws IOException {
		Map<String, String> parametres = parametres(peticio);
		// grant_type is ignored and only a code can be exchanged here. The refresh_token issued
		// below can never be traded for a new access token, unlike in OAuth2.
		String redirect = codis.remove(String.valueOf(parametres.get("code")));
		JsonObject resposta = new JsonObject();
		if (!client.equals(parametres.get("client_id")) || !secret.equals(parametres.get("client_secret"))) {
			resposta.addProperty("error", "invalid_client");
			respondre(peticio, 401, "application/json", resposta.toString());
		} else if (redirect == null || !redirect.equals(parametres.get("redirect_uri"))) {
			resposta.addProperty("error", "invalid_grant");
			respondre(peticio, 400, "application/json", resposta.toString());
		} else {
			String token = UUID.randomUUID().toString().replace("-", "");
			// Tokens never expire in this stub despite expires_in, so a token stays valid until
			// the server stops.
			tokens.add(token);
			resposta.addProperty("access_token", token);
			resposta.addProperty("expires_in", 3600);
			resposta.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
			respondre(peticio, 200, "application/json", resposta.toString());
		}
	}

	/**
	 * Recursos de la API: 401 sense un token donat, 404 si el camí o l'id no existeix.
	 */
	private synchronized void api(HttpExchange peticio) throws IOException {
		if (!tokens.contains(parametres(peticio).get("access_token"))) {
			respondre(peticio, 401, "text/plain", "Token no valid");
			return;
		}
		String[] cami = peticio.getRequestURI().getPath().substring((ARREL + "api/v1/").length()).split("/");
		JsonElement resposta = null;
		if (String.join("/", cami).equals("user")) {
			resposta = dades.get("user");
		} else if (String.join("/", cami).equals("user/tutors")) {
			resposta = llista("users", dades.getAsJsonArray("tutors"));
		} else if (String.join("/", cami).equals("calendar/events")) {
			resposta = llista("events", dades.getAsJsonArray("events"));
		} else if (cami[0].equals("classrooms")) {
			resposta = aules(cami);
		} else if (cami.length >= 2 && (cami[0] + "/" + cami[1]).equals("mail/folders")) {
			resposta = carpetes(cami);
		}
		if (resposta == null) {
			respondre(peticio, 404, "text/plain", "No trobat");
		} else {
			respondre(peticio, 200, "application/json", resposta.toString());
		}
	}

	// classrooms, classrooms/{id}/boards, classrooms/{id}/boards/{id}/messages[/unread]
	private JsonElement aules(String[] cami) {
		JsonArray aules = new JsonArray();
		JsonObject aula = null;
		for (JsonElement element : dades.getAsJsonArray("classrooms")) {
			JsonObject copia = element.getAsJsonObject().deepCopy();
			copia.remove("boards");
			aules.add(copia);
			if (cami.length > 1 && copia.get("id").getAsString().equals(cami[1])) {
				aula = element.getAsJsonObject();
			}
		}
		if (cami.length == 1) {
			return llista("classrooms", aules);
		}
		if (aula == null || cami.length < 3 || !cami[2].equals("boards")) {
			return null;
		}
		return contenidors(aula.getAsJsonArray("boards"), "boards", cami, 3);
	}

	// mail/folders, mail/folders/inbox, mail/folders/{id}/messages[/unread]
	private JsonElement carpetes(String[] cami) {
		return contenidors(dades.getAsJsonArray("folders"), "folders", cami, 2);
	}

	/**
	 * Llista de tauló o carpetes amb els comptadors calculats, un sol contenidor (cami[inici]) o
	 * els seus missatges (cami[inici + 1] = messages, cami[inici + 2] = unread).
	 */
	private JsonElement contenidors(JsonArray llista, String nom, String[] cami, int inici) {
		JsonArray resum = new JsonArray();
		for (JsonElement element : llista) {
			JsonObject contenidor = element.getAsJsonObject().deepCopy();
			JsonArray missatges = (JsonArray) contenidor.remove("messages");
			contenidor.addProperty("totalMessages", missatges.size());
			contenidor.addProperty("unreadMessages", missatges(missatges, true).size());
			resum.add(contenidor);
			if (cami.length > inici && contenidor.get("id").getAsString().equals(cami[inici])) {
				if (cami.length == inici + 1) {
					return contenidor;
				}
				if (!cami[inici + 1].equals("messages") || cami.length > inici + 3
						|| (cami.length == inici + 3 && !cami[inici + 2].equals("unread"))) {
					return null;
				}
				return llista("messages", missatges(missatges, cami.length == inici + 3));
			}
		}
		return cami.length == inici ? llista(nom, resum) : null;
	}

	/**
	 * Missatges amb la data en el format que llegeix UOCjsonTools; només els no llegits si cal.
	 */
	private JsonArray missatges(JsonArray missatges, boolean noLlegits) {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
		JsonArray resultat = new JsonArray();
		for (JsonElement element : missatges) {
			JsonObject missatge = element.getAsJsonObject().deepCopy();
			if (!noLlegits || missatge.get("status").getAsLong() == 0) {
				LocalDateTime data = LocalDateTime.parse(missatge.get("date").getAsString());
				missatge.addProperty("date", format.format(Date.from(data.atZone(ZoneId.systemDefault()).toInstant())));
				resultat.add(missatge);
			}
		}
		return resultat;
	}

	private static JsonObject llista(String nom, JsonArray elements) {
		JsonObject llista = new JsonObject();
		llista.add(nom, elements);
		return llista;
	}

	/**
	 * Paràmetres de la consulta i, en un POST, del cos del formulari.
	 */
	private static Map<String, String> parametres(HttpExchange peticio) throws IOException {
		Map<String, String> parametres = new HashMap<String, String>();
		String text = peticio.getRequestURI().getRawQuery() + "&"
				+ new String(peticio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String parell : text.split("&")) {
			int igual = parell.indexOf('=');
			if (igual > 0) {
				parametres.put(URLDecoder.decode(parell.substring(0, igual), StandardCharsets.UTF_8),
						URLDecoder.decode(parell.substring(igual + 1), StandardCharsets.UTF_8));
			}
		}
		return parametres;
	}

	private static void respondre(HttpExchange peticio, int codi, String tipus, String cos) throws IOException {
		byte[] bytes = cos.getBytes(StandardCharsets.UTF_8);
		peticio.getResponseHeaders().set("Content-Type", tipus);
		peticio.sendResponseHeaders(codi, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream sortida = peticio.getResponseBody()) {
			sortida.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		new ServidorCampus(args[0], Integer.parseInt(args[1]), args[2], args[3]);
		System.out.println("Campus substitut a http://localhost:" + args[1] + "/");
	}
}
