/*
 * Drives the SINCRONITZAR button end to end. Each test enters the main screen through the
 * inherited helpers and clicks the button. In the first two tests the embedded browser then
 * submits the login form of a local campus server. Each test checks the dialog text and the rows
 * written to the database. The server runs on port 18090, starts before the first test and stops
 * after the last. It keeps the codes and tokens it issues only in memory. A separate test checks
 * how a message date is parsed.
 */
package edu.garvenex.apifarrem.tfg.Presentacio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import campus.ServidorCampus;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import edu.garvenex.apifarrem.tfg.Constants;
import edu.garvenex.apifarrem.tfg.dataModel.Message;
import edu.garvenex.apifarrem.tfg.tools.GenericTools;
import edu.garvenex.apifarrem.tfg.tools.UOCjsonTools;

import java.time.Instant;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SINCRONITZAR des de la pantalla principal, amb el navegador real contra el campus substitut.
 */
class SincronitzarTest extends Proves {

	private static ServidorCampus campus;

	@BeforeAll
	static void arrencarCampus() throws Exception {
		// The token endpoint accepts only the client id and secret passed here, so they must match
		// what the application sends.
		campus = new ServidorCampus("stubs/campus.json", 18090, Constants.CLIENT, Constants.SECRET);
	}

	@AfterAll
	static void aturarCampus() {
		campus.aturar();
	}

	@Test
	void desaLesDadesDelCampusIDespresFaServirElMateixToken() throws Exception {
		ControladorCP controladorCp = entrar();
		clicar("SINCRONITZAR");
		JWebBrowser navegador = paginaDEntrada(controladorCp);
		// Submitting the form makes the server create a code and redirect to redirect_uri with it;
		// the application then exchanges that code for a token.
		fer(() -> navegador.executeJavascript("document.getElementById('entrar').click()"));
		assertEquals("Dades actualitzades correctament.", respondre("Acceptar"));

		String[] semestre = GenericTools.calculaSemestre();
		assertEquals("Marta Garcia Puig", consultar("SELECT fullName FROM Student"));
		assertEquals("u1001", consultar("SELECT User_id FROM lastconnect"));
		assertEquals(2, files("Tutor"));
		assertEquals(2, files("Student_has_Tutor"));
		assertEquals("2", consultar("SELECT COUNT(*) FROM StudentTeachingCourse WHERE Student_id = 'u1001'"
				+ " AND yearSem_id = '" + semestre[1] + "' AND name_id = '" + semestre[0] + "'"));
		// The server counts each board's messages as totalMessages and those with status 0 as
		// unreadMessages, so 2/1 means two messages, one of them unread.
		assertEquals("a301 2/1, a301 0/0, a302 1/1", consultar("SELECT GROUP_CONCAT(ClassRoom_id, ' ', totalMessages, '/',"
				+ " unreadMessages ORDER BY id SEPARATOR ', ') FROM Board"));
		assertEquals("inbox 2/1, sent 1/0, trash 0/0", consultar("SELECT GROUP_CONCAT(id, ' ', totalMessages, '/',"
				+ " unreadMessages ORDER BY totalMessages DESC SEPARATOR ', ') FROM Folder"));
		assertEquals("c1 inbox, c2 inbox, c3 sent, m1 b3011, m2 b3011, m3 b3021", consultar("SELECT GROUP_CONCAT(id, ' ',"
				+ " COALESCE(Folder_id, Board_id) ORDER BY id SEPARATOR ', ') FROM Message"));
		// The server formats the data file's date in the JVM default zone, and the application
		// reads it back in the same JVM, so the day comes out unchanged.
		assertEquals("2026-10-02", consultar("SELECT date FROM Message WHERE id = 'm2'"));
		assertEquals("2026-10-05 2026-10-19", consultar("SELECT CONCAT(start, ' ', end) FROM Event WHERE id = 'e1'"));
		assertEquals(3, files("Event"));
		assertTrue(boto("CORREU").isEnabled());

		// Amb el token ja obtingut, no cal tornar a entrar al campus
		String token = controladorCp.getOauthToken();
		clicar("SINCRONITZAR");
		assertEquals("Dades actualitzades correctament.", respondre("Acceptar"));
		assertEquals(token, controladorCp.getOauthToken());
	}

	@Test
	void unTokenRefusatAcabaAmbErrorIEsTornaADemanarLEntrada() throws Exception {
		ControladorCP controladorCp = entrar();
		// The API answers 401 to any token the server did not issue, which leads to the two
		// dialogs checked below.
		controladorCp.setOauthToken("tokenfals");
		clicar("SINCRONITZAR");
		assertEquals("Falta la authorització o el token OAuth ha caducat! ", respondre("Acceptar"));
		assertTrue(respondre("Acceptar").startsWith("Error en la BBDD. Dades NO actualitzades!"));
		// The lambda gives null, not false, while the token is still set, so the wait goes on
		// until the controller has cleared it.
		esperar("el token esborrat", () -> controladorCp.getOauthToken().equals("") ? true : null);
		assertEquals(0, files("Student"));
		assertFalse(boto("CORREU").isEnabled());

		// La propera sincronització torna a obrir l'entrada al campus; Sortir hi renuncia
		clicar("SINCRONITZAR");
		paginaDEntrada(controladorCp);
		clicar("Sortir");
		boto("SINCRONITZAR");
		assertEquals(0, files("Student"));
	}

	@Test
	void laDataDelsMissatgesEsLlegeixEnFormatDe24Hores() {
		Message missatge = (Message) UOCjsonTools.JSONToDataModel("{\"date\": \"Fri Oct 02 12:30:00 GMT 2026\"}", Message.class);
		// The string states GMT, so the expected instant is 12:30 UTC whatever the default zone
		// is.
		assertEquals(Instant.parse("2026-10-02T12:30:00Z"), missatge.getDate().toInstant());
	}

	/**
	 * Espera que el navegador de la pantalla de sincronitzar mostri l'entrada del campus.
	 */
	private static JWebBrowser paginaDEntrada(ControladorCP controladorCp) throws Exception {
		return esperar("la pàgina d'entrada del campus", () -> {
			// The page counts as ready only when the login screen exists, its browser is showing,
			// and the page holds the server's form, whose submit input has id entrar and value
			// Entrar.
			JWebBrowser navegador = controladorCp.getPantallaLogin() == null ? null : controladorCp.getPantallaLogin().getWebBrowser();
			return navegador != null && navegador.isShowing()
					&& "Entrar".equals(navegador.executeJavascriptWithResult("var b = document.getElementById('entrar'); return b ? b.value : null;"))
					? navegador : null;
		});
	}
}
