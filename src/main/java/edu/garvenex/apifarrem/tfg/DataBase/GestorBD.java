package edu.garvenex.apifarrem.tfg.DataBase;

import edu.garvenex.apifarrem.tfg.Constants;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Gestiona la connexió JDBC amb la base de dades MariaDB. La connexió s'obre quan es demana i es
 * manté fins a tancarConnexio; la propera petició n'obre una de nova.
 */
public class GestorBD {

	/**
	 * Built once in the constructor. The user and password are not part of it and are read from
	 * Constants on each new connection.
	 */
	private String url;
	private Connection connexio;

	/**
	 * Carrega el controlador JDBC i prepara l'adreça de la base de dades.
	 * @param servidor - màquina del servidor
	 * @param port - port del servidor
	 * @param bd - nom de la base de dades
	 */
	@SuppressWarnings("deprecation")
	public GestorBD(String servidor, String port, String bd) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// Loading this class registers the MariaDB driver with DriverManager. Without the driver
		// jar this throws ClassNotFoundException.
		Class.forName("org.mariadb.jdbc.Driver").newInstance();
		url = "jdbc:mariadb://" + servidor + ":" + port + "/" + bd;
	}

	/**
	 * Retorna la connexió oberta, o n'obre una de nova si no n'hi ha cap.
	 * @return connexió amb la base de dades
	 */
	public Connection getConnection() throws SQLException {
		// The first call opens the connection and later calls reuse it until tancarConnexio clears
		// it.
		if (connexio == null) {
			connexio = DriverManager.getConnection(url, Constants.usuari, Constants.contrasenya);
		}
		return connexio;
	}

	/**
	 * Executa una consulta SQL.
	 * @param sentencia - consulta SQL
	 * @return resultat de la consulta, o null si hi ha hagut un error
	 */
	public ResultSet executarConsultaSQL(String sentencia) {
		try {
			// Errors give null instead of an exception, so callers must check for null before
			// reading.
			return getConnection().createStatement().executeQuery(sentencia);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Tanca la connexió amb la base de dades, si n'hi ha una d'oberta.
	 */
	public void tancarConnexio() {
		try {
			if (connexio != null) {
				connexio.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Cleared even when close fails, so the next getConnection always opens a new connection.
		connexio = null;
	}
}
