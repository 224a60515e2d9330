/*
 * Sits between the Swing screens and the database layer. The constructor loads the last stored
 * connection, then builds and shows PantallaTaulell, passing itself so screens can call back. The
 * carrega methods open screens, which are added to the main window through afegirPantallaATaulell,
 * and some are kept in fields so they can be hidden later. Queries and inserts go to one shared
 * ControladorBD, with null API lists turned away before any insert, and lastConnect scopes the
 * classroom and mail-folder queries.
 */
package edu.garvenex.apifarrem.tfg.Presentacio;

import edu.garvenex.apifarrem.tfg.DataBase.ControladorBD;
import edu.garvenex.apifarrem.tfg.dataModel.BoardList;
import edu.garvenex.apifarrem.tfg.dataModel.ClassRoomList;
import edu.garvenex.apifarrem.tfg.dataModel.EventList;
import edu.garvenex.apifarrem.tfg.dataModel.FolderList;
import edu.garvenex.apifarrem.tfg.dataModel.LastConnect;
import edu.garvenex.apifarrem.tfg.dataModel.Message;
import edu.garvenex.apifarrem.tfg.dataModel.MessageList;
import edu.garvenex.apifarrem.tfg.dataModel.User;
import edu.garvenex.apifarrem.tfg.dataModel.UserList;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JInternalFrame;

/**
 * Controlador principal: crea la pantalla Taulell, hi carrega les altres pantalles i passa les
 * peticions de dades al ControladorBD.
 */
public class ControladorCP {

	/**
	 * Single database controller, created in the constructor; every query and insert below goes
	 * through it.
	 */
	private ControladorBD controladorBD;
	/**
	 * Last stored connection, or null when the database holds none; it is reloaded after each wipe
	 * so it matches the stored data.
	 */
	private LastConnect lastConnect;
	/**
	 * Starts empty rather than null, so getOauthToken returns a non-null value until a caller sets
	 * null.
	 */
	private String oauthToken = "";
	//Pantalles
	private PantallaTaulell pantallaTaulell;
	/**
	 * Each screen field stays null until its carrega method runs; the ocultar methods and the
	 * getters rely on that call having happened.
	 */
	private PantallaSincronitzar pantallaLogin;
	private PantallaAules pantallaAules;
	private PantallaCorreu pantallaCorreu;
	private PantallaMissatgesRecurs pantallaMissatgesRecurs;
	private PantallaMissatgeCorreu pantallaMissatge;

	/**
	 * Carrega la última connexió de la BBDD i mostra la pantalla principal.
	 */
	public ControladorCP() {
		controladorBD = new ControladorBD();
		// Loaded before the main screen is built, so the screen gets a controller whose
		// getLastConnect already reflects the stored data.
		lastConnect = controladorBD.getLastConnect();
		pantallaTaulell = new PantallaTaulell(this);
		pantallaTaulell.setVisible(true);
	}

	/**
	 * Posa una pantalla al centre de la finestra principal.
	 * @param ifrPantalla - InternalFrame de la pantalla
	 */
	public void afegirPantallaATaulell(JInternalFrame ifrPantalla) {
		pantallaTaulell.getContentPane().add(ifrPantalla, BorderLayout.CENTER);
		// Recomputes the layout after adding to a container that may already be visible; without
		// it the new frame may not be sized or shown.
		pantallaTaulell.validate();
	}

	// Càrrega de pantalles

	public void carregaPantallaLogin() {
		pantallaLogin = new PantallaSincronitzar(this);
	}

	public void carregaPantallaCorreu() {
		pantallaCorreu = new PantallaCorreu(this);
	}

	public void carregaPantallaAules() {
		pantallaAules = new PantallaAules(this);
	}

	public void carregaPantallaCalendari() {
		// No reference is kept, so this controller cannot hide or reach the calendar screen later;
		// the same holds for carregaPantallaMissatgeRecurs.
		new PantallaCalendari(this);
	}

	public void carregaPantallaMissatgesRecurs(String idRecurs) {
		pantallaMissatgesRecurs = new PantallaMissatgesRecurs(this, idRecurs);
	}

	public void carregaPantallaMissatgeRecurs(String idMissatge) {
		new PantallaMissatgeRecurs(this, idMissatge);
	}

	public void carregaPantallaMissatgeCorreu(String idMissatge) {
		pantallaMissatge = new PantallaMissatgeCorreu(this, idMissatge);
	}

	public void ocultarPantallaAules() {
		// Requires carregaPantallaAules to have run first; otherwise the field is null and this
		// throws NullPointerException.
		pantallaAules.getIfrPantallaAules().hide();
	}

	public void ocultarPantallaCorreu() {
		pantallaCorreu.getIfrPantallaCorreu().hide();
	}

