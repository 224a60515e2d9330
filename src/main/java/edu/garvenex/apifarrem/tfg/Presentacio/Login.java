package edu.garvenex.apifarrem.tfg.Presentacio;

import chrriis.common.UIUtils;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import edu.garvenex.apifarrem.tfg.Constants;
import edu.garvenex.apifarrem.tfg.DataBase.GestorBD;
import edu.garvenex.apifarrem.tfg.tools.EncriptTools;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

public class Login extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	private JPasswordField passwordField;
	private JLabel lblPassword;
	private GestorBD gestorBD;
	private String passwordExistent;
	private JPasswordField canviPassword;
	private JPasswordField canviPassword2;
	private JButton btnAcceptar;
	private JButton btnCancelar;
	private JButton btnAcceptarBenviguda;
	private JInternalFrame ifrPantallaNovaContrasenya;
	private JInternalFrame ifrPantallaContrasenya;
	private JInternalFrame ifrPantallaBenvinguda;
	private JLabel lblContrasenya;
	private JLabel lblContrasenya2;
	private JLabel lblContrasenyaActual;
	private JLabel lblMissBenvinguda;
	private JLabel lblMissBenvinguda2;
	private JLabel lblMissBenvinguda3;
	private JPasswordField canviPasswordActual;
	private boolean errorBBDD;

	public Login() {
		// Inicialitzem el GestorBD
		try {
			gestorBD = new GestorBD(Constants.servidor, Constants.port, Constants.bd);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Establim els paràmetres de la finestra principal
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Excluded from application-modal blocking, so this window still responds while the
		// program's modal dialogs are open.
		this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		this.setIconImage(new ImageIcon(getClass().getResource(Constants.ICONA_FINESTRA)).getImage());
		this.setTitle("Autenticació"); //$NON-NLS-1$
		setSize(300, 200);

		// Centrem la finestra al mig de la pantalla
		Dimension dimensionsPantalla = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension tamanyFinestra = this.getSize();
		// Centring example: on a 1920x1080 screen, the 300x200 window is placed at (810, 440).
		this.setLocation((dimensionsPantalla.width - tamanyFinestra.width) / 2,
				(dimensionsPantalla.height - tamanyFinestra.height) / 2);

		// Creem la finestra de dialog
		// Comprovem si ja te un password o no.
		ifrPantallaNovaContrasenya = null;
		// This read must come before any screen is built. If the database cannot be read, it shows
		// an error, disposes this window and sets errorBBDD.
		passwordExistent = getPasswordBBDD();
		// Sense poder llegir la BBDD la finestra ja està tancada: no és el primer cop
		if (errorBBDD) {
			// The window was already disposed inside getPasswordBBDD, so no screen is built and
			// setVisible is never reached.
			return;
		}
		// A null value means the Login table has no row, so this is treated as the first run and
		// the welcome screen asks for a new password.
		if (passwordExistent == null) {
			// No te password. Posem la benvinguda
			ifrPantallaBenvinguda = crearInternaLFrameContrasenya("Entrada al programa");
			this.getContentPane().add(carregaPantallaBenvinguda(), BorderLayout.CENTER);
		} else {
			// El password existeix. Posem la pantalla de sol·licitud de password
			ifrPantallaContrasenya = crearInternaLFrameContrasenya("Contrasenya");
			this.getContentPane().add(ifrPantallaContrasenya, java.awt.BorderLayout.CENTER);
			carregaPantallaPassword();
		}
		// Fem visible la finestra de Dialog de benvinguda
		this.setVisible(true);
	}

	/**
	 * ifrPantallaBenvinguda must already hold a frame from crearInternaLFrameContrasenya.
	 */
	private JInternalFrame carregaPantallaBenvinguda() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		ifrPantallaBenvinguda.setLayout(gbl);

		// Conjunt d'opcions comunes
		// gridy=0,gridx=0,gridwidth=1,gridheight=1,fill=NONE(0,1,2,3)
		// anchor=CENTER=10,insets(top,left,bottom,right)

		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE; // 0
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 0); // marge que rodeja la caixa.Té
											// preferencia per damunt dels paràmetres de creació de la component
		gbc.weightx = 0; // C. Extensió horitzontal
		gbc.weighty = 0; // C. Extensió vertical

		lblMissBenvinguda = new JLabel("Benvingut!");
		gbl.setConstraints(lblMissBenvinguda, gbc);
		ifrPantallaBenvinguda.add(lblMissBenvinguda);

		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.weightx = 0;
		gbc.weighty = 0;

		lblMissBenvinguda2 = new JLabel("És el primer cop que executes el programa.");
		gbl.setConstraints(lblMissBenvinguda2, gbc);
		ifrPantallaBenvinguda.add(lblMissBenvinguda2);

		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0;
		gbc.weighty = 0;

		lblMissBenvinguda3 = new JLabel("Introdueix una contrasenya per accedir-hi.");
		gbl.setConstraints(lblMissBenvinguda3, gbc);
		ifrPantallaBenvinguda.add(lblMissBenvinguda3);

		gbc.gridy = 3;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(15, 0, 0, 0);
		gbc.weightx = 0;
		gbc.weighty = 0;

		btnAcceptarBenviguda = new JButton("Acceptar");
		btnAcceptarBenviguda.addActionListener(this);
		btnAcceptarBenviguda.setActionCommand("AcceptarBenvinguda");
		gbl.setConstraints(btnAcceptarBenviguda, gbc);
		ifrPantallaBenvinguda.add(btnAcceptarBenviguda);
		ifrPantallaBenvinguda.setVisible(true);

		return ifrPantallaBenvinguda;
	}

	/**
	 * ifrPantallaContrasenya must already hold a frame from crearInternaLFrameContrasenya.
	 */
	private JInternalFrame carregaPantallaPassword() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		ifrPantallaContrasenya.setLayout(gbl);

		// Fila 0
		// Conjunt d'opcions comunes
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE; // 0
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0; // C. Extensió horitzontal
		gbc.weighty = 0; // C. Extensió vertical

		lblPassword = new JLabel("Contrasenya: ");
		gbl.setConstraints(lblPassword, gbc);
		ifrPantallaContrasenya.add(lblPassword);
		// Fila 0
		// Conjunt d'opcions comunes
		gbc.gridy = 0;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		// The field fills its cell horizontally. Because weightx is 0, the column width comes from
		// the preferred sizes.
		gbc.fill = GridBagConstraints.HORIZONTAL; // 2
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 0, 5, 0); // marge que rodeja la caixa.Té
												// preferencia per damunt dels
												// paràmetres de creació de la
												// component
		gbc.weightx = 0; // C. Extensió horitzontal
		gbc.weighty = 0; // C. Extensió vertical

		// Passwordfield
		passwordField = new JPasswordField(13);
		gbl.setConstraints(passwordField, gbc);
		ifrPantallaContrasenya.add(passwordField);

		// Fila 1
		// Conjunt d'opcions comunes
		gbc.gridy = 1;
		gbc.gridx = 0;
		// The button panel spans both columns below the label and field.
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL; // 2
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(15, 0, 0, 0); // marge que rodeja la caixa.Té
												// preferencia per damunt dels
												// paràmetres de creació de la
												// component
		gbc.weightx = 0; // C. Extensió horitzontal
		gbc.weighty = 0; // C. Extensió vertical

		// Botons
		JPanel buttonPane = createButtonPanel();
		gbl.setConstraints(buttonPane, gbc);
		ifrPantallaContrasenya.add(buttonPane);
		ifrPantallaContrasenya.setVisible(true);
		return ifrPantallaContrasenya;
	}

	protected JPanel createPasswordPanel() {
		JPanel p = new JPanel(new GridLayout(1, 2));
		// Passwordfield
		passwordField = new JPasswordField(13);

		// Label contrasenya
		lblPassword = new JLabel("Contrasenya: ");
		lblPassword.setLabelFor(passwordField);

		p.add(lblPassword);
		p.add(passwordField);
		return p;
	}

	/**
	 * The "ok" and "canvi" commands set here are handled in actionPerformed. The change button is
	 * added first, so it sits on the left.
	 */
	protected JPanel createButtonPanel() {
		JPanel p = new JPanel(new GridLayout(1, 2));
		JButton okButton = new JButton("Acceptar");
		JButton cancelButton = new JButton("Canvi contrasenya");

		okButton.setActionCommand("ok");
		cancelButton.setActionCommand("canvi");
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		p.add(cancelButton);
		p.add(okButton);

		return p;

	}

	// Consulta la BBDD i en cas d'existir algun registre, retorna el password.
	// Altrament, retorna un null
	private String getPasswordBBDD() {
		String passEncript = null;
		// ResultSet retorna un cursor que apunta abans de la primera fila.
		String sentencia = "SELECT * FROM Login";
		ResultSet rs = gestorBD.executarConsultaSQL(sentencia);

		try {
			// Sense resultat, la consulta ha fallat
			if (rs == null) {
				// A null result is turned into an SQLException so it takes the same error path as
				// a failed query.
				throw new SQLException(sentencia);
			}
			if (rs != null) {
				// Every row is read and the last one wins. setPasswordBBDD keeps the table at a
				// single row, so normally there is one value.
				while (rs.next()) {
					passEncript = rs.getString("password");
				}
				return passEncript;
			}
		} catch (SQLException e) {
			this.missatge("Error! No puc connectar amb la Base de Dades\nEl programa no pot continuar!", "Error DDBB",
					JOptionPane.ERROR_MESSAGE);
			this.dispose();
			errorBBDD = true;
			return passEncript;
		} finally {
			// The connection is closed on every path, including the early returns and the error
			// path.
			gestorBD.tancarConnexio();
			rs = null;
		}
		return passEncript;
	}

	// Estableix el password a la BBDD
	private boolean setPasswordBBDD(String password) {

		PreparedStatement pstmt = null;
		boolean error = true;

		try {
			// Esborrar tots els registres de la taula Login per evitar conflictes
			pstmt = gestorBD
					.getConnection()
					.prepareStatement("DELETE FROM `Login` WHERE 1");
			pstmt.execute();
			pstmt.close();

			// Encriptar la nova contrasenya
			String passEncript = EncriptTools.getStringMessageDigest(password, EncriptTools.SHA512);

			// Insertar el nou password a la BBDD (crea el registre nou)
			pstmt = gestorBD
					.getConnection()
					.prepareStatement("INSERT INTO Login (password) VALUES (?) ");
			pstmt.setString(1, passEncript);
			pstmt.executeUpdate();

		} catch (SQLException e) {
			System.err.println("Hi ha hagut un error en la consulta");
			error = false;
		} catch (Exception e) {
			System.err.println("Hi ha hagut un error en la base de dades");
			error = false;
		}
		// Closing runs after both success and failure. A failure to close also makes the method
		// return false.
		try {
			gestorBD.tancarConnexio();
			if (pstmt != null) {
				pstmt.close();
			}
		} catch (SQLException e) {
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			error = false;
			pstmt = null;
		}
		return error;
	}

	/**
	 * This always replaces the ifrPantallaContrasenya field with the new frame and returns that
	 * frame. The title checks in carregaPantallaNouPassword and actionPerformed depend on this
	 * side effect.
	 */
	private JInternalFrame crearInternaLFrameContrasenya(String titol) {
		JDesktopPane dtpNouPassword = new JDesktopPane();
		ifrPantallaContrasenya = new JInternalFrame(titol);
		ifrPantallaContrasenya.setFrameIcon(new ImageIcon(getClass().getResource(Constants.ICONA_FINESTRA)));
		ifrPantallaContrasenya.setLayout(new BorderLayout());
		ifrPantallaContrasenya.setAutoscrolls(false);
		ifrPantallaContrasenya.setClosable(false);
		ifrPantallaContrasenya.setIconifiable(false);
		ifrPantallaContrasenya.setMaximizable(false);
		ifrPantallaContrasenya.setSize(700, 400);
		ifrPantallaContrasenya.setResizable(false);
		// The desktop pane is local. The frame is only shown once a caller adds it to the content
		// pane, which moves it to that new parent.
		dtpNouPassword.add(ifrPantallaContrasenya);

		return ifrPantallaContrasenya;
	}

	private JInternalFrame carregaPantallaNouPassword() {

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		ifrPantallaContrasenya.setLayout(gbl);

		// Only the "Canvi contrasenya" title adds the current-password row. Under "Nova
		// contrasenya" (first run), canviPasswordActual is not created for this screen.
		if (ifrPantallaContrasenya.getTitle().equals("Canvi contrasenya")) {

			// Fila 0
			// Conjunt d'opcions comunes
			gbc.gridy = 0;
			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL; // 2
			gbc.anchor = GridBagConstraints.EAST;
			gbc.insets = new Insets(0, 0, 5, 0); // marge que rodeja la caixa.Té
													// preferencia per damunt
													// dels paràmetres de
													// creació de la component
			gbc.weightx = 0; // C. Extensió horitzontal
			gbc.weighty = 0; // C. Extensió vertical

			// Label contrasenya antiga
			lblContrasenyaActual = new JLabel("Contrasenya actual: ");
			gbl.setConstraints(lblContrasenyaActual, gbc);
			ifrPantallaContrasenya.add(lblContrasenyaActual);

			// Fila 0
			// Conjunt d'opcions comunes
			gbc.gridy = 0;
			gbc.gridx = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL; // 2
			gbc.anchor = GridBagConstraints.EAST;
			gbc.weightx = 0; // C. Extensió horitzontal
			gbc.weighty = 0; // C. Extensió vertical

			// PasswordField contrasenya actual
			canviPasswordActual = new JPasswordField(13);
			gbl.setConstraints(canviPasswordActual, gbc);
			ifrPantallaContrasenya.add(canviPasswordActual);

		}

		// Fila 1
		// Conjunt d'opcions comunes
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL; // 2
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 0, 5, 0); // marge que rodeja la caixa.Té
												// preferencia per damunt dels
												// paràmetres de creació de la
												// component
		gbc.weightx = 0; // C. Extensió horitzontal
		gbc.weighty = 0; // C. Extensió vertical

		// Label contrasenya nova
		lblContrasenya = new JLabel("Escriu la Contrasenya: ");
		gbl.setConstraints(lblContrasenya, gbc);
		ifrPantallaContrasenya.add(lblContrasenya);

		// Fila 1
		// Conjunt d'opcions comunes
		gbc.gridy = 1;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL; // 2
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0; // C. Extensió horitzontal
		gbc.weighty = 0; // C. Extensió vertical

		// PasswordField contrasenya nova
		canviPassword = new JPasswordField(13);
		gbl.setConstraints(canviPassword, gbc);
		ifrPantallaContrasenya.add(canviPassword);

		// Fila 2
		// Conjunt d'opcions comunes
		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL; // 2
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0; // C. Extensió horitzontal
		gbc.weighty = 0; // C. Extensió vertical

		// Label repetició contrasenya nova
		lblContrasenya2 = new JLabel("Torna-hi: ");
		gbl.setConstraints(lblContrasenya2, gbc);
		ifrPantallaContrasenya.add(lblContrasenya2);

		// Fila 2
		// Conjunt d'opcions comunes
		gbc.gridy = 2;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0;
		gbc.weighty = 0;

		// PasswordField repetició contrasenya nova
		canviPassword2 = new JPasswordField(13);
		gbl.setConstraints(canviPassword2, gbc);
		ifrPantallaContrasenya.add(canviPassword2);

		// Fila 3
		// Conjunt d'opcions comunes
		gbc.gridy = 3;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 0, 0, 0); // marge que rodeja la caixa.Té
												// preferencia per damunt dels
												// paràmetres de creació de la
												// component
		gbc.weightx = 0;
		gbc.weighty = 0;

		// Botó Cancel·lar
		btnCancelar = new JButton("Cancel·lar");
		btnCancelar.setActionCommand("sortir");
		btnCancelar.addActionListener(this);
		gbl.setConstraints(btnCancelar, gbc);
		ifrPantallaContrasenya.add(btnCancelar);

		// Fila 3
		// Conjunt d'opcions comunes
		gbc.gridy = 3;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 0, 0, 0); // marge que rodeja la caixa.Té
												// preferencia per damunt dels
												// paràmetres de creació de la
												// component
		gbc.weightx = 0;
		gbc.weighty = 0;

		// Botó Acceptar
		btnAcceptar = new JButton("Acceptar");
		btnAcceptar.setActionCommand("acceptar");
		btnAcceptar.addActionListener(this);
		gbl.setConstraints(btnAcceptar, gbc);
		ifrPantallaContrasenya.add(btnAcceptar);
		ifrPantallaContrasenya.setVisible(true);

		return ifrPantallaContrasenya;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Screens are told apart by action command strings. Each string must match the one set on
		// its button.
		String cmd = e.getActionCommand();

		if (cmd.equals("ok")) {
			char[] input = passwordField.getPassword();
			this.comprovaContrasenya(input, "login");
		}
		if (cmd.equals("canvi")) {
			ifrPantallaContrasenya.dispose();
			ifrPantallaNovaContrasenya = crearInternaLFrameContrasenya("Canvi contrasenya");
			// ifrPantallaNovaContrasenya and the frame that carregaPantallaNouPassword returns are
			// the same object. The second add places it in CENTER.
			this.getContentPane().add(ifrPantallaNovaContrasenya);
			this.getContentPane().add(carregaPantallaNouPassword(), BorderLayout.CENTER);
		}

		if (cmd.equals("acceptar")) {

			boolean contrasenyaCorrecta = true;

			// This must be the same title test used when the screen was built, so
			// canviPasswordActual is read only when its row exists.
			if (ifrPantallaContrasenya.getTitle().equals("Canvi contrasenya")) {

				// Comprovar si la contrasenya antiga és correcta
				char[] input = canviPasswordActual.getPassword();
				contrasenyaCorrecta = this.comprovaContrasenya(input, "canvi");
			}

			if (contrasenyaCorrecta) {

				// Comprovar que les contrasenyes noves coincideixen
				char[] pass1 = canviPassword.getPassword();
				char[] pass2 = canviPassword2.getPassword();
				// This rejects the pair when it is empty or differs. For example, "" and "" is
				// rejected as blank, and "ab" and "abc" is rejected as different.
				if ((Arrays.equals(pass1, pass2) && pass1.length == 0) || !Arrays.equals(pass1, pass2)) {
					// L'amaguem
					ifrPantallaContrasenya.hide();
					// The message depends only on the first field. An empty first field with a
					// non-empty second one still gets the "en blanc" message.
					if (pass1.length == 0) {
						this.missatge("Les contrasenyes estan en blanc.", "Canvi contrasenya", JOptionPane.ERROR_MESSAGE);
					} else {
						this.missatge("Les contrasenyes són diferents.", "Canvi contrasenya", JOptionPane.ERROR_MESSAGE);
					}
					// The typed characters are overwritten before the fields are cleared, so the
					// arrays do not keep the password.
					Arrays.fill(pass1, '0');
					Arrays.fill(pass2, '0');
					canviPassword.setText("");
					canviPassword2.setText("");
					canviPassword.selectAll();
					canviPassword.requestFocusInWindow();
					// Tornem a mostrar-la
					ifrPantallaContrasenya.show();
				} else {
					// The main window is hidden before the password is written, so on failure only
					// the error dialog remains before dispose.
					this.setVisible(false);
					// La contrasenya és correcta, la guardem i passem a la següent
					// finestra.
					if (setPasswordBBDD(String.copyValueOf(pass1))) {
						// gestorBD is dropped and both internal frames are disposed before control
						// passes to ControladorCP, matching the successful login path.
						gestorBD = null;
						if (ifrPantallaContrasenya != null) {
							ifrPantallaContrasenya.dispose();
						}
						if (ifrPantallaNovaContrasenya != null) {
							ifrPantallaNovaContrasenya.dispose();
						}
						// Passem al controlador
						new ControladorCP();
					} else {
						this.missatge("Error en la Base de Dades! (Taula-> Login)\nEl programa no pot continuar.",
								"Missatge d'Error", JOptionPane.ERROR_MESSAGE);
						this.dispose();
					}
				}
			}
		}

		if (cmd.equals("sortir")) {
			// Cancelling the change screen rebuilds the password screen. Cancelling the first-run
			// screen disposes the window.
			if (ifrPantallaContrasenya.getTitle().equals("Canvi contrasenya")) {
				ifrPantallaNovaContrasenya.dispose();
				ifrPantallaContrasenya = crearInternaLFrameContrasenya("Contrasenya");
				this.getContentPane().add(ifrPantallaContrasenya, java.awt.BorderLayout.CENTER);
				this.carregaPantallaPassword();
			} else {
				this.dispose();
			}
		}

		if (cmd.equals("AcceptarBenvinguda")) {
			// Amaguem la pantalla de benvinguda
			ifrPantallaBenvinguda.hide();
			ifrPantallaBenvinguda = null;
			ifrPantallaNovaContrasenya = crearInternaLFrameContrasenya("Nova contrasenya");
			// Carreguem la pantalla de nova contrasenya
			this.getContentPane().add(carregaPantallaNouPassword(), BorderLayout.CENTER);
		}
	}

	private void missatge(String missatge, String titol, int tipus) {
		JOptionPane.showMessageDialog(this, missatge, titol, tipus, new ImageIcon(getClass().getResource(Constants.ICONA_FINESTRA)));
	}

	// Comprova la contrasenya introduida amb la que hi ha emmagatzemada als registre de la BBDD.
	// Retorna true/false en cas d'existir / No existir
	// Origen= login       --> si existeix, passem a la pantalla que defineix el controlador (ControladorCP)
	// Origen= canvi       --> Origen del password = Opció de canviar de password
	private boolean comprovaContrasenya(char[] input, String origen) {

		boolean trobada = false;

		// Empty input is rejected without hashing and returns false.
		if (input.length == 0) {
			JOptionPane.showMessageDialog(this, "La contrasenya no pot estar en blanc. Torna a intentar-ho.", "Missatge d'error", JOptionPane.ERROR_MESSAGE);
		} else {
			// Comprovem si coincideix amb el que tenim emmagatzemat a la BBDD.
			String passwordIntroduit = EncriptTools.getStringMessageDigest(String.copyValueOf(input), EncriptTools.SHA512);
			// passwordExistent is read once in the constructor. This method is only reached from
			// screens that exist when that value is not null.
			if (passwordExistent.equals(passwordIntroduit)) {
				// contrasenya trobada a la BBDD
				trobada = true;

				if (origen.equals("login")) {
					// Amaguem i tanquem la finestra actual amb la contrasenya introduida
					this.setVisible(false);
					gestorBD = null;
					if (ifrPantallaContrasenya != null) {
						ifrPantallaContrasenya.dispose();
					}
					if (ifrPantallaNovaContrasenya != null) {
						ifrPantallaNovaContrasenya.dispose();
					}
					// Crida al controlador (Crear programa amb les dades disponibles)
					new ControladorCP();
				}
			} else {
				JOptionPane.showMessageDialog(this, "Contrasenya incorrecta. Torna a intentar-ho.", "Missatge d'error", JOptionPane.ERROR_MESSAGE);
			}
		}

		// The input array is overwritten for both origins. The matching field's text is selected
		// so the next attempt replaces it.
		if (origen.equals("canvi")) {
			Arrays.fill(input, '0');
			canviPasswordActual.selectAll();
			canviPasswordActual.requestFocusInWindow();
		}
		if (origen.equals("login")) {
			Arrays.fill(input, '0');
			passwordField.selectAll();
			// resetFocus
			passwordField.requestFocusInWindow();
		}
		return trobada;
	}

	/**
	 * NativeInterface is opened before any window is created. runEventPump keeps the main thread
	 * serving native events after the Swing work is queued.
	 */
	public static void main(String[] args) {
		UIUtils.setPreferredLookAndFeel();
		NativeInterface.open();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new Login();
			}
		});
		NativeInterface.runEventPump();
	}

}
