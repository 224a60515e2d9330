package edu.garvenex.apifarrem.tfg.Presentacio;

import static org.junit.jupiter.api.Assertions.fail;

import edu.garvenex.apifarrem.tfg.Constants;
import edu.garvenex.apifarrem.tfg.DataBase.ControladorBD;
import edu.garvenex.apifarrem.tfg.DataBase.GestorBD;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Ajudes de les proves: fan servir les finestres reals com ho faria l'usuari (sota Xvfb) i
 * consulten la base de dades CampusDB.
 */
abstract class Proves {

	/**
	 * In milliseconds, so 60 seconds. Every wait and the Sortir child share it.
	 */
	static final long ESPERA = 60000;
	// Botó dels diàlegs de missatge de JOptionPane
	static final String OK = UIManager.getString("OptionPane.okButtonText");

	@BeforeEach
	void senseDades() {
		new ControladorBD().esborrarBBDD();
	}

	@AfterEach
	void tancarFinestres() throws Exception {
		fer(() -> {
			// Disposes every window, hidden ones included, so no screen or dialog carries over to
			// the next test.
			for (Window finestra : Window.getWindows()) {
				finestra.dispose();
			}
		});
	}

	/**
	 * Arrenca el programa per Login.main. En un altre fil, perquè NativeInterface.runEventPump
	 * no retorna mentre el programa és obert.
	 */
	static void arrencar() {
		Thread programa = new Thread(() -> Login.main(new String[0]));
		// Daemon, so this thread does not keep the JVM alive after the tests.
		programa.setDaemon(true);
		programa.start();
	}

	/**
	 * Entra al programa amb una contrasenya ja guardada i retorna el controlador de la pantalla
	 * principal que ha obert Login.
	 */
	static ControladorCP entrar() throws Exception {
		// Stores the hash of clau so Login asks for the existing password.
		guardarContrasenya("clau");
		arrencar();
		JPasswordField camp = esperar("el camp de contrasenya", () -> trobar(JPasswordField.class, c -> true));
		fer(() -> camp.setText("clau"));
		clicar("Acceptar");
		return esperar("la pantalla principal", () -> {
			for (Window finestra : Window.getWindows()) {
				// Window.getWindows also returns windows that have been disposed, so only a
				// showing main screen counts.
				if (finestra instanceof PantallaTaulell && finestra.isShowing()) {
					return ((PantallaTaulell) finestra).getControladorCp();
				}
			}
			return null;
		});
	}

	static void fer(Runnable accio) throws Exception {
		// Blocks until the action has run on the event thread, so it must not be called from that
		// thread.
		SwingUtilities.invokeAndWait(accio);
	}

	static <T> T aSwing(Callable<T> tasca) throws Exception {
		AtomicReference<T> resultat = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				resultat.set(tasca.call());
			} catch (Exception e) {
				// Wrapped because a Runnable cannot throw checked exceptions; invokeAndWait
				// reports it as InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		return resultat.get();
	}

	/**
	 * Espera fins que la consulta, feta al fil de Swing, retorna un valor no nul.
	 */
	static <T> T esperar(String que, Callable<T> consulta) throws Exception {
		long fi = System.currentTimeMillis() + ESPERA;
		T valor;
		// Each poll runs on the Swing thread. The deadline is checked only after a null result, so
		// a value found late is still returned.
		while ((valor = aSwing(consulta)) == null) {
			if (System.currentTimeMillis() > fi) {
				fail("Temps esgotat esperant: " + que);
			}
			// With 100 ms between polls, ESPERA allows about 600 polls.
			Thread.sleep(100);
		}
		return valor;
	}

	/**
	 * Components visibles del tipus indicat dins de l'arrel, en l'ordre en què es van afegir.
	 */
	static <T extends Component> List<T> tots(Component arrel, Class<T> tipus) {
		List<T> trobats = new ArrayList<T>();
		// Hidden components and all their children are skipped.
		if (arrel.isShowing()) {
			if (tipus.isInstance(arrel)) {
				trobats.add(tipus.cast(arrel));
			}
			if (arrel instanceof Container) {
				for (Component fill : ((Container) arrel).getComponents()) {
					trobats.addAll(tots(fill, tipus));
				}
			}
		}
		return trobats;
	}

