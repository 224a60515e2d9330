/*
 * Drives the consultation screens and the REINICIAR and SORTIR buttons through the real windows,
 * against a fixed data set stored before each test. A test logs in through entrar, clicks buttons,
 * waits for lists, labels and dialogs, and compares their texts with what was stored. Some steps
 * delete rows mid-test to check how screens handle missing messages. SORTIR is checked in a
 * separate Java process because it ends the program.
 */
package edu.garvenex.apifarrem.tfg.Presentacio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.garvenex.apifarrem.tfg.DataBase.ControladorBD;
import edu.garvenex.apifarrem.tfg.dataModel.BoardList;
import edu.garvenex.apifarrem.tfg.dataModel.ClassRoomList;
import edu.garvenex.apifarrem.tfg.dataModel.EventList;
import edu.garvenex.apifarrem.tfg.dataModel.FolderList;
import edu.garvenex.apifarrem.tfg.dataModel.MessageList;
import edu.garvenex.apifarrem.tfg.dataModel.User;
import edu.garvenex.apifarrem.tfg.tools.UOCjsonTools;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import net.sf.nachocalendar.components.DatePanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Les pantalles de consulta (AULES, CORREU, CALENDARI), REINICIAR i SORTIR, sobre dades desades
 * amb les altes de ControladorBD.
 */
class PantallesTest extends Proves {

	/**
	 * Runs after the base class's wipe, since JUnit calls superclass BeforeEach methods first. It
	 * stores student u1 with two classrooms, one board on a1 with 2 messages of which 1 is unread,
	 * one mail folder with the same counts, two messages in each, and two events.
	 */
	@BeforeEach
	void ambDades() {
		ControladorBD controladorBD = new ControladorBD();
		String[] semestre = controladorBD.altaSemestre();
		controladorBD.altaAlumne(model(User.class, """
				{"id": "u1", "username": "alumne", "fullName": "Alumne U"}"""));
		// Gives the program a last connection, which the classroom and mail-folder queries use to
		// find the student's data.
		controladorBD.altaLastConnect(semestre, "u1", new Date());
		controladorBD.altaLlistaClasses(model(ClassRoomList.class, """
				{"classrooms": [{"id": "a1", "title": "Aula u"}, {"id": "a2", "title": "Aula dos"}]}"""), "u1", semestre);
		controladorBD.altaLlistaRecursos(model(BoardList.class, """
				{"boards": [{"id": "b1", "title": "Tauler", "totalMessages": 2, "unreadMessages": 1}]}"""), "a1");
		controladorBD.altaLlistaMissatgesUnRecursUnaAula(missatges("m"), "b1");
		controladorBD.altaLlistaCarpetesCorreu(model(FolderList.class, """
				{"folders": [{"id": "f1", "name": "Entrada", "totalMessages": 2, "unreadMessages": 1}]}"""), "u1");
		controladorBD.altaLlistaMissatgesCarpeta(missatges("c"), "f1");
		// e1 spans two days and e2 starts and ends on the same day, giving three distinct marked
		// days.
		controladorBD.altaEventsCalendari(model(EventList.class, """
				{"events": [{"id": "e1", "summary": "PAC1", "start": "2026-10-05T12:00:00", "end": "2026-10-19T12:00:00"},
					{"id": "e2", "summary": "Examen", "start": "2027-01-16T12:00:00", "end": "2027-01-16T14:00:00"}]}"""), "u1");
	}

	@Test
	void aulesMostraElsTaulersDeLAulaIElsSeusMissatges() throws Exception {
		entrar();
		assertTrue(boto("AULES").isEnabled());
		clicar("AULES");
		clicar("Acceptar");
		assertEquals("Cal seleccionar una aula i un recurs!", respondre("Acceptar"));
		JComboBox<?> aules = esperar("les aules", () -> trobar(JComboBox.class, c -> true));
		// Entries read id-title after a leading placeholder, so index 1 is classroom a1.
		assertEquals(List.of("Tria aula", "a1-Aula u", "a2-Aula dos"), elements(aules));
		fer(() -> aules.setSelectedIndex(1));
		JList<?> recursos = trobar(JList.class, l -> true);
		assertEquals(List.of("b1-Tauler"), elements(recursos));
		triar(recursos, 0);
		clicar("Acceptar");

		// Board b1 was stored with 2 total and 1 unread, and its screen shows 1/2.
		etiqueta("1/2");
		clicar("Acceptar");
		assertEquals("Cal seleccionar un missatge!", respondre("Acceptar"));
		JList<?> missatges = trobar(JList.class, l -> true);
		assertEquals(List.of("m1-Assumpte m1", "m2-Assumpte m2"), elements(missatges));
		triar(missatges, 1);
		clicar("Acceptar");
		comprovarMissatge("m2");

		clicar("Triar un altre missatge");
		etiqueta("1/2");
		// Un missatge que ja no és a la BBDD es mostra buit
		consultar("DELETE FROM Message WHERE id = 'm1'");
		triar(missatges, 0);
		clicar("Acceptar");
		assertEquals(List.of("", "", "", "", ""), camps());
		clicar("Triar un altre missatge");
		etiqueta("1/2");
		clicar("Triar una altra aula");
		// Going back to the classroom choice resets the combo to its placeholder.
		esperar("les aules", () -> trobar(JComboBox.class, c -> "Tria aula".equals(c.getSelectedItem())));
		clicar("Tornar al Menú");
		boto("AULES");
	}

