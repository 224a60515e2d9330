package edu.garvenex.apifarrem.tfg.Presentacio;

import edu.garvenex.apifarrem.tfg.Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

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
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Descripció: Pantalla per indicar quin missatge es vol consultar
 */
public class PantallaCorreu {
	private ControladorCP controladorCp;
	private JInternalFrame ifrPantallaCorreu;
	private JComboBox<Object> jComboBox1;
	private JList<Object> jList1;
	private JScrollPane jScrollPane1;
	private JButton btnCancelar;
	private JButton btnAcceptar;
	private Controlador controlador;
	private JCheckBox chkHistoric;
	private JLabel numMiss;
	private String idCarpetaSeleccionada;
	private String idMissatgeSeleccionat;
	private Object[] carpetesCorreu;
	private Object[][] numMissatges;
	private int idItemSelected;
	private Object objectSelected;

	public PantallaCorreu(ControladorCP controladorCP) {
		controladorCp = controladorCP;
		controlador = new Controlador();
		inicialitzacions();
	}

	
	/**
	 * Farem les inicialitzacions necessàries
	 */
	protected void inicialitzacions() {
		idCarpetaSeleccionada = "";
		idMissatgeSeleccionat = "";
		carregaPantalla();
	}

	/**
	 * Crearem els components i els gestors de disseny
	 */
	protected void carregaPantalla() {
		crearComponents();
		crearGestorsDisseny();
	}

	/**
	 * Crearem els components
	 */
	protected void crearComponents() {
		// The folder ids and the counts are both cut from this one flat array, so both depend on
		// its three-entries-per-folder layout.
		Object[] dades = omplirComboAmbCarpetes();
		carpetesCorreu = obtenirCarpetes(dades);
		numMissatges = obtenirNumMiss(dades);
		jComboBox1 = new JComboBox<>();
		// The listener is added before the model is set, so itemStateChanged can fire during
		// construction, when numMissatges is already filled.
		jComboBox1.addItemListener(controlador);
		jComboBox1.setModel(new DefaultComboBoxModel<>(carpetesCorreu));
		jComboBox1.setBorder(BorderFactory.createLineBorder(Color.black));
		numMiss = new JLabel("");
		chkHistoric = new JCheckBox("Històric");
		jList1 = new JList<>();
		jList1.addMouseListener(controlador);
		jScrollPane1 = new JScrollPane();
		jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPane1.setViewportView(jList1);
		btnAcceptar = new JButton("Acceptar");
		btnAcceptar.addActionListener(controlador);
		btnAcceptar.setActionCommand("acceptar");
		btnCancelar = new JButton("Tornar al Menú");
		btnCancelar.addActionListener(controlador);
		btnCancelar.setActionCommand("cancelar");
	}

	/**
	 * Crearem els gestors de disseny de la pantalla i afegirem els components.
	 */
	protected void crearGestorsDisseny() {
		// Configurem la part gràfica.
		JDesktopPane dtpCorreu = new JDesktopPane();
		ifrPantallaCorreu = new JInternalFrame("Accés al correu");
		ifrPantallaCorreu.setFrameIcon(new ImageIcon(getClass().getResource(
				Constants.ICONA_FINESTRA)));
		ifrPantallaCorreu.setLayout(new BorderLayout());
		ifrPantallaCorreu.setAutoscrolls(false);
		ifrPantallaCorreu.setClosable(false);
		ifrPantallaCorreu.setIconifiable(false);
		ifrPantallaCorreu.setMaximizable(false);
		ifrPantallaCorreu.setSize(700, 400);
		ifrPantallaCorreu.setResizable(false);
		// The frame is placed on a local desktop pane first, then handed to the main controller,
		// which puts it on the shared desk.
		dtpCorreu.add(ifrPantallaCorreu);

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		ifrPantallaCorreu.setLayout(gbl);

		// JCombobox
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weightx = 1.0D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(jComboBox1, gbc);
		ifrPantallaCorreu.add(jComboBox1);

		// Número de missatges de la carpeta
		gbc.gridy = 0;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0.0D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(numMiss, gbc);
		ifrPantallaCorreu.add(numMiss);

		// Checkbox
		gbc.gridy = 0;
		gbc.gridx = 2;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.weightx = 0.0D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(chkHistoric, gbc);
		ifrPantallaCorreu.add(chkHistoric);

		// JList
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.weightx = 1.0D;
		gbc.weighty = 1.0D;
		gbc.fill = GridBagConstraints.BOTH;
		// REMAINDER lets the list span every column to the right edge of its row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		gbl.setConstraints(jScrollPane1, gbc);
		ifrPantallaCorreu.add(jScrollPane1);

		// Botó cancel·lar
		gbc.gridy = 2;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0.0D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(btnCancelar, gbc);
		ifrPantallaCorreu.add(btnCancelar);

		// Botó acceptar
		gbc.gridy = 2;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0.0D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(btnAcceptar, gbc);
		ifrPantallaCorreu.add(btnAcceptar);
		
		// Marc amb títol
		TitledBorder tb = BorderFactory.createTitledBorder("Missatges ");
		tb.setTitleColor(Color.BLUE);
		ifrPantallaCorreu.setBorder(tb);
		ifrPantallaCorreu.setVisible(true);

		controladorCp.afegirPantallaATaulell(ifrPantallaCorreu);
	}