	static <T extends Component> List<T> tots(Class<T> tipus) {
		List<T> trobats = new ArrayList<T>();
		for (Window finestra : Window.getWindows()) {
			trobats.addAll(tots(finestra, tipus));
		}
		return trobats;
	}

	static <T extends Component> T trobar(Class<T> tipus, Predicate<T> filtre) {
		// First match in window order, or null so that esperar keeps waiting.
		return tots(tipus).stream().filter(filtre).findFirst().orElse(null);
	}

	static AbstractButton boto(String text) throws Exception {
		return esperar("el botó " + text, () -> trobar(AbstractButton.class, b -> text.equals(b.getText())));
	}

	/**
	 * Prem el botó sense esperar-ne el final, ja que pot obrir un diàleg modal.
	 */
	static void clicar(String text) throws Exception {
		AbstractButton boto = boto(text);
		// invokeLater returns at once, so the click may not have run yet. Callers wait for its
		// effect.
		SwingUtilities.invokeLater(boto::doClick);
	}

	/**
	 * Espera un diàleg, en prem el botó indicat i en retorna el missatge.
	 */
	static String respondre(String textBoto) throws Exception {
		JOptionPane dialeg = esperar("un diàleg", () -> trobar(JOptionPane.class, d -> true));
		// Read before the button is clicked and the dialog closes.
		String missatge = String.valueOf(dialeg.getMessage());
		// get throws if the dialog has no button with that text.
		AbstractButton boto = aSwing(() -> tots(dialeg, AbstractButton.class).stream()
				.filter(b -> textBoto.equals(b.getText())).findFirst().get());
		SwingUtilities.invokeLater(boto::doClick);
		// Waits for the dialog to close, so the next search cannot find it again.
		esperar("que es tanqui el diàleg", () -> dialeg.isShowing() ? null : true);
		return missatge;
	}

	/**
	 * Tria una fila d'una llista amb un clic, com l'usuari.
	 */
	static void triar(JList<?> llista, int fila) throws Exception {
		fer(() -> {
			llista.setSelectedIndex(fila);
			// setSelectedIndex fires no mouse event, so a single left click at (5, 5) is sent to
			// the list's mouse listeners.
			llista.dispatchEvent(new MouseEvent(llista, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					5, 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * Primer valor del resultat d'una consulta a CampusDB, o null si no en retorna cap.
	 */
	static String consultar(String sentencia) throws Exception {
		GestorBD gestorBD = new GestorBD(Constants.servidor, Constants.port, Constants.bd);
		// Each call opens its own connection and closes it in finally, so it sees what the program
		// has written.
		try (ResultSet rs = gestorBD.executarConsultaSQL(sentencia)) {
			// Only the first column of the first row is read.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			gestorBD.tancarConnexio();
		}
	}

	static int files(String taula) throws Exception {
		// taula can carry a WHERE clause, as in files("Message WHERE Folder_id = 'f1'").
		return Integer.parseInt(consultar("SELECT COUNT(*) FROM " + taula));
	}

	static void guardarContrasenya(String contrasenya) throws Exception {
		GestorBD gestorBD = new GestorBD(Constants.servidor, Constants.port, Constants.bd);
		// Adds a row and removes none, so it relies on senseDades having emptied Login first.
		try (PreparedStatement pstmt = gestorBD.getConnection().prepareStatement("INSERT INTO Login (password) VALUES (?)")) {
			pstmt.setString(1, sha512(contrasenya));
			pstmt.executeUpdate();
		} finally {
			gestorBD.tancarConnexio();
		}
	}

	static String sha512(String text) throws Exception {
		// Lowercase hex, the same as the %02x output of EncriptTools, so it can be compared with
		// the stored hash.
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)));
	}
}
