/*
 * Lists the messages of one resource and lets the user pick one to open. The constructor takes a
 * string of the form id-name; the whole string becomes the label text, and the part before the
 * first "-" is used as the id. gestionaDadesMissatges asks ControladorCP for an array whose first
 * two entries are the total and unread counts and whose remaining entries fill the list. Clicking
 * an entry stores the id before its "-". Acceptar then hides this screen and asks ControladorCP to
 * open the message screen, while the other button disposes the frame and returns to the classroom
 * screen.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class PantallaMissatgesRecurs {

	private ControladorCP controladorCp;
	private JInternalFrame ifrPantallaMissatgesRecurs;
	private JList<Object> jList1;
	private JScrollPane jScrollPane1;
	private JButton btnCancelar;	
	private JButton btnAcceptar;
	private Controlador controlador;
	private JCheckBox chkHistoric;
	private JLabel numMiss;
	private JLabel lblNomRecursTriat;
	/**
	 * The part of the constructor argument before the first "-"; for example "12-Aula 3" gives
	 * "12".
	 */
	private String idRecursSeleccionat;
	private String recursSeleccionat;
	private String numMissatgesNoLlegits;
	private String numMissatgesTotal;
	/**
	 * An empty string means no message has been picked yet; Acceptar shows a warning instead of
	 * opening a message while it stays empty.
	 */
	private String idMissatgeSeleccionat = "";
	/**
	 * The list entries, each expected to start with a message id followed by "-".
	 */
	private Object[] missatges;
	
	public PantallaMissatgesRecurs(ControladorCP controladorCP, String idRecurs) {
		controladorCp = controladorCP;
		controlador = new Controlador();
		recursSeleccionat = idRecurs;
		// The argument must contain a "-": indexOf would return -1 and substring(0, -1) would
		// throw.
		idRecursSeleccionat = idRecurs.substring(0, idRecurs.indexOf("-"));

		inicialitzacions();
	}
	
	protected void inicialitzacions() {
		carregaPantalla();
	}

	protected void carregaPantalla() {

		// crearComponents must run first, because crearGestorsDisseny places the components it
		// creates.
		crearComponents();
		crearGestorsDisseny();		
		
	}
	
	protected void crearGestorsDisseny() { 
		JDesktopPane dtpMissatgesRecurs;
		
		dtpMissatgesRecurs = new JDesktopPane();
		ifrPantallaMissatgesRecurs= new JInternalFrame("Accés al recurs de comunicació");
		ifrPantallaMissatgesRecurs.setFrameIcon( new ImageIcon(this.getClass().getResource(Constants.ICONA_FINESTRA)));
		ifrPantallaMissatgesRecurs.setLayout(new BorderLayout());
		ifrPantallaMissatgesRecurs.setAutoscrolls(false);
		ifrPantallaMissatgesRecurs.setClosable(false);
		ifrPantallaMissatgesRecurs.setIconifiable(false);
		ifrPantallaMissatgesRecurs.setMaximizable(false);
		ifrPantallaMissatgesRecurs.setSize(700, 400);
		ifrPantallaMissatgesRecurs.setResizable(false);
		dtpMissatgesRecurs.add(ifrPantallaMissatgesRecurs);
		
		/* Gestor de disseny */
	    GridBagLayout gbl= new GridBagLayout();
	    GridBagConstraints gbc=new GridBagConstraints();
	    ifrPantallaMissatgesRecurs.setLayout(gbl);
	    
	    /* Recurs */        
		gbc.gridy=0; //(0,0)
		gbc.gridx=0;
		gbc.gridwidth=1; //ocupa 1 columnes
		gbc.gridheight=1; 
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.WEST;
		gbc.insets=new Insets(5,5,5,5);
		gbc.weightx=1.0;
		gbc.weighty=0.0;
		gbl.setConstraints(lblNomRecursTriat, gbc);
		ifrPantallaMissatgesRecurs.add(lblNomRecursTriat);		
		
		/* Número de missatge */        
			gbc.gridy=0; //(0,1)
			gbc.gridx=1;
			gbc.gridwidth=1; //ocupa 1 columnes
			gbc.gridheight=1; 
			gbc.fill=GridBagConstraints.HORIZONTAL;
			gbc.anchor=GridBagConstraints.EAST;
			gbc.weightx=.0;
			gbc.weighty=.0;
			gbl.setConstraints(numMiss, gbc);
			ifrPantallaMissatgesRecurs.add(numMiss);
			
			/* checkBox historic */        
			gbc.gridy=0; //(0,2)
			gbc.gridx=2;
			gbc.gridwidth=2; //ocupa 2 columnes
			gbc.gridheight=1; 
			gbc.fill=GridBagConstraints.NONE;
			gbc.anchor=GridBagConstraints.CENTER;
			gbc.insets=new Insets(5,5,5,5);
			gbc.weightx=.0;
			gbc.weighty=.0;
			gbl.setConstraints(chkHistoric, gbc);
			ifrPantallaMissatgesRecurs.add(chkHistoric);
			
			/* ScrollPane jScrollPane1 */        
			gbc.gridy=1; //(1,0)
			gbc.gridx=0;
			gbc.weightx=1.0;
			gbc.weighty=1.0;
			gbc.fill=GridBagConstraints.BOTH;
			// REMAINDER makes the list span every column through the last one, column 3, used by
			// the checkbox's two-column span.
			gbc.gridwidth=GridBagConstraints.REMAINDER;
			gbl.setConstraints(jScrollPane1, gbc);
			ifrPantallaMissatgesRecurs.add(jScrollPane1);
		
		/* JButton btnCancelar */        
		gbc.gridy=2; //(2,1)
		gbc.gridx=1;
		gbc.gridwidth=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.anchor=GridBagConstraints.EAST;
		gbc.weightx=.0;
		gbc.weighty=.0;
		gbl.setConstraints(btnCancelar, gbc);
		ifrPantallaMissatgesRecurs.add(btnCancelar);
		
		/* JButton btnAcceptar */        
		gbc.gridy=2; //(2,2)
		gbc.gridx=2;
		gbc.gridwidth=1;
		gbc.fill=GridBagConstraints.NONE;
		gbc.anchor=GridBagConstraints.EAST;	
		gbc.weightx=.0;
		gbc.weighty=.0;
		gbl.setConstraints(btnAcceptar, gbc);
		ifrPantallaMissatgesRecurs.add(btnAcceptar);

		ifrPantallaMissatgesRecurs.setVisible(true);
		controladorCp.afegirPantallaATaulell(ifrPantallaMissatgesRecurs);
	}
	
	protected void crearComponents() {
		lblNomRecursTriat = new JLabel(recursSeleccionat);
		lblNomRecursTriat.setBorder(BorderFactory.createLineBorder(Color.black));
		lblNomRecursTriat.setForeground(Color.blue);
		
		// This must run before the counter label and the list model are built, because both read
		// the fields it sets.
		gestionaDadesMissatges(idRecursSeleccionat);
		
		// Shows unread over total; for example 3 unread of 10 gives "3/10".
		numMiss = new JLabel (numMissatgesNoLlegits+"/"+numMissatgesTotal);
		
		chkHistoric = new JCheckBox("Històric");	
		
		jList1 = new JList<Object>();
		jList1.addMouseListener(controlador);
		jList1.setModel(new AbstractListModel<Object>() {
			private static final long serialVersionUID = 1L;
			// The model captures the array held in missatges when it is created; if the field is
			// reassigned later, the list does not change.
			Object[] strings = missatges;

			public int getSize() {
				return strings.length;
			}

			public Object getElementAt(int i) {
				return strings[i];
			}
		});
		
		jScrollPane1 = new JScrollPane();
		jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPane1.setViewportView(jList1);

		btnAcceptar= new JButton("Acceptar");
		btnAcceptar.addActionListener(controlador);
		btnAcceptar.setActionCommand("acceptar");
		
		btnCancelar= new JButton("Triar una altra aula");
		btnCancelar.addActionListener(controlador);
		btnCancelar.setActionCommand("cancelar");
	}
	
	class Controlador extends MouseAdapter implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();
			if (o instanceof JButton) {
				JButton boto = (JButton) o;
				if (boto.getActionCommand().equals("cancelar")) {
				    // Disposes the frame held by ControladorCP's list screen before loading the
				    // classroom screen.
				    controladorCp.getPantallaMissatgesRecurs().getIfrPantallaMissatgesRecurs().dispose();
				    controladorCp.carregaPantallaAules();
				}
				if (boto.getActionCommand().equals("acceptar")) {
					if (idMissatgeSeleccionat.equals("")) {
						missatgeFaltaSeleccio();
					} else {
					    // The list is hidden rather than disposed, so the message screen's exit
					    // button can show it again.
					    controladorCp.ocultarPantallaMissatgesRecurs();
					    controladorCp.carregaPantallaMissatgeRecurs(idMissatgeSeleccionat);
					}
				}
			}	
		}
		
		@Override
		public void mouseClicked(MouseEvent event) {
			// Every click with a count of 1 updates the selection, and the first click of a double
			// click also has count 1.
			if (event.getClickCount() == 1) {
	        	// The cast requires every list entry to be a String.
	        	String valor = (String) jList1.getSelectedValue();
	        	// The empty placeholder entry has no identifier
	        	if (valor != null && valor.indexOf("-") >= 0) {
	        		// For example "45-Assumpte" gives "45"; an entry without "-" leaves the
	        		// previous selection in place.
	        		idMissatgeSeleccionat = valor.substring(0 , valor.indexOf("-"));
	        	}
	        }
		}
	}
	
	/**
	 * Splits the data from ControladorCP into the two counters and the list entries. Apart from
	 * null, the array needs at least two entries, because dades[1] is read.
	 */
	public void gestionaDadesMissatges(String idRecurs) {
		// dades: [0] total, [1] no llegits, [2..] missatges
		Object[] dades = controladorCp.getMissatgesUnRecurs(idRecurs);
		
		// With no data, both counters are "0" and the list gets one empty entry, so it shows a
		// single blank row.
		if (dades==null) {
			dades = new Object[1];
			numMissatgesNoLlegits = new String("0");
			numMissatgesTotal = new String("0");
			missatges = new Object[1];
			missatges[0]= new String("");
		}else {
			numMissatgesNoLlegits= (String)dades[1];
			numMissatgesTotal= (String)dades[0];
			// Everything after the two counters becomes the list; for example five entries give
			// three messages, and exactly two give an empty list.
			missatges= Arrays.copyOfRange(dades, 2, dades.length);
		}
		
	}

	public JInternalFrame getIfrPantallaMissatgesRecurs() {
		return ifrPantallaMissatgesRecurs;
	}

	public void setIfrPantallaMissatgesRecurs(JInternalFrame ifrPantallaMissatgesRecurs) {
		this.ifrPantallaMissatgesRecurs = ifrPantallaMissatgesRecurs;
	}
	
	/**
	 * Warning with a single "Acceptar" option, shown when Acceptar is pressed before any message
	 * has been picked.
	 */
	private void missatgeFaltaSeleccio() {
		Object[] objOpcions3 = {"Acceptar"};
		JOptionPane.showOptionDialog(ifrPantallaMissatgesRecurs,
				"Cal seleccionar un missatge!",
				"Consulta dels missatges d'un recurs",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
				null,
				objOpcions3,
				objOpcions3[0]);
	}

}
