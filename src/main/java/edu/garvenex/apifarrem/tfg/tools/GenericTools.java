package edu.garvenex.apifarrem.tfg.tools;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GenericTools 
{
	

	
	/**
	 * Calcula a quin semestre estem i l'any actual.
	 * @return - Un vector de 2 posicions amb el semestre a la primera i l'any a la segona.
	 */
	public static String[] calculaSemestre()
	{
		
		// Returns a fresh two-element array: index 0 is the semester name, index 1 the four-digit
		// year as text.
		String[] dades = new String[2];
		String semestre;
		String any;
		
		Calendar cal = Calendar.getInstance(new Locale("ES"));
		cal.setTime(new Date());
		
		//Calendar compta els mesos des de 0
		int mes = cal.get(Calendar.MONTH) + 1;
						
		// September to March counts as "Tardor", April to August as "Primavera"; the year is the
		// calendar year, so January of 2025 gives autumn with "2025".
		if((mes >= 9 && mes <= 12) 
				|| (mes >= 1 && mes <= 3))
		{
			semestre = "Tardor";
		} else 
		semestre = "Primavera";
		
		any = Integer.toString(cal.get(Calendar.YEAR));
		
		dades[0] = semestre;
		dades[1] = any;
		
				
		return dades;
	}

}
