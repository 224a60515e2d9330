package edu.garvenex.apifarrem.tfg.Presentacio;

import chrriis.common.WebServer;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserCommandEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowOpeningEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowWillOpenEvent;

import edu.garvenex.apifarrem.tfg.Constants;
import edu.garvenex.apifarrem.tfg.dataModel.Board;
import edu.garvenex.apifarrem.tfg.dataModel.BoardList;
import edu.garvenex.apifarrem.tfg.dataModel.ClassRoom;
import edu.garvenex.apifarrem.tfg.dataModel.ClassRoomList;
import edu.garvenex.apifarrem.tfg.dataModel.Event;
import edu.garvenex.apifarrem.tfg.dataModel.EventList;
import edu.garvenex.apifarrem.tfg.dataModel.Folder;
import edu.garvenex.apifarrem.tfg.dataModel.FolderList;
import edu.garvenex.apifarrem.tfg.dataModel.LastConnect;
import edu.garvenex.apifarrem.tfg.dataModel.Message;
import edu.garvenex.apifarrem.tfg.dataModel.MessageList;
import edu.garvenex.apifarrem.tfg.dataModel.User;
import edu.garvenex.apifarrem.tfg.dataModel.UserList;
import edu.garvenex.apifarrem.tfg.tools.UOCjsonTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import org.apache.amber.oauth2.client.OAuthClient;
import org.apache.amber.oauth2.client.URLConnectionClient;
import org.apache.amber.oauth2.client.request.OAuthClientRequest;
import org.apache.amber.oauth2.client.response.OAuthJSONAccessTokenResponse;
import org.apache.amber.oauth2.common.exception.OAuthProblemException;
import org.apache.amber.oauth2.common.exception.OAuthSystemException;
import org.apache.amber.oauth2.common.message.types.GrantType;

/**
 * Aquesta classe conté la interficie gràfica de la opció de menú Sincronitzar que es carregarà dins la pantalla ppal.
 * Conté el navegador que obre la pantalla de login de la UOC.
 * Tasca separada de sincronització de dades, que es llança amb un fil d'execució.
 * Barra de progrés i missatge durant els moments d'espera (login i tasca de càrrega de dades a BBDD)
 * 
 */