	@Test
	void correuMostraLesCarpetesAmbElsComptadorsIElsMissatges() throws Exception {
		entrar();
		clicar("CORREU");
		clicar("Acceptar");
		assertEquals("Cal seleccionar una carpeta i un missatge!", respondre("Acceptar"));
		JComboBox<?> carpetes = esperar("les carpetes", () -> trobar(JComboBox.class, c -> true));
		assertEquals(List.of("Tria carpeta", "f1-Entrada"), elements(carpetes));
		fer(() -> carpetes.setSelectedIndex(1));
		// Folder f1 was stored with 2 total and 1 unread, and its screen shows 2/1.
		etiqueta("2/1");
		JList<?> missatges = trobar(JList.class, l -> true);
		assertEquals(List.of("c1-Assumpte c1", "c2-Assumpte c2"), elements(missatges));
		triar(missatges, 0);
		clicar("Acceptar");
		comprovarMissatge("c1");

		clicar("Triar un altre missatge");
		// Unlike the classroom screen, going back here keeps the chosen folder selected.
		esperar("la carpeta triada", () -> trobar(JComboBox.class, c -> "f1-Entrada".equals(c.getSelectedItem())));
		// La fila en blanc de "Tria carpeta" no és cap missatge
		fer(() -> carpetes.setSelectedIndex(0));
		triar(missatges, 0);
		clicar("Acceptar");
		assertEquals("Cal seleccionar una carpeta i un missatge!", respondre("Acceptar"));
		// Un missatge que ja no és a la BBDD es mostra buit
		fer(() -> carpetes.setSelectedIndex(1));
		triar(missatges, 1);
		// The row is deleted after the message is picked but before Acceptar, so the screen must
		// read the message when Acceptar is pressed.
		consultar("DELETE FROM Message WHERE id = 'c2'");
		clicar("Acceptar");
		assertEquals(List.of("", "", "", "", ""), camps());
		clicar("Triar un altre missatge");
		clicar("Tornar al Menú");
		boto("CORREU");
	}