	/**
	 * Retornarà un array d'Objects amb cadascun dels missatges de la carpeta indicada
	 * @param idCarpetaCorreu identificador de la carpeta
	 * @return Missatges de la carpeta
	 */
	public Object[] obtenirMissatges(String idCarpetaCorreu) {
		// Returns a copy of the controller's array; with null or empty data it returns one empty
		// string, so the list always has at least one row.
		Object[] missatges = null;
		Object[] dades = controladorCp.getMissatgesUnaCarpetaCorreu(idCarpetaCorreu);

		// Each pass copies the whole array again; the result is the same as a single copy.
		if ((dades != null) && (dades.length != 0)) {
			for (int index = 0; index < dades.length; index++) {
				missatges = Arrays.copyOf(dades, dades.length);
			}
		} else {
			dades = new Object[1];
			dades[0] = new String("");
			missatges = Arrays.copyOf(dades, 1);
		}
		return missatges;
	}
	
	/**
	 * Agafarem un array amb l'identificador, el num total i els missatges 
	 * no llegits de cadascuna de les carpetes del correu i ens quedarem només amb els identificadors
	 * @param dades Array amb l'identificador, el num total i el número de missatges no llegits de cada carpeta
	 * @return Array amb els identificadors de les diferents carpetes
	 */
	private Object[] obtenirCarpetes(Object[] dades) {
		int index2 = 0;

		// The flat array holds three entries per folder (id, total, unread) after one leading
		// entry; 7 entries give (7-1)/3+1 = 3 combo items: the leading entry plus the ids at
		// indexes 3 and 6.
		carpetesCorreu = new Object[(dades.length - 1) / 3 + 1];
		carpetesCorreu[index2] = dades[0];

		if (dades.length != 1) {
			index2++;
			// Starts at 3 because slot 0 of the result already took the leading entry; the folder
			// ids then sit at every third index.
			for (int index = 3; index < dades.length; index += 3) {
				carpetesCorreu[index2] = dades[index];
				index2++;
			}
		}
		return carpetesCorreu;
	}

	/**
	 * Agafarem un array amb l'identificador, el número total i els missatges 
	 * no llegits de cadascuna de les carpetes del correu i ens quedarem només amb el número de missatges
	 */
	private Object[][] obtenirNumMiss(Object[] dades) {
		int index2 = 0;
		// A one-entry array means the leading entry only, with no folder triples after it.
		if (dades.length != 1) {
			// One row per folder, without the leading entry; 7 entries give 2 rows. The combo
			// index minus one selects the row, so row 0 matches combo item 1.
			numMissatges = new Object[(dades.length - 1) / 3][2];
			// Index 1, 4, 7... is each folder's total count and the entry after it its unread
			// count; the row takes the two.
			for (int index = 1; index < dades.length; index += 3) {
				numMissatges[index2][0] = dades[index];
				numMissatges[index2][1] = dades[index + 1];
				index2++;
			}
		} else {
			// With a single entry there are no folders, so one zero row is kept for the counter
			// label.
			numMissatges = new Object[1][2];
			numMissatges[0][0] = 0;
			numMissatges[0][1] = 0;
		}
		return numMissatges;
	}
	
	/**
	 * Agafarem un array amb l'identificador, el número total i els missatges 
	 * no llegits de cadascuna de les carpetes del correu
	 */
	private Object[] omplirComboAmbCarpetes() {
		return controladorCp.getCarpetesCorreu();
	}

