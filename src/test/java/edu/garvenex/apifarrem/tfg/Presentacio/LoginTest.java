/*
 * End-to-end checks of the password gate, driven through the real windows after Login.main starts.
 * Tests that need an existing password store its hash first. Results are checked on screen and in
 * the Login table, which keeps the SHA-512 hex of the password.
 */
package edu.garvenex.apifarrem.tfg.Presentacio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;

/**
 * Entrada al programa des de Login.main: contrasenya nova, entrada i canvi de contrasenya.
 */
class LoginTest extends Proves {

	@Test
	void elPrimerCopDemanaUnaContrasenyaNovaIObreElTaulellSenseDades() throws Exception {
		arrencar();
		// The first Acceptar has to be clicked before the two new-password fields appear.
		clicar("Acceptar");
		List<JPasswordField> camps = camps(2);
		clicar("Acceptar");
		assertEquals("Les contrasenyes estan en blanc.", respondre(OK));
		escriure(camps, "clau1", "clau2");
		clicar("Acceptar");
		assertEquals("Les contrasenyes són diferents.", respondre(OK));
		// Rejected attempts store nothing.
		assertEquals(0, files("Login"));

		escriure(camps, "clau1", "clau1");
		clicar("Acceptar");
		boto("SINCRONITZAR");
		assertEquals(sha512("clau1"), consultar("SELECT password FROM Login"));
		// With no synced data, only SINCRONITZAR and SORTIR are enabled.
		for (String text : new String[] { "CORREU", "CALENDARI", "AULES", "REINICIAR" }) {
			assertFalse(boto(text).isEnabled(), text);
		}
		assertTrue(boto("SINCRONITZAR").isEnabled());
		assertTrue(boto("SORTIR").isEnabled());
	}

	@Test
	void ambLaContrasentaCorrectaEntraAlTaulell() throws Exception {
		guardarContrasenya("clau1");
		arrencar();
		List<JPasswordField> camps = camps(1);
		clicar("Acceptar");
		assertEquals("La contrasenya no pot estar en blanc. Torna a intentar-ho.", respondre(OK));
		escriure(camps, "clau2");
		clicar("Acceptar");
		assertEquals("Contrasenya incorrecta. Torna a intentar-ho.", respondre(OK));
		escriure(camps, "clau1");
		clicar("Acceptar");
		boto("SINCRONITZAR");
	}

	@Test
	void elCanviDeContrasenyaDemanaLActualIGuardaLaNova() throws Exception {
		guardarContrasenya("clau1");
		arrencar();
		camps(1);
		clicar("Canvi contrasenya");
		// Changing the password shows three fields, filled as current, new and repeated new.
		List<JPasswordField> camps = camps(3);
		escriure(camps, "clau2", "nova", "nova");
		clicar("Acceptar");
		assertEquals("Contrasenya incorrecta. Torna a intentar-ho.", respondre(OK));
		// A wrong current password leaves the stored hash unchanged.
		assertEquals(sha512("clau1"), consultar("SELECT password FROM Login"));

		escriure(camps, "clau1", "nova", "nova");
		clicar("Acceptar");
		boto("SINCRONITZAR");
		assertEquals(sha512("nova"), consultar("SELECT password FROM Login"));
	}

	@Test
	void senseLlegirLaContrasenyaNoEsTractaComElPrimerCop() throws Exception {
		guardarContrasenya("clau1");
		// Hiding the table makes the password read fail; the program must show an error and no
		// login fields instead of treating it as a first run.
		consultar("RENAME TABLE Login TO LoginAmagat");
		try {
			arrencar();
			assertEquals("Error! No puc connectar amb la Base de Dades\nEl programa no pot continuar!", respondre(OK));
			assertTrue(aSwing(() -> tots(JPasswordField.class).isEmpty() && trobar(AbstractButton.class, b -> true) == null));
		} finally {
			// Restores the table even when an assertion fails, so later tests find it.
			consultar("RENAME TABLE LoginAmagat TO Login");
		}
		assertEquals(sha512("clau1"), consultar("SELECT password FROM Login"));
	}

	/**
	 * Espera que es vegin tants camps de contrasenya com s'indica.
	 */
	private static List<JPasswordField> camps(int quants) throws Exception {
		return esperar(quants + " camps de contrasenya", () -> {
			List<JPasswordField> camps = tots(JPasswordField.class);
			// Requires an exact count and returns null otherwise, so esperar keeps polling until
			// that screen is showing.
			return camps.size() == quants ? camps : null;
		});
	}

	private static void escriure(List<JPasswordField> camps, String... textos) throws Exception {
		// Runs on the Swing thread; the list needs at least as many fields as texts, or get throws
		// IndexOutOfBoundsException.
		fer(() -> {
			for (int i = 0; i < textos.length; i++) {
				camps.get(i).setText(textos[i]);
			}
		});
	}
}