	@Test
	void calendariMarcaElsDiesDelsEsdevenimentsIEnLlistaUnPerFila() throws Exception {
		entrar();
		clicar("CALENDARI");
		DatePanel calendari = esperar("el calendari", () -> trobar(DatePanel.class, c -> true));
		// dies collapses repeated days, so e2's start and end give one entry: three days in order.
		List<String> marcats = List.of("2026-10-05", "2026-10-19", "2027-01-16");
		assertEquals(marcats, dies(calendari));
		// One row per event, with its start day, end day and summary.
		assertEquals(List.of("Event: [Data d'inici: 05/10/2026 - Data final:19/10/2026] - PAC1",
				"Event: [Data d'inici: 16/01/2027 - Data final:16/01/2027] - Examen"), elements(trobar(JList.class, l -> true)));

		// Un clic de l'usuari en un altre dia no esborra les marques
		Point centre = aSwing(() -> {
			Point punt = calendari.getLocationOnScreen();
			punt.translate(calendari.getWidth() / 2, calendari.getHeight() * 3 / 4);
			return punt;
		});
		// A Robot click goes through the native event queue like a user's click, which needs a
		// display.
		Robot robot = new Robot();
		robot.mouseMove(centre.x, centre.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		assertEquals(marcats, dies(calendari));
		clicar("Torna al menú");
		boto("CALENDARI");
	}

	@Test
	void reiniciarEsborraTotesLesTaulesNomesSiEsConfirma() throws Exception {
		ControladorCP controladorCp = entrar();
		clicar("REINICIAR");
		assertEquals("Estas segur que vols esborrar totes les dades?", respondre("Cancel·lar"));
		assertEquals(2, files("Message WHERE Folder_id = 'f1'"));

		clicar("REINICIAR");
		respondre("Acceptar");
		assertEquals("Totes les dades s'han eborrat correctament.", respondre("Acceptar"));
		// All twelve tables are empty afterwards, Login included, so the stored password is gone
		// too.
		for (String taula : new String[] { "Login", "Semester", "Student", "Tutor", "Student_has_Tutor", "StudentTeachingCourse",
				"lastconnect", "Event", "Folder", "ClassRoom", "Board", "Message" }) {
			assertEquals(0, files(taula), taula);
		}
		// The controller reloaded its last connection, found none, and disabled the four data
		// buttons.
		assertNull(controladorCp.getLastConnect());
		for (String text : new String[] { "CORREU", "CALENDARI", "AULES", "REINICIAR" }) {
			assertFalse(boto(text).isEnabled(), text);
		}
	}

	@Test
	void sortirAcabaElPrograma() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Separate JVM with the same classpath, since the program ending would otherwise end the
		// test runner. Merged output is discarded so a full pipe cannot block the child.
		Process programa = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Sortir.class.getName())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertTrue(programa.waitFor(ESPERA, TimeUnit.MILLISECONDS), "el programa no s'ha acabat");
		// Exit status 0 shows that SORTIR ended it, since the fallback in Sortir exits with 1.
		assertEquals(0, programa.exitValue());
	}

	/**
	 * Programa que entra i prem SORTIR; si no s'acaba, surt amb error.
	 */
	static class Sortir {
		public static void main(String[] args) throws Exception {
			entrar();
			clicar("SORTIR");
			// Waits half of ESPERA for SORTIR to end the JVM; if it is still alive, it exits with
			// 1, within the parent's wait.
			Thread.sleep(ESPERA / 2);
			System.exit(1);
		}
	}

	private static void comprovarMissatge(String id) throws Exception {
		// The five texts in screen order: subject, sender, recipient, the day of the date and
		// body, as built by missatges.
		assertEquals(List.of("Assumpte " + id, "De " + id, "A " + id, "2026-10-02", "Cos " + id), camps());
	}

	/**
	 * Espera la pantalla d'un missatge i en retorna els textos.
	 */
	private static List<String> camps() throws Exception {
		// A text area shows that the message screen is open; then the texts of all visible text
		// components are read.
		esperar("el missatge", () -> trobar(JTextArea.class, t -> true));
		return aSwing(() -> tots(JTextComponent.class).stream().map(JTextComponent::getText).toList());
	}

	private static void etiqueta(String text) throws Exception {
		esperar("l'etiqueta " + text, () -> trobar(JLabel.class, l -> text.equals(l.getText())));
	}

	private static List<Object> elements(JComboBox<?> combo) throws Exception {
		return aSwing(() -> {
			List<Object> elements = new ArrayList<Object>();
			for (int i = 0; i < combo.getItemCount(); i++) {
				elements.add(combo.getItemAt(i));
			}
			return elements;
		});
	}

	private static List<Object> elements(JList<?> llista) throws Exception {
		return aSwing(() -> {
			List<Object> elements = new ArrayList<Object>();
			for (int i = 0; i < llista.getModel().getSize(); i++) {
				elements.add(llista.getModel().getElementAt(i));
			}
			return elements;
		});
	}

	private static List<String> dies(DatePanel calendari) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Each marked date is reduced to its day, and TreeSet sorts them and drops duplicates, so
		// two marks on the same day count once.
		return aSwing(() -> new ArrayList<String>(new TreeSet<String>(Arrays.stream(calendari.getValues())
				.map(format::format).toList())));
	}

	private static MessageList missatges(String prefix) {
		String missatge = """
				{"id": "%s", "subject": "Assumpte %s", "date": "Fri Oct 02 12:00:00 GMT 2026", "status": %d,
					"from": "De %s", "to": "A %s", "body": "Cos %s"}""";
		// For prefix m this yields m1 with status 1 and m2 with status 0. Each has subject,
		// sender, recipient and body built from its id, and both share the same date.
		return model(MessageList.class, "{\"messages\": [" + String.format(missatge, prefix + 1, prefix + 1, 1, prefix + 1, prefix + 1, prefix + 1)
				+ ", " + String.format(missatge, prefix + 2, prefix + 2, 0, prefix + 2, prefix + 2, prefix + 2) + "]}");
	}

	private static <T> T model(Class<T> classe, String json) {
		// cast throws ClassCastException if the parsed object is not of the requested class.
		return classe.cast(UOCjsonTools.JSONToDataModel(json, classe));
	}
}