	public void ocultarPantallaMissatgesRecurs() {
		pantallaMissatgesRecurs.getIfrPantallaMissatgesRecurs().hide();
	}

	// Consultes a la BBDD

	public Object[] getAules() {
		return controladorBD.getAules(lastConnect);
	}

	public Object[] getRecursos(String idAula) {
		return controladorBD.getRecursos(idAula);
	}

	public Object[] getMissatgesUnRecurs(String idRecurs) {
		return controladorBD.getMissatgesUnRecurs(idRecurs);
	}

	public Message getMissatge(String idMissatge) {
		return controladorBD.getMissatge(idMissatge);
	}

	public Object[] getCarpetesCorreu() {
		// Dereferences lastConnect, so it needs a stored last connection; with an empty database
		// this throws NullPointerException.
		return controladorBD.getCarpetesCorreu(lastConnect.getUser_id());
	}

	public Object[] getMissatgesUnaCarpetaCorreu(String idCarpeta) {
		return controladorBD.getMissatgesUnaCarpeta(idCarpeta);
	}

	public Object[] getEvents(String idStudent) {
		return controladorBD.getEvents(idStudent);
	}

	/**
	 * Esborra totes les dades; sense dades, la pantalla principal torna a l'estat inicial.
	 * @return true si s'han esborrat
	 */
	public boolean esborrarBBDD() {
		boolean esCorrecte = controladorBD.esborrarBBDD();
		// Reads the last connection back instead of setting null, so after a failed or partial
		// wipe the field and the buttons still match what the database holds; after a full wipe it
		// is null and the buttons are disabled.
		lastConnect = controladorBD.getLastConnect();
		pantallaTaulell.habilitaBotons(lastConnect != null);
		return esCorrecte;
	}

	// Altes a la BBDD. Una llista nul·la és una resposta errònia de la API i es retorna false.

	public String[] altaSemestre() {
		// Unlike the list inserts below, this and altaLastConnect pass through without a null
		// check.
		return controladorBD.altaSemestre();
	}

	public boolean altaAlumne(User unAlumne) {
		// Short-circuit: a null argument returns false without calling ControladorBD, so the
		// database is not touched.
		return unAlumne != null && controladorBD.altaAlumne(unAlumne);
	}

	public boolean altaLastConnect(String[] semestre, String usuariId, Date data) {
		return controladorBD.altaLastConnect(semestre, usuariId, data);
	}

	public boolean altaTutors(UserList tutors, String idStudent) {
		return tutors != null && controladorBD.altaTutors(tutors, idStudent);
	}

	public boolean altaLlistaClasses(ClassRoomList llistaAules, String idUser, String[] semestre) {
		return llistaAules != null && controladorBD.altaLlistaClasses(llistaAules, idUser, semestre);
	}

	public boolean altaLlistaRecursos(BoardList llistaRecursosAula, String idRoom) {
		return llistaRecursosAula != null && controladorBD.altaLlistaRecursos(llistaRecursosAula, idRoom);
	}

	public boolean altaLlistaMissatgesUnRecursUnaAula(MessageList llistaMissatges, String idBoard) {
		return llistaMissatges != null && controladorBD.altaLlistaMissatgesUnRecursUnaAula(llistaMissatges, idBoard);
	}

	public boolean altaLlistaCarpetesCorreu(FolderList llistaCarpetesCorreu, String idUsuari) {
		return llistaCarpetesCorreu != null && controladorBD.altaLlistaCarpetesCorreu(llistaCarpetesCorreu, idUsuari);
	}

	public boolean altaMissatgesCarpeta(MessageList llistaMissatgesCarpeta, String idCarpeta) {
		return llistaMissatgesCarpeta != null && controladorBD.altaLlistaMissatgesCarpeta(llistaMissatgesCarpeta, idCarpeta);
	}

	public boolean altaEventsCalendari(EventList llistaEvents, String idAlumne) {
		return llistaEvents != null && controladorBD.altaEventsCalendari(llistaEvents, idAlumne);
	}

	// Getters i setters

	public LastConnect getLastConnect() {
		return lastConnect;
	}

	public void setLastConnect(LastConnect lastConnect) {
		this.lastConnect = lastConnect;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public PantallaTaulell getPantallaTaulell() {
		return pantallaTaulell;
	}

	public PantallaSincronitzar getPantallaLogin() {
		return pantallaLogin;
	}

	public PantallaAules getPantallaAules() {
		return pantallaAules;
	}

	public PantallaCorreu getPantallaCorreu() {
		return pantallaCorreu;
	}

	public PantallaMissatgesRecurs getPantallaMissatgesRecurs() {
		return pantallaMissatgesRecurs;
	}

	public PantallaMissatgeCorreu getPantallaMissatge() {
		return pantallaMissatge;
	}
}