	/**
	 * Avisa que cal seleccionar una carpeta i un missatge.
	 */
	private void missatgeFaltaSeleccio() {
		// Only one button is offered, so the dialog works as a plain warning, whatever option type
		// is passed.
		Object[] objOpcions3 = { "Acceptar" };
		JOptionPane.showOptionDialog(ifrPantallaCorreu,
				"Cal seleccionar una carpeta i un missatge!",
				"Consulta del correu", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE, null, objOpcions3, objOpcions3[0]);
	}

	/**
	 * @return ifrPantallaCorreu
	 */
	public JInternalFrame getIfrPantallaCorreu() {
		return ifrPantallaCorreu;
	}

	/**
	 * @param ifrPantallaCorreu
	 */
	public void setIfrPantallaCorreu(JInternalFrame ifrPantallaCorreu) {
		this.ifrPantallaCorreu = ifrPantallaCorreu;
	}
	
	/**
	 * Aquesta classe serà el controlador
	 *
	 */
	class Controlador extends MouseAdapter implements ActionListener,
			ItemListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();

			if (o instanceof JButton) {
				JButton boto = (JButton) o;

				// Cancel disposes this frame and shows the desk screen again.
				if (boto.getActionCommand().equals("cancelar")) {
					controladorCp.getPantallaCorreu().getIfrPantallaCorreu()
							.dispose();
					controladorCp.getPantallaTaulell().getIfrPantallaTaulell()
							.show();
				}

				if (boto.getActionCommand().equals("acceptar")) {
					// Both ids must be set; the empty string stands for "nothing chosen", and it
					// is the start value from inicialitzacions.
					if ((!idCarpetaSeleccionada.equals(""))
							&& (!idMissatgeSeleccionat.equals(""))) {
						controladorCp.ocultarPantallaCorreu();
						// Passem al controlador l'id del missatge seleccionat
						controladorCp
								.carregaPantallaMissatgeCorreu(idMissatgeSeleccionat);
					} else {
						missatgeFaltaSeleccio();
					}
				}
			}
		}

		@Override
		/**
		 * Ens permetrà seleccionar una carpeta de les disponibles
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() instanceof JComboBox) {
				// Si l'item seleccionat és distint a l'item buit (-1)
				if (idItemSelected != -1) {
					objectSelected = jComboBox1.getSelectedItem();
					idItemSelected = jComboBox1.getSelectedIndex();

					// Any item other than "Tria carpeta" is treated as a folder entry of the form
					// "id-...", and the index minus one is used as its count row.
					if (!objectSelected.equals("Tria carpeta")) {
						numMiss.setVisible(true);
						numMiss.setText(numMissatges[idItemSelected - 1][0]
								+ "/" + numMissatges[idItemSelected - 1][1]);
						// Busco l'id de la carpeta seleccionada del combobox
						idCarpetaSeleccionada = ((String) objectSelected)
								.substring(0, ((String) objectSelected)
										.indexOf("-"));
						jList1.setModel(new AbstractListModel<Object>() {
							private static final long serialVersionUID = 1L;
							// The messages are fetched once, when the model is built, not on every
							// getSize or getElementAt call.
							Object[] strings = obtenirMissatges(idCarpetaSeleccionada);

							public int getSize() {
								return strings.length;
							}

							public Object getElementAt(int i) {
								return strings[i];
							}
						});
					} else {
						numMiss.setVisible(false);
						jList1.setModel(new AbstractListModel<Object>() {
							private static final long serialVersionUID = 1L;
							Object[] dades = { "" };

							public int getSize() {
								return 1;
							}

							public Object getElementAt(int i) {
								return dades[i];
							}
						});
						// Clearing the folder id makes Accept show the missing-selection warning
						// until a folder is chosen again.
						idCarpetaSeleccionada = "";
					}
					// Any change of folder forgets the chosen message, so it cannot belong to a
					// different folder.
					idMissatgeSeleccionat = "";
				}
			}
		}
		
		/**
		 * Guardarem l'identificador del missatge que ha estat seleccionat
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			String valor;
			// Only single clicks store the choice. The empty placeholder row has no identifier.
			if (e.getClickCount() == 1) {
				valor = (String) jList1.getSelectedValue();
				if (valor != null && valor.indexOf("-") >= 0) {
					idMissatgeSeleccionat = valor.substring(0, valor.indexOf("-"));
				}
			}
		}
	}
}
