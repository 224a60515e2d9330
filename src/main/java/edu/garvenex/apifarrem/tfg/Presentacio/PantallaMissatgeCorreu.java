/*
 * Shows a single mail message in a fixed 700x400 internal frame. The constructor asks the main
 * controller for the message by id and substitutes an empty Message when none comes back. It then
 * builds the widgets (crearComponents) and afterwards lays them out (crearGestorsDisseny); that
 * order is required because the layout step places the fields the first step created. The one
 * button disposes this frame and brings the folder-selection frame back onto the controller's
 * desktop.
 */
package edu.garvenex.apifarrem.tfg.Presentacio;

import edu.garvenex.apifarrem.tfg.Constants;
import edu.garvenex.apifarrem.tfg.dataModel.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PantallaMissatgeCorreu {
	private ControladorCP controladorCp;
	private Controlador controlador;
	private JLabel lblAssumpte;
	private JLabel lblDe;
	private JLabel lblA;
	private JLabel lblData;
	private JTextField txtAssumpte;
	private JTextField txtDe;
	private JTextField txtA;
	private JTextField txtData;
	private JScrollPane jScrollPaneCos;
	private JTextArea textAreaCos;
	private JLabel lblIcona;
	private JButton btnSortir;
	private JInternalFrame ifrPantallaMissatge;
	/**
	 * Message whose fields fill the screen; after the constructor it is never null, because of the
	 * empty-Message substitution.
	 */
	private Message missatge;

	/**
	 * La constructora de la classe inicialitza el controlador de la pantalla i les preliminars
	 * @param controladorCP controlador principal
	 * @param idMissatge identificador del missatge a mostrar
	 */
	public PantallaMissatgeCorreu(ControladorCP controladorCP, String idMissatge) {
		controladorCp = controladorCP;
		controlador = new Controlador();
		
		// The lookup happens before inicialitzacions(), since crearComponents reads missatge to
		// fill every text field.
		missatge = controladorCp.getMissatge(idMissatge);
		// Sense missatge (error de la BBDD) la pantalla es mostra amb els camps buits.
		if (missatge == null) {
			missatge = new Message();
		}
		inicialitzacions();
	}

	protected void inicialitzacions() {
		carregaPantalla();
	}

	protected void carregaPantalla() {
		crearComponents();
		crearGestorsDisseny();
	}

	/**
	 * Creates the icon, the four label/field pairs, the body area and the exit button; each text
	 * widget is filled straight from missatge.
	 */
	protected void crearComponents() {
		lblIcona = new JLabel();
		ImageIcon correuIcon = new ImageIcon(getClass().getResource(Constants.ICONA_CORREU));
		lblIcona.setIcon(correuIcon);

		if (missatge != null) {
			lblAssumpte = new JLabel();
			lblAssumpte.setText("Assumpte:");
			txtAssumpte = new JTextField();
			txtAssumpte.setText(missatge.getSubject());
			// Moving the caret to 0 after setText keeps the start of a long value in view instead
			// of its end.
			txtAssumpte.setCaretPosition(0);
			lblDe = new JLabel();
			lblDe.setText("De:");
			txtDe = new JTextField();
			txtDe.setText(missatge.getFrom());
			txtDe.setCaretPosition(0);
			lblA = new JLabel();
			lblA.setText("A:");
			txtA = new JTextField();
			txtA.setText(missatge.getTo());
			txtA.setCaretPosition(0);
			lblData = new JLabel();
			lblData.setText("Data:");
			txtData = new JTextField();
			// Un missatge que ja no és a la BBDD no té data.
			txtData.setText(missatge.getDate() == null ? "" : missatge.getDate().toString());
			jScrollPaneCos = new JScrollPane();
			textAreaCos = new JTextArea();
			textAreaCos.setBorder(BorderFactory.createLineBorder(Color.black));
			textAreaCos.setText(missatge.getBody());
			textAreaCos.setCaretPosition(0);
			jScrollPaneCos.setViewportView(textAreaCos);
		}

		// The action command "sortir" is the string Controlador matches on; the two must stay
		// equal or the button does nothing.
		btnSortir = new JButton("Triar un altre missatge");
		btnSortir.addActionListener(controlador);
		btnSortir.setActionCommand("sortir");
	}

	protected void crearGestorsDisseny() {
		// Configurem la part gràfica.
		JDesktopPane dtpMissatge = new JDesktopPane();
		// The frame is first added to a local desktop pane, and at the end of this method it is
		// handed to the controller's afegirPantallaATaulell.
		ifrPantallaMissatge = new JInternalFrame("Missatge de correu");
		ifrPantallaMissatge.setFrameIcon(new ImageIcon(getClass().getResource(Constants.ICONA_FINESTRA)));
		ifrPantallaMissatge.setLayout(new BorderLayout());
		ifrPantallaMissatge.setAutoscrolls(false);
		ifrPantallaMissatge.setClosable(false);
		ifrPantallaMissatge.setIconifiable(false);
		ifrPantallaMissatge.setMaximizable(false);
		ifrPantallaMissatge.setSize(700, 400);
		ifrPantallaMissatge.setResizable(false);
		dtpMissatge.add(ifrPantallaMissatge);

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		// One GridBagConstraints object is reused for every component, so each block sets again
		// every field it relies on; a field it skips keeps the previous block's value.
		ifrPantallaMissatge.setLayout(gbl);

		// Icona
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		// With gridheight 4 the icon sits beside all four header rows (rows 0 to 3) in column 0;
		// this block sets no insets, so the default zero insets apply.
		gbc.gridheight = 4;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0.1D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(lblIcona, gbc);
		ifrPantallaMissatge.add(lblIcona);

		// JLabel Assumpte
		gbc.gridy = 0;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		// Only the first header row gets 20 pixels of top inset; rows 1 to 3 use 5, so the header
		// block starts lower than the spacing between its rows.
		gbc.insets = new Insets(20, 0, 0, 5);
		gbc.weightx = 0.0D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(lblAssumpte, gbc);
		ifrPantallaMissatge.add(lblAssumpte);

		// JTextField Assumpte
		gbc.gridy = 0;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(20, 0, 0, 0);
		// Every header field takes weightx 0.8 against 0.1 for the icon column, so most of the
		// extra horizontal space goes to column 2 and the fields widen instead of the icon.
		gbc.weightx = 0.8D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(txtAssumpte, gbc);
		ifrPantallaMissatge.add(txtAssumpte);

		// JLabel De
		gbc.gridy = 1;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 5);
		gbc.weightx = 0.0D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(lblDe, gbc);
		ifrPantallaMissatge.add(lblDe);

		// JTextField De
		gbc.gridy = 1;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.weightx = 0.8D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(txtDe, gbc);
		ifrPantallaMissatge.add(txtDe);
		
		// JLabel A
		gbc.gridy = 2;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 5);
		gbc.weightx = 0.0D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(lblA, gbc);
		ifrPantallaMissatge.add(lblA);
		
		// JTextField A
		gbc.gridy = 2;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.weightx = 0.8D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(txtA, gbc);
		ifrPantallaMissatge.add(txtA);

		// JLabel Data
		gbc.gridy = 3;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.insets = new Insets(5, 0, 0, 5);
		gbc.weightx = 0.0D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(lblData, gbc);
		ifrPantallaMissatge.add(lblData);

		// JTextField Data
		gbc.gridy = 3;
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.weightx = 0.8D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(txtData, gbc);
		ifrPantallaMissatge.add(txtData);

		// JScrollPane jScrollPaneCos
		gbc.gridy = 4;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		// REMAINDER makes the body span from column 0 to the last column. Its weighty 0.9 is the
		// only nonzero vertical weight, so the body row absorbs all extra height.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.weightx = 0.9D;
		gbc.weighty = 0.9D;
		gbl.setConstraints(jScrollPaneCos, gbc);
		ifrPantallaMissatge.add(jScrollPaneCos);

		// Botó sortir
		gbc.gridy = 5;
		// Column 3 holds no header component, so the button lands to the right of the fields
		// column.
		gbc.gridx = 3;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(10, 0, 10, 10);
		gbc.weightx = 0.1D;
		gbc.weighty = 0.0D;
		gbl.setConstraints(btnSortir, gbc);
		ifrPantallaMissatge.add(btnSortir);

		ifrPantallaMissatge.setVisible(true);

		// The frame is made visible before it is handed to the controller for display.
		controladorCp.afegirPantallaATaulell(ifrPantallaMissatge);
	}

	public ControladorCP getControladorCp() {
		return controladorCp;
	}

	public void setControladorCp(ControladorCP controladorCp) {
		this.controladorCp = controladorCp;
	}

	public JInternalFrame getIfrPantallaMissatge() {
		return ifrPantallaMissatge;
	}

	public void setIfrPantallaMissatge(JInternalFrame ifrPantallaMissatge) {
		this.ifrPantallaMissatge = ifrPantallaMissatge;
	}

	/**
	 * Handles the single exit button of this screen.
	 */
	class Controlador implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();

			if (o instanceof JButton) {
				JButton boto = (JButton) o;
				// The frame is disposed through the screen the controller returns from
				// getPantallaMissatge. The folder screen's frame is then added to the desktop
				// again before show(), so it is placed on the desktop before being made visible.
				if (boto.getActionCommand().equals("sortir")) {
					controladorCp.getPantallaMissatge()
							.getIfrPantallaMissatge().dispose();
					controladorCp.afegirPantallaATaulell(controladorCp
							.getPantallaCorreu().getIfrPantallaCorreu());
					controladorCp.getPantallaCorreu().getIfrPantallaCorreu()
							.show();
				}
			}
		}
	}

}
