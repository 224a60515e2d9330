package edu.garvenex.apifarrem.tfg.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import edu.garvenex.apifarrem.tfg.Constants;
import edu.garvenex.apifarrem.tfg.dataModel.Event;
import edu.garvenex.apifarrem.tfg.dataModel.EventList;
import edu.garvenex.apifarrem.tfg.dataModel.Message;
import edu.garvenex.apifarrem.tfg.dataModel.MessageList;

import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class UOCjsonTools 
{

	
	//Dominis
	public static final String URI_ROOT = Constants.SERVER + "webapps/uocapi/api/v1/";
	
	//URI
	public static final String URI_USER = "user";
	public static final String URI_TUTORS = "user/tutors";  //Amb minuscules
	public static final String URI_CLASSROOMS = "classrooms"; //Amb minuscules
	public static final String URI_SUBJECTS = "subjects"; //Amb minuscules
	public static final String URI_BOARDS = "boards"; //Amb minuscules
	public static final String URI_CARPETES_CORREU = "mail/folders"; //Amb minuscules
	public static final String URI_MISSATGES = "messages"; //Amb minuscules
	public static final String URI_MISSATGES_UNREAD = "unread"; //Amb minuscules
	public static final String URI_INBOX = "mail/folders/inbox"; //Amb minuscules
	public static final String URI_CALENDARI_GENERAL = "calendar/events"; //Amb minuscules
	
	/**
	 * Retorna la resposta amb format JSON per a la peticio.
	 * @param URI - peticio HTTP
	 * @param token - OAuth2 token
	 * @return JSONString - resposta del Servidor, o null si hi ha hagut un error
	 */
	public static String getJSONStringResource(String URI, String token)
	{
		
		String JSONString = null;
		// A new client is created per call and closed in finally, so no connection is reused
		// between requests.
		CloseableHttpClient httpClient = HttpClients.createDefault();
		
		try 
		{
			
			//Crear el HTTPGet
			HttpGet httpGet = new HttpGet(URI + "?access_token=" + token);
			httpGet.setHeader("content-type", "application/json");
			
			HttpResponse httpResponse = httpClient.execute(httpGet);
			
			
			
			//Comprovo que el token és correcte
			if(httpResponse.getStatusLine().getStatusCode() == 401)
			{
				missatgeErrorServidor("Falta la authorització o el token OAuth ha caducat! ");
				// Thrown only to reach the catch below, which turns every failure into a null
				// return; callers must check for null.
				throw new ClientProtocolException("Falta la authorització o el token OAuth ha caducat! "); 
			}
			
			if (httpResponse.getStatusLine().getStatusCode() != 200)
			{
				missatgeErrorServidor("HttpStatus code:" + httpResponse.getStatusLine());
			    throw new ClientProtocolException("HttpStatus code:" + httpResponse.getStatusLine().getStatusCode());
			} 
			else 
			{
				// Any status other than 200, including other 2xx codes, is treated as an error.
				JSONString = EntityUtils.toString(httpResponse.getEntity());
			}
								
		} catch (ClientProtocolException e) {
			
			e.printStackTrace();
			JSONString = null; 
			
		} catch (Exception e) {
			
			e.printStackTrace();
			JSONString = null; 
			
		}finally {
			
			try {
				httpClient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}// final de la estructura try
		
		//Amb el client HTTP ja tancat, retorno el JSON de la resource
		return JSONString;
	} // fin metodo getJSONStringResource()
	
	/**
	 * Converteix el JSON a DataModels
	 * @param jsonString - El String de JSON
	 * @param classe - La classe que ha de ser "filla" de DataModels
	 * @return Object dataModel - el dataModel que hem de retornar.
	 */
	public static <T> Object JSONToDataModel(String jsonString, Class<T> classe)
	{
		
		Gson gson = null;
		
		// The date pattern depends on the target class; a new class with dates in another format
		// needs its own branch here.
		if(classe == Event.class || classe == EventList.class)
		{
			//Format de la data dels esdeveniments del calendari
			gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		} else
			if (classe == MessageList.class || classe == Message.class) 
			{
				//Format de la data dels missatges
				gson = new GsonBuilder().setDateFormat("EEE MMM dd HH:mm:ss z yyyy").create();
			} else //Per a la resta de classes creo el de sempre
				gson = new GsonBuilder().create();
		
		T dataModel = gson.fromJson(jsonString, classe);
		
		return dataModel;
	} // final del metodo JSONToDataModel
	
	/**
	 * Mostrem un missatge d'error si no s'ha pogut connectar amb el Servidor.
	 * @param missatge - el text que es mostra
	 */
	private static void missatgeErrorServidor(String missatge)
	{
		// The dialog blocks the calling thread until the user presses the single "Acceptar"
		// button.
		JFrame jf = new JFrame();
		Object[] objOpcions3 = {"Acceptar"};
		JOptionPane.showOptionDialog(jf, missatge, "Sincronitzar", 
										   			JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, objOpcions3, objOpcions3[0]);
		jf = null;
	} // final del metode missatgeErrorServidor
		
}
