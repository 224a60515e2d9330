package edu.garvenex.apifarrem.tfg.dataModel;

import java.util.Date;

/**
 * Data of the last connection to the portal. PantallaTaulell treats a null LastConnect from
 * getLastConnect as no stored data, so the navigation buttons depend on whether one exists.
 */
public class LastConnect 
{
	private String user_id;
	private String semesterYear_id;
	private String semesterName_id;
	/**
	 * Date is mutable and is stored and returned as the same reference, so changes made by a
	 * caller are visible here.
	 */
	private Date data;
	
	/**
	 * Retorna la data de la última connexió efectuada al portal de la UOC.
	 * @return data última connexió
	 */
	public Date getData() {
		return data;
	}
	/**
	 * Estableix la data de la última connexió efectuada al portal de la UOC.
	 * @param data
	 */
	public void setData(Date data) {
		this.data = data;
	}
	/**
	 * Retorna el nom del semestre de l'última connexió efectuada al portal de la UOC.
	 * @return nom del semestre de l'última connexió efectuada al portal de la UOC.
	 */
	public String getSemesterName_id() {
		return semesterName_id;
	}
	/**
	 * Estableix el nom del semestre de l'última connexió efectuada al portal de la UOC.
	 * @param semesterName_id
	 */
	public void setSemesterName_id(String semesterName_id) {
		this.semesterName_id = semesterName_id;
	}
	/**
	 * Retorna l'any del semestre de l'última connexió efectuada al portal de la UOC.
	 * @return any del semestre de l'última connexió efectuada al portal de la UOC.
	 */
	public String getSemesterYear_id() {
		return semesterYear_id;
	}
	/**
	 * Estableix l'any del semestre de l'última connexió efectuada al portal de la UOC.
	 * @param semesterYear_id
	 */
	public void setSemesterYear_id(String semesterYear_id) {
		this.semesterYear_id = semesterYear_id;
	}
	/**
	 * Retorna l'usuari de l'última connexió efectuada al portal de la UOC.
	 * @return usuari de l'última connexió efectuada al portal de la UOC.
	 */
	public String getUser_id() {
		return user_id;
	}
	/**
	 * Estableix el nom de l'usuari de l'última connexió efectuada al portal de la UOC.
	 * @param user_id
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	/**
	 * All fields may be null; string concatenation prints them as "null" rather than failing.
	 */
	@Override
	public String toString() {
		return "LastConnect [data=" + data + ", semesterName_id="
				+ semesterName_id + ", semesterYear_id=" + semesterYear_id
				+ ", user_id=" + user_id + "]";
	}
}
