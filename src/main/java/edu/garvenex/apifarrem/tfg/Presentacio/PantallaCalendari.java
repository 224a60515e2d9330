/*
 * Shows the logged-in user's events in a frame with two views: a date panel marking each event's
 * start and end days, and a list with one text row per event. controladorCp.getEvents returns a
 * flat array of triples (start date, end date, text). crearComponents turns this into marked dates
 * and list rows, then crearGestorsDisseny lays them out and registers the frame. The inner
 * Controlador closes the screen on the exit button. For any other action it puts back the dates
 * stored in diesSeleccionats, so the user cannot change the marks.
 */
package edu.garvenex.apifarrem.tfg.Presentacio;

import edu.garvenex.apifarrem.tfg.Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DatePanel;

public class PantallaCalendari {

	/**
	 * @uml.property name="controladorCp"
	 * @uml.associationEnd
	 */
	private ControladorCP controladorCp;
	/**
	 * @uml.property name="ifrPantallaCalendari"
	 * @uml.associationEnd
	 */
	private JInternalFrame ifrPantallaCalendari;
	/**
	 * @uml.property name="controlador"
	 * @uml.associationEnd
	 */
	private Controlador controlador;
	/**
	 * @uml.property name="calendari"
	 * @uml.associationEnd
	 */
	private DatePanel calendari;
	/**
	 * @uml.property name="jListCalendari"
	 * @uml.associationEnd
	 */
	private JList<Object> jListCalendari;
	/**
	 * @uml.property name="jScrollPaneCalendari"
	 * @uml.associationEnd
	 */
	private JScrollPane jScrollPaneCalendari;
	/**
	 * @uml.property name="btnSortir"
	 * @uml.associationEnd
	 */
	private JButton btnSortir;
	/**
	 * Holds the start and end date of each event, in order. It stays null when there are no
	 * events.
	 */
	private Object[] diesSeleccionats;



	/**
	 * controlador is created before inicialitzacions because crearComponents adds it as a listener
	 * to the date panel and the button.
	 */
	public PantallaCalendari(ControladorCP controladorCP) {
		super();
		controladorCp = controladorCP;
		controlador = new Controlador();
		inicialitzacions();
	}

	protected void inicialitzacions() {
		carregaPantalla();
	}


	protected void carregaPantalla() {
		crearComponents();
		crearGestorsDisseny();
	}


	protected void crearComponents() {

		// The id of the last connected user is used as the student id when fetching events.
		Object[] llistaEvents = omplirLlistaAmbEvents(controladorCp.getLastConnect().getUser_id());
		
		// This is declared final so the anonymous list model below can capture it.
		final Object[] llistaEventsEnFiles = enFiles(llistaEvents);
		
		calendari = 
			CalendarFactory.createDatePanel();
		
		calendari.setLocale(new Locale("ES"));
		calendari.addActionListener(controlador);
		
		// An empty array, or the [""] placeholder from omplirLlistaAmbEvents, leaves no dates
		// marked and diesSeleccionats null.
		if (llistaEvents.length > 0 && !llistaEvents[0].equals("")) {
			int index2 = 0;
			// There are two dates per complete triple. For 6 elements that is 2 events and 4
			// dates. The loop bound of length − 3 skips an incomplete trailing triple: for 7
			// elements, index takes the values 0 and 3 only.
			Object[] o = new Object[(llistaEvents.length / 3) * 2];
			Calendar cal = Calendar.getInstance();

			for (int index = 0; index <= llistaEvents.length - 3 ; index += 3) {
				// Each entry is cast to java.sql.Date, and cal.getTime() then yields a plain
				// java.util.Date for the same instant.
				cal.setTime((Date)llistaEvents[index]);
				o[index2] = cal.getTime();
				cal.setTime((Date)llistaEvents[index + 1]);
				index2++;
				o[index2] = cal.getTime();
				index2++;
			}
			// A copy is kept so the controller can restore the marks after the user changes them.
			diesSeleccionats = o.clone();
		    calendari.setValues(o);
		}
		
		jListCalendari = new JList<Object>();
		jListCalendari.setModel( new AbstractListModel<Object>() {
			
			private static final long serialVersionUID = 1L;
			public Object[] events = llistaEventsEnFiles;
			public int getSize() { return events.length; }
			public Object getElementAt(int i) { return events[i]; }
		} );

		
		jScrollPaneCalendari = new JScrollPane();
		jScrollPaneCalendari.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPaneCalendari.setViewportView(jListCalendari);
		
		btnSortir = new JButton("Torna al menú");
		btnSortir.addActionListener(controlador);
		btnSortir.setActionCommand("sortir");			
	
	}
	
