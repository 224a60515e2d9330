package edu.garvenex.apifarrem.tfg.Presentacio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.garvenex.apifarrem.tfg.Constants;
import edu.garvenex.apifarrem.tfg.DataBase.ControladorBD;
import edu.garvenex.apifarrem.tfg.DataBase.GestorBD;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.util.HexFormat;
import java.util.List;

import javax.swing.JPasswordField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Entrada al programa des de Login.main: contrasenya nova, entrada i canvi de contrasenya.
 */
class LoginTest extends Proves {

	@BeforeEach
	void senseDades() {
		new ControladorBD().esborrarBBDD();
	}

	@Test
	void elPrimerCopDemanaUnaContrasenyaNovaIObreElTaulellSenseDades() throws Exception {
		arrencar();
		clicar("Acceptar");
		List<JPasswordField> camps = camps(2);
		clicar("Acceptar");
		assertEquals("Les contrasenyes estan en blanc.", respondre(OK));
		escriure(camps, "clau1", "clau2");
		clicar("Acceptar");
		assertEquals("Les contrasenyes són diferents.", respondre(OK));
		assertEquals(0, files("Login"));

		escriure(camps, "clau1", "clau1");
		clicar("Acceptar");
		boto("SINCRONITZAR");
		assertEquals(sha512("clau1"), consultar("SELECT password FROM Login"));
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
		List<JPasswordField> camps = camps(3);
		escriure(camps, "clau2", "nova", "nova");
		clicar("Acceptar");
		assertEquals("Contrasenya incorrecta. Torna a intentar-ho.", respondre(OK));
		assertEquals(sha512("clau1"), consultar("SELECT password FROM Login"));

		escriure(camps, "clau1", "nova", "nova");
		clicar("Acceptar");
		boto("SINCRONITZAR");
		assertEquals(sha512("nova"), consultar("SELECT password FROM Login"));
	}

	/**
	 * Espera que es vegin tants camps de contrasenya com s'indica.
	 */
	private static List<JPasswordField> camps(int quants) throws Exception {
		return esperar(quants + " camps de contrasenya", () -> {
			List<JPasswordField> camps = tots(JPasswordField.class);
			return camps.size() == quants ? camps : null;
		});
	}

	private static void escriure(List<JPasswordField> camps, String... textos) throws Exception {
		aSwing(() -> {
			for (int i = 0; i < textos.length; i++) {
				camps.get(i).setText(textos[i]);
			}
			return null;
		});
	}

	private static void guardarContrasenya(String contrasenya) throws Exception {
		GestorBD gestorBD = new GestorBD(Constants.servidor, Constants.port, Constants.bd);
		try (PreparedStatement pstmt = gestorBD.getConnection().prepareStatement("INSERT INTO Login (password) VALUES (?)")) {
			pstmt.setString(1, sha512(contrasenya));
			pstmt.executeUpdate();
		} finally {
			gestorBD.tancarConnexio();
		}
	}

	private static String sha512(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)));
	}
}
