/*
 * Builds an internal frame where the user picks a classroom from a combo box and then a
 * communication resource from a list, and on Acceptar passes the chosen resource to controladorCp.
 * The constructor calls crearComponents before crearGestorsDisseny, because the layout step places
 * the components the first step created and then registers the frame with controladorCp. The inner
 * Controlador acts as the action listener for the combo and both buttons, and as the mouse
 * listener for the list. It shares recursSeleccionat with the outer class: a click sets it, a
 * classroom change clears it, and Acceptar shows a warning while it is empty.
 */
package edu.garvenex.apifarrem.tfg.Presentacio;

import edu.garvenex.apifarrem.tfg.Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PantallaAules {

	/**
	 * @uml.property name="controladorCp"
	 * @uml.associationEnd
	 */
	private ControladorCP controladorCp;
	/**
	 * @uml.property name="ifrPantallaAules"
	 * @uml.associationEnd
	 */
	private JInternalFrame ifrPantallaAules;
	/**
	 * @uml.property name="lblSeleccionaRecurs"
	 * @uml.associationEnd
	 */
	private JLabel lblSeleccionaRecurs;
	/**
	 * @uml.property name="jList1"
	 * @uml.associationEnd
	 */
	private JList<Object> jList1;
	/**
	 * @uml.property name="jScrollPane1"
	 * @uml.associationEnd
	 */
	private JScrollPane jScrollPane1;
	/**
	 * @uml.property name="btnCancelar"
	 * @uml.associationEnd
	 */
	private JButton btnCancelar;
	/**
	 * @uml.property name="btnAcceptar"
	 * @uml.associationEnd
	 */
	private JButton btnAcceptar;
	/**
	 * @uml.property name="controlador"
	 * @uml.associationEnd
	 */
	private Controlador controlador;
	/**
	 * @uml.property name="panellBotons"
	 * @uml.associationEnd
	 */
	private JPanel panellBotons;
	/**
	 * @uml.property name="jComboBoxAules"
	 * @uml.associationEnd
	 */
	private JComboBox<Object> jComboBoxAules;
	/**
	 * @uml.property name="chkHistoric"
	 * @uml.associationEnd
	 */
	private JCheckBox chkHistoric;

	/**
	 * The resource string last clicked in jList1. An empty string means no resource has been
	 * chosen, which is the condition the acceptar branch tests.
	 */
	private String recursSeleccionat = "";



	/**
	 * controlador must exist before inicialitzacions runs, because crearComponents registers it as
	 * a listener on the combo, the list and both buttons.
	 */
	public PantallaAules(ControladorCP controladorCP) {
		super();
		controladorCp = controladorCP;
		controlador = new Controlador();
		inicialitzacions();
	}



	protected void inicialitzacions() {
		carregaPantalla();

	}



	/**
	 * The order matters: crearGestorsDisseny passes the fields built by crearComponents to
	 * setConstraints and add, and both would fail on null components.
	 */
	protected void carregaPantalla() {
		crearComponents();
		crearGestorsDisseny();
	}



	protected void crearGestorsDisseny() {
		// The frame is first added to a local desktop pane that is not kept in any field, and is
		// then handed to controladorCp.afegirPantallaATaulell.
		JDesktopPane dtpAules = new JDesktopPane();
		ifrPantallaAules = new JInternalFrame("Accés a les Aules");
		ifrPantallaAules.setFrameIcon(new ImageIcon(getClass().getResource(Constants.ICONA_FINESTRA)));
		ifrPantallaAules.setLayout(new BorderLayout());
		ifrPantallaAules.setAutoscrolls(false);
		ifrPantallaAules.setClosable(false);
		ifrPantallaAules.setIconifiable(false);
		ifrPantallaAules.setMaximizable(false);
		ifrPantallaAules.setSize(700, 400);
		ifrPantallaAules.setResizable(false);
		dtpAules.add(ifrPantallaAules);


		//Ubiquem els botons
		GridBagLayout gbl = new GridBagLayout();
		// The same constraints object is reused for every component, so any field not reset
		// carries over from the previous one. For example, the insets of 5 and the WEST anchor set
		// for the label also apply to the scroll pane.
		GridBagConstraints gbc = new GridBagConstraints();
		// This replaces the BorderLayout set earlier, so only the GridBag constraints below decide
		// placement.
		ifrPantallaAules.setLayout(gbl);



		//comboAules
		gbc.gridy = 0;
		gbc.gridx = 0;
		// The combo spans columns 0–1 with weightx 1, so it takes the extra width of row 0, and
		// the checkbox sits to its right from column 2.
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbl.setConstraints(jComboBoxAules, gbc);
		ifrPantallaAules.add(jComboBoxAules);

		
		//chkHistoric
		gbc.gridy = 0;
		gbc.gridx = 2;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER; 
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbl.setConstraints(chkHistoric, gbc);
		ifrPantallaAules.add(chkHistoric);
		
		//lblSeleccionaRecurs
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST; 
		// This overrides the gridwidth of 1 set a few lines above, so the label fills the rest of
		// row 1.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbl.setConstraints(lblSeleccionaRecurs, gbc);
		ifrPantallaAules.add(lblSeleccionaRecurs);

		//jScrollPane1
		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.weightx = 1;
		// The scroll pane is the only component with weighty 1, so row 2 takes all extra vertical
		// space.
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(jScrollPane1, gbc);
		ifrPantallaAules.add(jScrollPane1);
		
		
		//btnCancelar
		gbc.gridy = 3;
		// The two buttons share row 3 at columns 1 and 2, and column 0 of that row is left empty.
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE; 
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbl.setConstraints(btnCancelar, gbc);
		ifrPantallaAules.add(btnCancelar);

		

		//btnAcceptar
		gbc.gridy = 3;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE; 
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbl.setConstraints(btnAcceptar, gbc);
		ifrPantallaAules.add(btnAcceptar);

		ifrPantallaAules.setVisible(true);


		controladorCp.afegirPantallaATaulell(ifrPantallaAules);
	}


	protected void crearComponents() {

		jComboBoxAules = new JComboBox<Object>();
		jComboBoxAules.addActionListener(controlador);
		jComboBoxAules.setActionCommand("comboAules");
		// The combo items come straight from controladorCp.getAules(). The handler casts each item
		// to String and expects either "Tria aula" or a value of the form "id-…".
		Object[] dades = omplirComboAmbAules();
		jComboBoxAules.setModel(new DefaultComboBoxModel<Object>(dades));
		jComboBoxAules.setBorder(BorderFactory.createLineBorder(Color.black));

		
		chkHistoric = new JCheckBox("Històric");

		lblSeleccionaRecurs = new JLabel ("Selecciona un recurs de comunicació de l'aula:");
		lblSeleccionaRecurs.setForeground(Color.blue);


		jList1 = new JList<Object>();
		jList1.addMouseListener(controlador);
		
		jScrollPane1 = new JScrollPane();
		jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPane1.setViewportView(jList1);



		btnCancelar = new JButton("Tornar al Menú");
		btnCancelar.addActionListener(controlador);
		btnCancelar.setActionCommand("cancelar");

		btnAcceptar = new JButton("Acceptar");
		btnAcceptar.addActionListener(controlador);
		btnAcceptar.setActionCommand("acceptar");

		panellBotons = new JPanel(new GridLayout());
		panellBotons.add(btnCancelar);
		panellBotons.add(btnAcceptar);

	}


	/**
	 *Fa visible el missatge que ha seleccionar una aula i un recurs abans de carregar el recursos escollit.
	 */
	private void missatgeFaltaSeleccio(){
		// The single custom option replaces the OK/Cancel buttons, so the dialog shows one
		// Acceptar button, and its return value is ignored.
		Object[] objOpcions3 = {"Acceptar"};
		JOptionPane.showOptionDialog(ifrPantallaAules,"Cal seleccionar una aula i un recurs!","Consulta Aules",JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE,null,objOpcions3,objOpcions3[0]);
	}

	/**
	 * A null result becomes a one-element array holding "". Clicking that row sets
	 * recursSeleccionat to "", which still counts as no selection when Acceptar is pressed.
	 */
	private Object[ ] omplirLlistaAmbRecursos(String idAula) {
		Object[] recursos = controladorCp.getRecursos(idAula);
		if (recursos == null) {
			recursos = new Object[1];
			recursos[0] = new String ("");
		}
		return recursos;

	}

	private Object[ ] omplirComboAmbAules() {
		return controladorCp.getAules();

	}





	/**
	 * One instance serves every component: ActionListener for the combo and buttons, and
	 * MouseAdapter for clicks on the list.
	 */
	class Controlador extends MouseAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			// This is a plain if, not an else-if, paired with the combo check below. A source
			// matches at most one of the two branches.
			if (source instanceof JButton) {
				JButton boto = (JButton) source;
				if (boto.getActionCommand().equals("cancelar")) {
					// The frame is reached through controladorCp.getPantallaAules() rather than
					// this instance's own field. It is disposed before the desktop frame is shown
					// again.
					controladorCp.getPantallaAules().getIfrPantallaAules().dispose();
					controladorCp.getPantallaTaulell().getIfrPantallaTaulell().show();
				}
				if (boto.getActionCommand().equals("acceptar")) {
					if (recursSeleccionat.equals("")) {
						missatgeFaltaSeleccio();
					} else {
						// The rooms screen is hidden before the messages screen is loaded for the
						// chosen resource.
						controladorCp.ocultarPantallaAules();
						controladorCp.carregaPantallaMissatgesRecurs(recursSeleccionat);
					}
				}
			} if (source instanceof javax.swing.JComboBox<?>) {
				JComboBox<Object> cmbAules = (JComboBox<Object>) source;

				if (cmbAules.getActionCommand().equals("comboAules")) {

					String linia = (String)cmbAules.getSelectedItem();
					// "Tria aula" acts as the placeholder entry. Choosing it resets the list to a
					// single empty row.
					if (!linia.equals("Tria aula")) {
						// The classroom id is the text before the first "-", so "A12-x" gives
						// "A12". A line with no "-" makes indexOf return -1, and substring then
						// throws StringIndexOutOfBoundsException.
						final String aula = linia.substring(0, linia.indexOf("-"));
					

						// The field initializer calls omplirLlistaAmbRecursos once, when the model
						// is created, so resources are fetched once per combo selection.
						jList1.setModel( new AbstractListModel<Object>() {
							private static final long serialVersionUID = 1L;
							Object[] dades2 = omplirLlistaAmbRecursos(aula);
							public int getSize() { return dades2.length; }
							public Object getElementAt(int i) { return dades2[i]; }
						} );
					} else {
						jList1.setModel( new AbstractListModel<Object>() {
							private static final long serialVersionUID = 1L;
							Object[] dades2 = {""};
							
							public int getSize() { return 1; }
							public Object getElementAt(int i) { return dades2[i]; }
						} );
					
					}
					// El recurs triat era de l'aula anterior
					recursSeleccionat = "";
				}

			}
		}
		
		@Override
		public void mouseClicked(MouseEvent event) {
			// A double click still sets the value, because its first click arrives with a count of
			// 1. Only selections made with the mouse update recursSeleccionat.
			if (event.getClickCount() == 1) {
				// The cast assumes the list items are Strings. getSelectedValue returns null when
				// no row is selected, and the stored value is then kept.
				String valor = (String) jList1.getSelectedValue();
				if (valor != null) {
					recursSeleccionat = valor;
				}
			}
		}

	}


	/**
	 * @return
	 * @uml.property  name="ifrPantallaAules"
	 */
	public javax.swing.JInternalFrame getIfrPantallaAules() {
		return ifrPantallaAules;
	}

	/**
	 * @param ifrPantallaAules
	 * @uml.property  name="ifrPantallaAules"
	 */
	public void setIfrPantallaAules(javax.swing.JInternalFrame ifrPantallaAules) {
		this.ifrPantallaAules = ifrPantallaAules;
	}


}