	/**
	 * Mètode que passa la llista d'events ={data1, data2, event1, data3, data4, event2, ...} en 
	 * una llista d'events en files ={Event[dataentrada - datasortida] - TextEvent}.
	 * @param llistaEvents
	 * @return
	 */
	private Object[] enFiles(Object[] llistaEvents) {
		// Requires the input length to be a multiple of 3. Otherwise the last step reads past the
		// end and throws ArrayIndexOutOfBoundsException. Each triple becomes one row with both
		// dates formatted as dd/MM/yyyy, followed by the event text.
		Object[] llistaEvents2;
		int index2 = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		if (llistaEvents.length > 0 && !llistaEvents[0].equals("")) {
			llistaEvents2 = new Object[(llistaEvents.length / 3)];
			
			for (int index = 0; index < llistaEvents.length ; index += 3) {
				llistaEvents2[index2] = new StringBuilder("Event: [Data d'inici: ").append(sdf.format(llistaEvents[index])).append(" - Data final:")
				.append(sdf.format(llistaEvents[index + 1])).append("] - ").append(llistaEvents[index + 2]).toString();
								
				index2++;
			}
		} else {
			// With no events, the input array is copied as it is, so the list shows the single
			// empty placeholder row.
			llistaEvents2 = llistaEvents.clone();
		}
		return llistaEvents2;
	}
	
	private Object[ ] omplirLlistaAmbEvents(String idStudent) {
		Object[] events = controladorCp.getEvents(idStudent);
		// A null result becomes a one-element [""] array, which the callers above test for to
		// detect "no events".
		if (events == null) {
			events = new Object[1];
			events[0] = new String ("");
		}
		return events;

	}




	protected void crearGestorsDisseny() {
		JDesktopPane dtpCalendari = new JDesktopPane();
		ifrPantallaCalendari = new JInternalFrame("Calendari");
		ifrPantallaCalendari.setFrameIcon(new ImageIcon(getClass().getResource(Constants.ICONA_FINESTRA)));
		ifrPantallaCalendari.setLayout(new BorderLayout());
		ifrPantallaCalendari.setAutoscrolls(false);
		ifrPantallaCalendari.setClosable(false);
		ifrPantallaCalendari.setIconifiable(false);
		ifrPantallaCalendari.setMaximizable(false);
		ifrPantallaCalendari.setSize(700, 400);
		ifrPantallaCalendari.setResizable(false);
	
		dtpCalendari.add(ifrPantallaCalendari);

		//Ubiquem els botons
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		// This replaces the BorderLayout set earlier, so only the GridBag constraints decide
		// placement.
		ifrPantallaCalendari.setLayout(gbl);
		
		
		//calendari
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor =  GridBagConstraints.CENTER; 
		gbc.insets = new Insets(20, 20, 10, 20);
		gbc.weightx = 0.3;
		gbc.weighty = 0.3;
		gbl.setConstraints(calendari, gbc);
		ifrPantallaCalendari.add(calendari);
		
		//jScrollPaneCalendari
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 20, 20, 20);
		gbc.anchor = GridBagConstraints.CENTER; 
		// With weights of 0.3 for the calendar and 0.7 for the list, the list receives most of the
		// extra space.
		gbc.weightx = 0.7;
		gbc.weighty = 0.7;
		gbl.setConstraints(jScrollPaneCalendari, gbc);
		ifrPantallaCalendari.add(jScrollPaneCalendari);
		
		//btnSortir
		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE; 
		gbc.anchor = GridBagConstraints.EAST;
		// The right inset of 50 keeps the right-anchored button away from the frame edge.
		gbc.insets = new Insets(0, 0, 15, 50);
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbl.setConstraints(btnSortir, gbc);
		ifrPantallaCalendari.add(btnSortir);		
		
	
		
		ifrPantallaCalendari.setVisible(true);

		controladorCp.afegirPantallaATaulell(ifrPantallaCalendari);




	} 



	class Controlador implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Any source that is not a JButton is treated as the date panel, the only other
			// component this listener is added to.
			Object o = e.getSource();
			if (o instanceof JButton) {
				JButton boto = (JButton) o;
				if (boto.getActionCommand().equals("sortir")) {
					ifrPantallaCalendari.dispose();
					controladorCp.getPantallaTaulell().getIfrPantallaTaulell().show();
				}
			} else {
				// Restaura els dies marcats si l'usuari els canvia al calendari
				calendari.setValues(diesSeleccionats);
			}
		}
	}



}
