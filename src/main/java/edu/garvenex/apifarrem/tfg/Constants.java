package edu.garvenex.apifarrem.tfg;

/**
 * Constants del programa. L'adreça del campus, el client OAuth2 i la base de dades són
 * paràmetres: es llegeixen de les propietats del sistema (-Dcampus.servidor=...) i, si no hi són,
 * prenen el valor per defecte.
 */
public class Constants {

	// Campus virtual (API OAuth2)
	public static final String SERVER = System.getProperty("campus.servidor", "http://localhost:8090/");
	/**
	 * Both paths have no leading slash, while the default SERVER ends with one.
	 */
	public static final String AUTHORIZE_URI = "webapps/uocapi/oauth/authorize";
	public static final String ACCESS_TOKEN_URI = "webapps/uocapi/oauth/token";
	/**
	 * Read once when the class is initialised; a property set later in the run has no effect.
	 */
	public static final String CLIENT = System.getProperty("campus.client", "");
	public static final String SECRET = System.getProperty("campus.secret", "");
	// Pàgina de retorn, servida pel servidor web local de DJ Native Swing
	public static final String REDIRECT_URI = "retorn.html";

	// Base de dades
	public static final String servidor = System.getProperty("bd.servidor", "localhost");
	public static final String port = System.getProperty("bd.port", "3306");
	/**
	 * The database name is fixed; only host, port, user and password come from properties.
	 */
	public static final String bd = "CampusDB";
	public static final String usuari = System.getProperty("bd.usuari", "campus");
	public static final String contrasenya = System.getProperty("bd.contrasenya", "campus");

	// Icones
	public static final String ICONA_FINESTRA = "/icones/finestra.png";
	public static final String ICONA_SINCRO = "/icones/sincro.png";
	public static final String ICONA_REINICIAR = "/icones/reiniciar.png";
	public static final String ICONA_CORREU = "/icones/correu.png";
	public static final String ICONA_AULES = "/icones/aules.png";
	public static final String ICONA_SORTIR = "/icones/sortir.png";
	public static final String ICONA_CALENDARI = "/icones/calendari.png";
}