public class PantallaSincronitzar implements WebBrowserListener, PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	private String code;
	private JWebBrowser webBrowser;
	private ControladorCP controladorCp;
	private JInternalFrame ifrPantallaLogin;
	private JButton btnSortir;
	private Controlador controlador;
	private JPanel webBrowserPanel;
	private JProgressBar progressBar;
	SwingWorker<Boolean, Void> sw;
	private boolean errorWebXulRunner = true;
	private LastConnect lastConnect = new LastConnect();

	private boolean debug = true;
	/**
	 * Redirect URI served by the local NativeSwing web server from a class path resource. The
	 * authorization request and the token request both send this same value, so it must not change
	 * between them.
	 */
	public String webRetorn = WebServer.getDefaultWebServer().getClassPathResourceURL(getClass().getName(), Constants.REDIRECT_URI);
	private JLabel lblMissConnectant;

	/**
	 * Mètode constructor. S'encarrega de fer les iniciacions de la classe i obtenir l'autorització la API.<br>
	 * Llança el fil d'execució per descarregar les dades.
	 * 
	 * @param controladorCP
	 */
	public PantallaSincronitzar (ControladorCP controladorCP) {
		this.controladorCp = controladorCP;
		controlador = new Controlador();

		inicialitzacions();

		// An empty token means no authorization exists yet, so the browser login runs first and
		// the sync waits for the redirect. Otherwise the stored token is reused and the sync
		// starts at once, without the browser.
		if (controladorCp.getOauthToken().equals(""))
			autenticarse();
		else {
			// With a stored token the browser is never loaded, so the "connecting" message is
			// hidden straight away.
			lblMissConnectant.setVisible(false);
			tascaPesadaSincronitzaDadesUOC();
		}
	}

	/**
	 * Mètode amb tasques d'inicialització de la classe.
	 */
	private void inicialitzacions() {
		carregaPantalla(); // carrega interficie gràfica
	}

	/**
	 * Carga interficie gràfica de la classe
	 */
	private void carregaPantalla() {
		crearComponents();
		crearGestorsDisseny();
	}

	/**
	 * Creació dels swing components que fan falta per construir la interficie gràfica.<br>
	 * El més important, es el navegador web que obrirà la pàgina d'autorització de la UOC per connectar amb la API.
	 */
	private void crearComponents() {
		webBrowserPanel = new JPanel(new BorderLayout());
		webBrowserPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		webBrowserPanel.setAutoscrolls(false);

		// The browser is created to run on the XULRunner runtime. If that runtime is missing, no
		// loading events arrive and errorWebXulRunner stays true.
		webBrowser = new JWebBrowser(JWebBrowser.useXULRunnerRuntime());
		setWebBrowser(webBrowser);
		webBrowser.setAutoscrolls(false);
		webBrowser.addWebBrowserListener(this);
		webBrowser.setBarsVisible(false);
		webBrowser.setButtonBarVisible(false);
		webBrowser.setJavascriptEnabled(true);
		webBrowser.setMenuBarVisible(false);
		webBrowser.setStatusBarVisible(false);
		// No es mostra el navegador fins que s'afegeix al panel
		webBrowser.setVisible(false);

		lblMissConnectant = new JLabel("Esperi un moment, connectant amb la UOC...");
		lblMissConnectant.setForeground(Color.BLUE);

		btnSortir = new JButton("Sortir");
		btnSortir.addActionListener(controlador);
		btnSortir.setActionCommand("sortir");

		// Range 0 to 100 matches the percentages set by the worker. The bar stays hidden until the
		// data phase starts.
		progressBar = new JProgressBar(0, 100);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressBar.setVisible(false);

	}

	/**
	 * Creació dels gestors de disseny de la classe. Assigna les propietats requerides (dimensions, color ...) a cada element de la interficie.
	 */
	private void crearGestorsDisseny() {
		JDesktopPane dtpPantallaLogin = new JDesktopPane();

		// Crear pantalla login
		ifrPantallaLogin = new JInternalFrame("Accés al campus virtual");
		ifrPantallaLogin.setFrameIcon(new ImageIcon(getClass().getResource(Constants.ICONA_FINESTRA)));
		dtpPantallaLogin.add(ifrPantallaLogin);
		ifrPantallaLogin.setLayout(new BorderLayout());

		ifrPantallaLogin.setAutoscrolls(false);
		ifrPantallaLogin.setClosable(false);
		ifrPantallaLogin.setIconifiable(false);
		ifrPantallaLogin.setMaximizable(false);
		// Fixed 700 by 400 size; the frame cannot be resized, closed, iconified or maximized, so
		// Sortir is the only way out.
		ifrPantallaLogin.setSize(700, 400);
		ifrPantallaLogin.setResizable(false);

		// Layout pantalla login
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		ifrPantallaLogin.setLayout(gbl);

		// PANEL

		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(webBrowserPanel, gbc);
		ifrPantallaLogin.add(webBrowserPanel);

		// LABEL ESPERANT
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbl.setConstraints(lblMissConnectant, gbc);
		ifrPantallaLogin.add(lblMissConnectant);

		// BOTÓ SORTIR
		gbc.gridy = 1;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbl.setConstraints(btnSortir, gbc);
		ifrPantallaLogin.add(btnSortir);

		// PROGRESS BAR
		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		// The 100 pixel side insets keep the bar narrower than the frame. These insets remain in
		// gbc, but no component is added after this one.
		gbc.insets = new Insets(0, 100, 0, 100);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(progressBar, gbc);
		ifrPantallaLogin.add(progressBar);

		ifrPantallaLogin.setVisible(true);

		// The frame is placed on the main desktop owned by controladorCp.
		controladorCp.afegirPantallaATaulell(ifrPantallaLogin);
	}

	/**
	 * Carrega la pàgina de definida per fer la connexió amb la API de la UOC.
	 */
	private void autenticarse() {
		OAuthClientRequest request = null;
		String webuoc = null;
		try {
			// Crear petició autorització a UOC

			request = OAuthClientRequest.authorizationLocation(Constants.SERVER + Constants.AUTHORIZE_URI).setClientId(Constants.CLIENT).setRedirectURI(webRetorn).buildQueryMessage();
			// Afegir ResponseType manualment
			webuoc = request.getLocationUri().toString() + "&" + "response_type=code";

			if (debug)
				System.out.println(webuoc);
			webBrowser.navigate(webuoc);
			// The browser is added only after navigate is called, and made visible after that.
			webBrowserPanel.add(webBrowser, BorderLayout.CENTER);
			// Només fer visible quan webBrowser s'ha afegit a panel
			webBrowser.setVisible(true);

		} catch (OAuthSystemException e) {
			e.printStackTrace();
		}
	}

	// Getters and Setters

	public JInternalFrame getPantallaLogin() {
		return ifrPantallaLogin;
	}

	public void setPantallaLogin(JInternalFrame pantallaLogin) {
		this.ifrPantallaLogin = pantallaLogin;
	}

	public ControladorCP getControladorCp() {
		return controladorCp;
	}

	public void setControladorCp(ControladorCP controladorCp) {
		this.controladorCp = controladorCp;
	}

	public JWebBrowser getWebBrowser() {
		return webBrowser;
	}

	public void setWebBrowser(JWebBrowser webBrowser) {
		this.webBrowser = webBrowser;
	}

	// Getter i Setter de codi d'autorització UOC
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public void commandReceived(WebBrowserCommandEvent arg0) {
	}

	@Override
	public void loadingProgressChanged(WebBrowserEvent event) {
		// La versió xulrunner funciona 
		errorWebXulRunner = false;

		JWebBrowser jsb = event.getWebBrowser();
		// Si surt de la pàgina login UOC
		if (jsb.getResourceLocation().equals("about:blank")) {
			ifrPantallaLogin.dispose();
			// Mostra pagina principal
			controladorCp.getPantallaTaulell().getIfrPantallaTaulell().show();
		} else {
			lblMissConnectant.setVisible(false);
		}
	}

	@Override
	public void locationChangeCanceled(WebBrowserNavigationEvent arg0) {
	}

	/**
	 * Captura els canvis de pàgina del navegador fet servir per fer la login al campus virtual de la UOC.<br>
	 * L'objectiu es capturar el codi que seguidament serà utilitzat per validar la API.
	 */
	@Override
	public void locationChanged(WebBrowserNavigationEvent e) {
		String adreca = e.getNewResourceLocation();

		// Si amb la nova adreça surt el codi, guardar-lo
		if (adreca.contains("code=")) {
			// The code is everything after the first '=' in the new address, so a redirect ending
			// in "?code=abc" stores "abc". Any parameter placed before or after code would end up
			// inside the stored value.
			setCode(adreca.substring(adreca.indexOf("=") + 1));

			// Sync starts as soon as the redirect carries the code. obtenirCLAU later trades this
			// stored code for a token, so setCode must run first.
			tascaPesadaSincronitzaDadesUOC();
		}

	}

	@Override
	public void locationChanging(WebBrowserNavigationEvent arg0) {
	}

	@Override
	public void statusChanged(WebBrowserEvent arg0) {
	}

	@Override
	public void titleChanged(WebBrowserEvent arg0) {
	}

	@Override
	public void windowClosing(WebBrowserEvent arg0) {
	}

	@Override
	public void windowOpening(WebBrowserWindowOpeningEvent arg0) {
	}

	@Override
	public void windowWillOpen(WebBrowserWindowWillOpenEvent arg0) {
	}

	/**
	 * Subclasse que gestiona els esdeveniments dels components de la pantalla.
	 * 
	 */
	class Controlador implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();

			if (o instanceof JButton) {
				// Comprovar si s'ha premut el botó sortir
				JButton boto = (JButton) o;

				if (boto.getActionCommand().equals("sortir")) {
					// Si Xulrunner no es va registrar per al navegador mostrar-ho
					if (errorWebXulRunner) {
						missatgeErrorMotorMozilla();
					}
					// Leaving by the button closes this frame without syncing and returns to the
					// desktop frame.
					ifrPantallaLogin.dispose();
					// Mostra pagina principal
					controladorCp.getPantallaTaulell().getIfrPantallaTaulell().show();
				}
			}
		}

	}

	/**
	 * Tasca pesada d'accés a la UOC i preparació de les dades per actualitzar la BBDD amb els resultats.<br>
	 * A través d'un fil d'execució.
	 */
	private void tascaPesadaSincronitzaDadesUOC() {
		sw = new SwingWorker<Boolean, Void>() {
			@Override
			protected Boolean doInBackground() throws InterruptedException {
				// Inicialització tasca
				String oauthToken = "";
				boolean error = false;
				int progress = 0;
				setProgress(0);
				String[] semestre = null;

				// Si el token està buit carregar-lo, si no ja el tinc obtingut
				if (controladorCp.getOauthToken().equals("")) {
					oauthToken = obtenirCLAU();
					controladorCp.setOauthToken(oauthToken);
				} else {
					// Tinc l'autorització de l'usuari, no cal tornar-la a sol·licitar
					oauthToken = controladorCp.getOauthToken();
				}

				mostrarProgresBar();

				// PAS 2: Actualització SEMESTRE
				if ((semestre = sincronitzaSemestre()) == null) {
					missatgeErrorBBDD();
					// Returning true means error. done() shows the success dialog only for false,
					// and still closes the screen either way.
					return true;
				}
				// Progress steps add up to 100: semester 10, user 20, tutors 30, classrooms 40,
				// classroom loop 60, events 70, folders 80, folder loop 100. Math.min keeps the
				// bar at 100 even if steps are added.
				progress += 10;
				setProgress(Math.min(progress, 100));

				// /////////////////////////////////////////////////////////////////////////////
				// ///////////// Tasca pesada sincronitzar dades de la API ///////////////////////
				// /////////////////////////////////////////////////////////////////////////////

				// PAS 3: Actualització USUARI
				User usuari = null;
				// Si error accedint o a la bbdd, acabar
				if ((usuari = sincronitzaUsuari(oauthToken)) == null) {
					// Clears the stored token as well as showing the error. The next sync will
					// then ask the user to log in again.
					errorBBDDoTokenCaducat();
					return true;
				}

				progress += 10;
				setProgress(Math.min(progress, 100));

				if (debug)
					System.out.println(usuari);
				// Crear nou registre tipus connexió
				if (!controladorCp.altaLastConnect(semestre, usuari.getId(), new Date())) {
					missatgeErrorBBDD();
					return true;
				}

				if (debug)
					System.out.println("Semestre: " + semestre[0] + "," + semestre[1] + "idUsuari: " + usuari.getId());

				// Guardar dades última connexió
				lastConnect.setUser_id(usuari.getId());
				// Index 0 is the semester name and index 1 is its year, as returned by
				// altaSemestre.
				lastConnect.setSemesterName_id(semestre[0]);
				lastConnect.setSemesterYear_id(semestre[1]);
				lastConnect.setData(new Date());
				controladorCp.setLastConnect(lastConnect);

				// PAS 4: Actualització TUTORS
				UserList tutorsUsuari = null;
				// Si error accedint o a la bbdd, acabar
				if ((tutorsUsuari = sincronitzaTutorsUsuari(oauthToken, usuari.getId())) == null) {
					errorBBDDoTokenCaducat();
					return true;
				}

				progress += 10;
				setProgress(Math.min(progress, 100));

				if (tutorsUsuari != null && debug)
					System.out.println(tutorsUsuari.getUsers());

				// PAS 5: Actualització LLISTA AULES
				// Recuperar llista aules
				ClassRoomList llistaAules = null;

				// Si error accedint o a la bbdd, acabar
				if ((llistaAules = sincronitzaLlistaAules(oauthToken, usuari.getId(), semestre)) == null) {
					errorBBDDoTokenCaducat();
					return true;
				}

				progress += 10;
				setProgress(Math.min(progress, 100));

				if (tutorsUsuari != null && debug)
					System.out.println(llistaAules);

				BoardList llistaRecursosAula = null;
				MessageList llistaMissatgesUnRecursUnaAula = null;
				MessageList llistaMissatgesUnreadUnRecursUnaAula = null;
				if (llistaAules != null) {
					for (ClassRoom unaAula : llistaAules.getClassRooms()) {
						// Recuperar llista de missatges de cada recurs
						// PAS 6: Actualització LLISTA RECURSOS
						llistaRecursosAula = null;
						// Si error accedint o a la bbdd, acabar
						if ((llistaRecursosAula = sincronitzaLlistaRecursos(oauthToken, unaAula.getId())) == null) {
							errorBBDDoTokenCaducat();
							return true;
						}

						if (debug)
							System.out.println(llistaRecursosAula);

						if (llistaRecursosAula != null) {
							for (Board unRecurs : llistaRecursosAula.getBoards()) {
								llistaMissatgesUnRecursUnaAula = null;
								llistaMissatgesUnreadUnRecursUnaAula = null;
								// Només anar a buscar la llista de missatges si el recurs no es buit
								if (unRecurs != null) {
									// Boards that report zero total messages are skipped, which
									// avoids two API calls per empty board.
									if (unRecurs.getTotalMessages() != 0) {

										// PAS 7: Actualització LLISTA MISSATGES UNREAD UN RECURS
										// Si error accedint o a la bbdd, acabar
										if ((llistaMissatgesUnreadUnRecursUnaAula = sincronitzaLlistaMissatges(oauthToken, unaAula.getId(), unRecurs.getId(), true)) == null) {
											errorBBDDoTokenCaducat();
											return true;
										}

										if (debug)
											System.out.println("Unread: " + llistaMissatgesUnreadUnRecursUnaAula);
										// Recuperar llista missatges read

										// PAS 8: Actualització LLISTA MISSATGES READ UN RECURS
										// Si error accedint o a la bbdd, acabar
										if ((llistaMissatgesUnRecursUnaAula = sincronitzaLlistaMissatges(oauthToken, unaAula.getId(), unRecurs.getId(), false)) == null) {
											errorBBDDoTokenCaducat();
											return true;
										}

										if (debug)
											System.out.println("Read: " + llistaMissatgesUnRecursUnaAula);

									}
								}
							}
						}
					}
				} // Fi procés aules

				progress += 20; // Incrementar barra progrés 60%
				setProgress(Math.min(progress, 100));

				// PAS 9: Actualització LLISTA EVENTS RETORN
				EventList llistaEventsCalendari = null;
				// Si error accedint o a la bbdd, acabar
				if ((llistaEventsCalendari = sincronitzaLlistaEvents(oauthToken, usuari.getId())) == null) {
					errorBBDDoTokenCaducat();
					return true;
				}

				progress += 10;
				setProgress(Math.min(progress, 100));

				if (debug)
					System.out.println(llistaEventsCalendari);

				// Només si hi ha esdeveniments
				if (llistaEventsCalendari.getEvents() != null && !llistaEventsCalendari.getEvents().isEmpty()) {
					Event unEvent = llistaEventsCalendari.getEvents().get(0);
					if (debug)
						System.out.println(unEvent);
				}

				// Només si l'últim recurs tenia missatges
				if (llistaMissatgesUnRecursUnaAula != null && llistaMissatgesUnRecursUnaAula.getMessages() != null
						&& !llistaMissatgesUnRecursUnaAula.getMessages().isEmpty()) {
					Message missatge = llistaMissatgesUnRecursUnaAula.getMessages().get(0);
					if (debug)
						System.out.println(missatge);
				}

				FolderList llistaCarpetesCorreu = null;
				// PAS 10: Actualització LLISTA CARPETES CORREU
				// Si error accedint o a la bbdd, acabar
				if ((llistaCarpetesCorreu = sincronitzaCarpetesCorreu(oauthToken, usuari.getId())) == null) {
					errorBBDDoTokenCaducat();
					return true;
				}

				progress += 10;
				setProgress(Math.min(progress, 100));

				if (debug)
					System.out.println(llistaCarpetesCorreu);

				MessageList llistaMissatgesUnaCarpeta = null;
				MessageList llistaMissatgesUnreadUnaCarpeta = null;
				if (llistaCarpetesCorreu != null) {
					for (Folder unaCarpeta : llistaCarpetesCorreu.getFolders()) {
						llistaMissatgesUnaCarpeta = null;
						llistaMissatgesUnreadUnaCarpeta = null;
						if (unaCarpeta != null) {
							// Folders with zero total messages are skipped, the same way as empty
							// boards.
							if (unaCarpeta.getTotalMessages() != 0) {
								// PAS 11: Actualització LLISTA MISSATGES CARPETES UNREAD
								// Si error accedint o a la bbdd, acabar
								if ((llistaMissatgesUnreadUnaCarpeta = sincronitzaLlistaMissatgesUnaCarpeta(oauthToken, unaCarpeta.getId(), true)) == null) {
									errorBBDDoTokenCaducat();
									return true;
								}
								if (debug)
									System.out.println("Unread: " + llistaMissatgesUnreadUnaCarpeta);
								// Recuperar llista missatges read
								// PAS 12: Actualització LLISTA MISSATGES CARPETES READ
								// Si error accedint o a la bbdd, acabar
								if ((llistaMissatgesUnaCarpeta = sincronitzaLlistaMissatgesUnaCarpeta(oauthToken, unaCarpeta.getId(), false)) == null) {
									errorBBDDoTokenCaducat();
									return true;
								}
								if (debug)
									System.out.println("Read: " + llistaMissatgesUnaCarpeta);
							}

						}

					}
				} // Fi procés carpetes correu

				progress += 20; // Incrementar barra progrés 100%
				setProgress(Math.min(progress, 100));

				// The inbox result is not passed to the controller and not checked for null, so it
				// never ends the sync with an error.
				Folder dadesCarpetaInboxCorreu = sincronitzaCarpetaCorreuInbox(oauthToken);

				if (debug)
					System.out.println(dadesCarpetaInboxCorreu);

				// Totes les dades sincronitzades amb èxit
				return error;
			}

			/*
			 * Es pot actualitzar la interficie gràfica des d'aquest mètode.
			 */
			@Override
			public void done() {

				try {
					// get() rethrows an exception from doInBackground as ExecutionException. In
					// that case no success dialog is shown.
					boolean error = get();
					if (!error) {
						// Habilitar botons de consultes de la pàgina principal
						controladorCp.getPantallaTaulell().habilitaBotons(true);

						Object[] objOpcions3 = { "Acceptar" };
						JOptionPane.showOptionDialog(ifrPantallaLogin, "Dades actualitzades correctament.", "Sincronitzar", JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.INFORMATION_MESSAGE, null, objOpcions3, objOpcions3[0]);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				} finally {
					// Runs on success, on error and on exception, so the sync screen is always
					// closed and the desktop frame shown again.
					sortirSincronitzacio();
				}

			}
		};
		// This class receives the worker's "progress" events to move the bar.
		sw.addPropertyChangeListener(this);
		sw.execute();
	}

	/**
	 * Tasca per obtenir l'autorització de la API de la UOC a través de OAuth2.<br>
	 * Extreu de la incialització el codi d'autorització requerit.<br>
	 * Es requereix per la propera crida a la API.
	 * 
	 * @return Un codi que autoritza la llibreria per accedir a la API.
	 */
	private String obtenirCLAU() {
		OAuthClientRequest request = null;
		String oauthToken = null;

		try {
			request = OAuthClientRequest.tokenLocation(
					Constants.SERVER + Constants.ACCESS_TOKEN_URI)
					.setGrantType(GrantType.AUTHORIZATION_CODE)
					.setClientId(Constants.CLIENT)
					.setClientSecret(Constants.SECRET)
					.setRedirectURI(webRetorn)
					.setCode(code)
					.buildBodyMessage();

			OAuthClient oAuthClient = new OAuthClient(new URLConnectionClient());
			OAuthJSONAccessTokenResponse response = oAuthClient.accessToken(request);

			oauthToken = response.getAccessToken(); // Retorna String
			// The expiry and refresh token are read but not kept. When the token expires, the fix
			// is the error path that clears it and asks for a new login.
			Long oauthExpiresIn = response.getExpiresIn(); // Requerit per OAuth2 però no es fa servir aquí
			String oauthRefreshToken = response.getRefreshToken(); // Requerit per OAuth2 però no es fa servir aquí

			if (debug)
				System.out.println(oauthExpiresIn);

		} catch (OAuthSystemException e) {
			e.printStackTrace();
		} catch (OAuthProblemException e) {
			e.printStackTrace();
		}
		// Returns null if either OAuth exception was thrown.
		return oauthToken;
	}

	/**
	 * Canvia la pantalla per a que es mostri només el progress bar de com va anant la càrrega de dades des de la API UOC.
	 */
	private void mostrarProgresBar() {
		// In the data phase the browser and Sortir are hidden, so the user cannot leave while data
		// is being written.
		webBrowserPanel.setVisible(false);
		btnSortir.setVisible(false);
		progressBar.setVisible(true);
	}

	/**
	 * Tanca la pantalla de sincronitzar dades amb la API UOC.
	 */
	private void sortirSincronitzacio() {
		// Drops the finished worker. The constructor always creates a new one for a later sync.
		sw = null;
		// Closes the frame that controladorCp holds as its login screen, then shows the desktop
		// frame.
		controladorCp.getPantallaLogin().getIfrPantallaLogin().dispose();
		controladorCp.getPantallaTaulell().getIfrPantallaTaulell().show();
	}

	/**
	 * Quan falla la connexió amb la base de dades, mostra el missatge d'error i esborra el token d'autorització obtingut.
	 */
	private void errorBBDDoTokenCaducat() {
		// mostra missatge d'error
		missatgeErrorBBDD();
		// An empty token is what makes the next PantallaSincronitzar open the browser login again.
		controladorCp.setOauthToken(""); // Reiniciar el token
	}

	private void missatgeErrorBBDD() {
		Object[] objOpcions3 = { "Acceptar" };
		JOptionPane.showOptionDialog(ifrPantallaLogin, "Error en la BBDD. Dades NO actualitzades!\n Intenta actualitzar un altre cop per obtenir un nou token!", "Sincronitzar",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, objOpcions3, objOpcions3[0]);
	}

	private void missatgeErrorMotorMozilla() {
		Object[] objOpcions3 = { "Acceptar" };
		JOptionPane.showOptionDialog(ifrPantallaLogin, "Error de navegador.\n Assegura't que tens registrada la llibreria Xulrunner!", "Error llibreria Xulrunner",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, objOpcions3, objOpcions3[0]);
	}

	// Crides a bbdd de la controladora

	/**
	 * Recupera els paràmetres de semestre, en espera.
	 * 
	 * @return Un array de texts. En la primera posició el nom del semestre, i a la segona l'any del semestre.
	 */
	private String[] sincronitzaSemestre() {
		String[] semestre;
		// Returns null when the semester record cannot be created. The caller then stops before
		// any API call.
		if ((semestre = controladorCp.altaSemestre()) == null) {
			// Si error accedint a la bbdd, acabar
			return null;
		}
		return semestre;
	}

	/**
	 * Recupera les dades de les dades de l'alumne en espera.
	 * 
	 * @param oauthToken
	 *            - Codi d'autorització de la llibreria per granatitzar l'accés a la API.
	 * @return Objecte de l'estudiant que ens demana la connexió.
	 */
	private User sincronitzaUsuari(String oauthToken) {
		User usuari;
		// Si error accedint o a la bbdd, acabar
		String StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_USER, oauthToken);
		usuari = (User) UOCjsonTools.JSONToDataModel(StringJSONResource, User.class);
		// Returns null when storing fails, and the caller treats that as an error. A null result
		// from the JSON conversion is passed to altaAlumne unchanged.
		if (!controladorCp.altaAlumne(usuari)) {
			return null;
		}
		return usuari;
	}

	/**
	 * Recupera la llista de tutors en espera.
	 * 
	 * @param oauthToken
	 *            - Codi d'autorització.
	 * @param userId
	 *            - Id de l'usuari que demana la connexió.
	 * @return Un objecte amb la llista de tutors que s'obtenen com a resultat de la connexió.
	 */
	private UserList sincronitzaTutorsUsuari(String oauthToken, String userId) {
		String StringJSONResource;
		UserList tutorsUsuari;
		// Si error accedint o a la bbdd, acabar
		StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_TUTORS, oauthToken);
		tutorsUsuari = (UserList) UOCjsonTools.JSONToDataModel(StringJSONResource, UserList.class);
		// Like the other sincronitza methods, returns null exactly when the controller's alta call
		// reports failure.
		if (!controladorCp.altaTutors(tutorsUsuari, userId)) {
			return null;
		}
		return tutorsUsuari;
	}

	/**
	 * Recupera la llista d'aules de cada usuari que es connecta.
	 * 
	 * @param oauthToken
	 *            - Codi d'autorització.
	 * @param idUser
	 *            - Id de l'usuari que demana la connexió.
	 * @param semestre
	 *            - Array de text amb el nom del semestre i l'any.
	 * @return Objecte amb la llista d'aules.
	 */
	private ClassRoomList sincronitzaLlistaAules(String oauthToken, String idUser, String[] semestre) {
		String StringJSONResource;
		ClassRoomList llistaAules;
		// Si error accedint o a la bbdd, acabar
		StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_CLASSROOMS, oauthToken);
		llistaAules = (ClassRoomList) UOCjsonTools.JSONToDataModel(StringJSONResource, ClassRoomList.class);
		// The semester array is passed so classrooms are stored under the current semester.
		if (!controladorCp.altaLlistaClasses(llistaAules, idUser, semestre)) {
			return null;
		}
		return llistaAules;
	}

	/**
	 * Dins d'un de les aules que tenim emmagatzemada la llista (table), recuperem els seus recursos/boards (files).
	 * 
	 * @param oauthToken
	 *            - Codi d'autorització.
	 * @param idRoom
	 *            - Nom de l'aula.
	 * @return Objecte amb la llista de recursos.
	 */
	private BoardList sincronitzaLlistaRecursos(String oauthToken, String idRoom) {
		String StringJSONResource;
		BoardList llistaRecursosAula;
		StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_CLASSROOMS + "/" + idRoom + "/" + UOCjsonTools.URI_BOARDS, oauthToken);
		llistaRecursosAula = (BoardList) UOCjsonTools.JSONToDataModel(StringJSONResource, BoardList.class);
		if (!controladorCp.altaLlistaRecursos(llistaRecursosAula, idRoom)) {
			return null;
		}
		return llistaRecursosAula;
	}

	/**
	 * Per a cada recurs/board recuperem els missatges.<br>
	 * Podem recuperar missatges no llegits o llegits.
	 * 
	 * @param oauthToken
	 *            - Codi d'autorització.
	 * @param idRoom
	 *            - Id de l'aula.
	 * @param idBoard
	 *            - Id del recurs.
	 * @param unread
	 *            - Tan sols demanem que ens retorni missatges no llegits o tots.
	 * @return Objecte amb la llista de missatges.
	 */
	private MessageList sincronitzaLlistaMissatges(String oauthToken, String idRoom, String idBoard, boolean unread) {
		String StringJSONResource;
		MessageList llistaMissatgesUnRecursUnaAula;
		// The unread flag only adds "/unread" to the address. Both lists are stored through the
		// same controller call.
		if (unread) {
			StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_CLASSROOMS + "/" + idRoom + "/" + UOCjsonTools.URI_BOARDS + "/" + idBoard + "/" + UOCjsonTools.URI_MISSATGES + "/" + UOCjsonTools.URI_MISSATGES_UNREAD,
					oauthToken);
		} else {
			StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_CLASSROOMS + "/" + idRoom + "/" + UOCjsonTools.URI_BOARDS + "/" + idBoard + "/" + UOCjsonTools.URI_MISSATGES, oauthToken);
		}

		llistaMissatgesUnRecursUnaAula = (MessageList) UOCjsonTools.JSONToDataModel(StringJSONResource, MessageList.class);
		if (!controladorCp.altaLlistaMissatgesUnRecursUnaAula(llistaMissatgesUnRecursUnaAula, idBoard)) {
			return null;
		}
		return llistaMissatgesUnRecursUnaAula;
	}

	/**
	 * Recuperar les dades de les carpetes des de la API.
	 * 
	 * @param oauthToken
	 *            - Codi d'autorització.
	 * @param idStudent
	 *            - Id de l'estudiant que es conecta.
	 * @return Un objecte amb la llista de carpetes i les dades de camps de dins.
	 */
	private FolderList sincronitzaCarpetesCorreu(String oauthToken, String idStudent) {
		String StringJSONResource;
		FolderList llistaCarpetesCorreu;
		StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_CARPETES_CORREU, oauthToken);
		llistaCarpetesCorreu = (FolderList) UOCjsonTools.JSONToDataModel(StringJSONResource, FolderList.class);
		if (!controladorCp.altaLlistaCarpetesCorreu(llistaCarpetesCorreu, idStudent)) {
			return null;
		}
		return llistaCarpetesCorreu;
	}

	/**
	 * Recuperar les dades de la carpeta inbox des de l'API.
	 * 
	 * @param oauthToken
	 *            - Codi d'autorització.
	 * @return Un objecte amb les dades de l'inbox.
	 */
	private Folder sincronitzaCarpetaCorreuInbox(String oauthToken) {
		String StringJSONResource;
		Folder dadesCarpetaInboxCorreu;
		// This is the only fetch with no controller storage step, so it can never return null
		// because of a database failure.
		StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_INBOX, oauthToken);
		dadesCarpetaInboxCorreu = (Folder) UOCjsonTools.JSONToDataModel(StringJSONResource, Folder.class);
		return dadesCarpetaInboxCorreu;
	}

	/**
	 * En el cas d'haver recuperat la llista de carpetes de l'estudiant, ampliem la informació recuperant els missatges de cada carpeta.
	 * 
	 * @param oauthToken
	 *            - Codi d'autorització.
	 * @param idCarpeta
	 *            - Id de la carpeta.
	 * @param unread
	 *            - Tan sols demanem que ens retorni missatges no llegits o tots.
	 * @return Objecte amb la llista de missatges per carpeta.
	 */
	private MessageList sincronitzaLlistaMissatgesUnaCarpeta(String oauthToken, String idCarpeta, boolean unread) {
		String StringJSONResource;
		MessageList llistaMissatgesCarpeta;
		// Same address pattern as for boards: "/unread" is added only when unread is true.
		if (unread) {
			StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_CARPETES_CORREU + "/" + idCarpeta + "/" + UOCjsonTools.URI_MISSATGES + "/" + UOCjsonTools.URI_MISSATGES_UNREAD, oauthToken);
		} else {
			StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_CARPETES_CORREU + "/" + idCarpeta + "/" + UOCjsonTools.URI_MISSATGES, oauthToken);
		}

		llistaMissatgesCarpeta = (MessageList) UOCjsonTools.JSONToDataModel(StringJSONResource, MessageList.class);
		if (!controladorCp.altaMissatgesCarpeta(llistaMissatgesCarpeta, idCarpeta)) {
			return null;
		}
		return llistaMissatgesCarpeta;
	}

	/**
	 * Recuperem els esdeveniments del calendari d'estudi.
	 * 
	 * @param oauthToken
	 *            - Codi d'autorització.
	 * @param userId
	 *            - Id de l'estudiant que es conecta.
	 * @return Un objecte amb la llista d'esdeveniments.
	 */
	private EventList sincronitzaLlistaEvents(String oauthToken, String userId) {
		String StringJSONResource;
		EventList llistaEventsCalendari;
		StringJSONResource = UOCjsonTools.getJSONStringResource(UOCjsonTools.URI_ROOT + UOCjsonTools.URI_CALENDARI_GENERAL, oauthToken);
		llistaEventsCalendari = (EventList) UOCjsonTools.JSONToDataModel(StringJSONResource, EventList.class);
		if (!controladorCp.altaEventsCalendari(llistaEventsCalendari, userId)) {
			return null;
		}
		return llistaEventsCalendari;
	}

	public JInternalFrame getIfrPantallaLogin() {
		return ifrPantallaLogin;
	}

	public void setIfrPantallaLogin(JInternalFrame ifrLog) {
		this.ifrPantallaLogin = ifrLog;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// SwingWorker fires progress changes on the event dispatch thread, so the bar can be
		// updated here directly.
		if ("progress" == evt.getPropertyName()) {
			int progress = (Integer) evt.getNewValue();

			// Progrés segons procés es guarda a la variable progress
			progressBar.setValue(progress);
			if (debug) {
				System.out.println(String.format("Completed %d%% of task.\n", sw.getProgress()));
			}
		}

	}

}
