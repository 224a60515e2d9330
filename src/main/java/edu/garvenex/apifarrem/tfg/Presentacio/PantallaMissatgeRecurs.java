/*
 * Shows one message of a communication resource in an internal frame. The constructor fetches the
 * message by id through ControladorCP, or uses an empty Message when none comes back.
 * crearComponents then fills the subject, sender, recipient, date and body components, and
 * crearGestorsDisseny lays them out with a GridBagLayout and hands the frame to ControladorCP for
 * the desktop. The inner Controlador handles the only button: it disposes this frame and re-adds
 * and shows the message-list frame that ControladorCP holds, so that list screen must already
 * exist when this one closes.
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

public class PantallaMissatgeRecurs {
		
	/**
	 * Source of the message and of the desktop the frame is placed on; the exit handler also
	 * reaches the list screen through it.
	 */
	private ControladorCP controladorCp;
	/**
	 * Created in the constructor before inicialitzacions, so the button is given a real listener
	 * when crearComponents registers it.
	 */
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
	
	private JInternalFrame ifrPantallaMissatgeRecurs;
	
	/**
	 * After the constructor this is never null, because a missing message is replaced by an empty
	 * one.
	 */
	private Message missatge;
	
	public PantallaMissatgeRecurs(ControladorCP controladorCP, String idMissatge) {
		controladorCp = controladorCP;
		controlador = new Controlador();
		// The message is fetched before the components are built because crearComponents reads it.
		missatge=controladorCp.getMissatge(idMissatge);
		// Sense missatge (error de la BBDD) la pantalla es mostra amb els camps buits.
		if (missatge == null) {
			// An empty Message can have a null date, which is why the date field guards against
			// null before calling toString.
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
	
	protected void crearComponents(){
		lblIcona = new JLabel();
		// getResource resolves the icon path relative to this class, so the icon must be on the
		// classpath for the label to be built.
		ImageIcon correuIcon= new ImageIcon(this.getClass().getResource(
				Constants.ICONA_CORREU));
		
		lblIcona.setIcon(correuIcon);
		if (missatge !=null) {
			lblAssumpte = new JLabel();
			lblAssumpte.setText("Assumpte:");
			txtAssumpte = new JTextField();
			txtAssumpte.setText(missatge.getSubject());
			// Moving the caret to 0 scrolls the field to its start, so a long subject shows its
			// beginning rather than its end.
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
			// Unlike the other fields, the date field's caret is left at the end.
			// Un missatge que ja no és a la BBDD no té data.
			txtData.setText(missatge.getDate() == null ? "" : missatge.getDate().toString());
			
			jScrollPaneCos = new JScrollPane();
			textAreaCos = new JTextArea();
			textAreaCos.setBorder(BorderFactory.createLineBorder(Color.black));
			textAreaCos.setText(missatge.getBody());
			textAreaCos.setCaretPosition(0);
			jScrollPaneCos.setViewportView(textAreaCos);
		}
	
		// The action command "sortir" is the only one Controlador checks, so it must match the
		// string tested there.
		btnSortir = new JButton("Triar un altre missatge");
		btnSortir.addActionListener(controlador);
		btnSortir.setActionCommand("sortir");
	}

	/**
	 * Builds the frame and places the components on a grid. Column 0 holds the icon across rows 0
	 * to 3. Column 1 holds the right-aligned labels, and column 2 holds the fields, which stretch
	 * to take most of the spare width. Row 4 holds the body across every column and takes most of
	 * the spare height, and row 5 holds the button.
	 */
	protected void crearGestorsDisseny() { 
	JDesktopPane dtpMissatge;
	
	// The desktop pane is local and is not kept; the frame reaches the screen through
	// afegirPantallaATaulell at the end.
	dtpMissatge = new JDesktopPane();
	ifrPantallaMissatgeRecurs= new JInternalFrame("Missatge del Recurs de comunicació XXXXXXXX");
	ifrPantallaMissatgeRecurs.setFrameIcon( new ImageIcon(this.getClass().getResource(Constants.ICONA_FINESTRA)));
	ifrPantallaMissatgeRecurs.setLayout(new BorderLayout());
	ifrPantallaMissatgeRecurs.setAutoscrolls(false);
	ifrPantallaMissatgeRecurs.setClosable(false);
	ifrPantallaMissatgeRecurs.setIconifiable(false);
	ifrPantallaMissatgeRecurs.setMaximizable(false);
	ifrPantallaMissatgeRecurs.setSize(700, 400);
	ifrPantallaMissatgeRecurs.setResizable(false);
	dtpMissatge.add(ifrPantallaMissatgeRecurs);
	
	/* Gestor de disseny */
    GridBagLayout gbl= new GridBagLayout();
    // One constraints object is reused for every component; GridBagLayout.setConstraints stores a
    // copy, so each block must reset every field, or values from the previous block carry over.
    GridBagConstraints gbc=new GridBagConstraints();
    ifrPantallaMissatgeRecurs.setLayout(gbl);
        
    /* Label icona */        
	gbc.gridy=0; //(0,0)
	gbc.gridx=0;
	gbc.gridwidth=1; //ocupa 1 columnes
	gbc.gridheight=4; 
	gbc.fill=GridBagConstraints.NONE;
	gbc.anchor=GridBagConstraints.CENTER;
	// The icon column gets a small share (0.1) of extra width against 0.8 for the field column.
	gbc.weightx=.1;
	gbc.weighty=.0;
	gbl.setConstraints(lblIcona, gbc);
	ifrPantallaMissatgeRecurs.add(lblIcona);
	
	/* Label lblAssumpte */        
	gbc.gridy=0; //(0,1)
	gbc.gridx=1;
	gbc.gridwidth=1; //ocupa 1 columnes
	gbc.gridheight=1; 
	gbc.fill=GridBagConstraints.NONE;
	gbc.anchor=GridBagConstraints.EAST;
	// Only the first row has a 20-pixel top inset, which pushes the whole header block down; the
	// right inset of 5 separates each label from its field.
	gbc.insets=new Insets(20,0,0,5);
	gbc.weightx=.0;
	gbc.weighty=.0;
	gbl.setConstraints(lblAssumpte, gbc);
	ifrPantallaMissatgeRecurs.add(lblAssumpte);
	
	/* TextField txtAssumpte */        
	gbc.gridy=0; //(0,2)
	gbc.gridx=2;
	gbc.gridwidth=1; //ocupa 1 columnes
	gbc.gridheight=1; 
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.anchor=GridBagConstraints.WEST;
	gbc.insets=new Insets(20,0,0,0);
	gbc.weightx=.8;
	gbc.weighty=.0;
	gbl.setConstraints(txtAssumpte, gbc);
	ifrPantallaMissatgeRecurs.add(txtAssumpte);
	
	/* Label lblDe */        
	gbc.gridy=1; //(1,1)
	gbc.gridx=1;
	gbc.gridwidth=1; //ocupa 1 columnes
	gbc.gridheight=1; 
	gbc.fill=GridBagConstraints.NONE;
	gbc.anchor=GridBagConstraints.EAST;
	gbc.insets=new Insets(5,0,0,5);
	gbc.weightx=.0;
	gbc.weighty=.0;
	gbl.setConstraints(lblDe, gbc);
	ifrPantallaMissatgeRecurs.add(lblDe);
	
	/* TextField txtDe */        
	gbc.gridy=1; //(1,2)
	gbc.gridx=2;
	gbc.gridwidth=1; //ocupa 1 columnes
	gbc.gridheight=1; 
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.anchor=GridBagConstraints.WEST;
	gbc.insets=new Insets(5,0,0,0);
	gbc.weightx=.8;
	gbc.weighty=.0;
	gbl.setConstraints(txtDe, gbc);
	ifrPantallaMissatgeRecurs.add(txtDe);
	
	/* Label lblA */        
	gbc.gridy=2; //(2,1)
	gbc.gridx=1;
	gbc.gridwidth=1; //ocupa 1 columnes
	gbc.gridheight=1; 
	gbc.fill=GridBagConstraints.NONE;
	gbc.anchor=GridBagConstraints.EAST;
	gbc.insets=new Insets(5,0,0,5);
	gbc.weightx=.0;
	gbc.weighty=.0;
	gbl.setConstraints(lblA, gbc);
	ifrPantallaMissatgeRecurs.add(lblA);
	
	/* TextField txtA */        
	gbc.gridy=2; //(2,2)
	gbc.gridx=2;
	gbc.gridwidth=1; //ocupa 1 columnes
	gbc.gridheight=1; 
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.anchor=GridBagConstraints.WEST;
	gbc.insets=new Insets(5,0,0,0);
	gbc.weightx=.8;
	gbc.weighty=.0;
	gbl.setConstraints(txtA, gbc);
	ifrPantallaMissatgeRecurs.add(txtA);
	
	/* Label lblData */        
	gbc.gridy=3; //(3,1)
	gbc.gridx=1;
	gbc.gridwidth=1; //ocupa 1 columnes
	gbc.gridheight=1; 
	gbc.fill=GridBagConstraints.NONE;
	// The date row anchors to the top, so if that row gets extra height the label and field stay
	// at its top edge.
	gbc.anchor=GridBagConstraints.NORTHEAST;
	gbc.insets=new Insets(5,0,0,5);
	gbc.weightx=.0;
	gbc.weighty=.0;
	gbl.setConstraints(lblData, gbc);
	ifrPantallaMissatgeRecurs.add(lblData);
	
	/* TextField txtData */        
	gbc.gridy=3; //(3,2)
	gbc.gridx=2;
	gbc.gridwidth=1; //ocupa 1 columnes
	gbc.gridheight=1; 
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.anchor=GridBagConstraints.NORTH;
	gbc.insets=new Insets(5,0,0,0);
	gbc.weightx=.8;
	gbc.weighty=.0;
	gbl.setConstraints(txtData, gbc);
	ifrPantallaMissatgeRecurs.add(txtData);
	
	/* ScrollPane jScrollPaneCos */        
	gbc.gridy=4; //(4,0)
	gbc.gridx=0;
	gbc.gridheight=1;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.anchor=GridBagConstraints.CENTER;
	// REMAINDER makes the body span up to the last column, which is column 3 because the button is
	// placed there.
	gbc.gridwidth=GridBagConstraints.REMAINDER;
	gbc.insets=new Insets(0,10,0,10);
	gbc.weightx=.9;
	gbc.weighty=.9;
	gbl.setConstraints(jScrollPaneCos, gbc);
	ifrPantallaMissatgeRecurs.add(jScrollPaneCos);
	
	/* JButton btnSortir */        
	gbc.gridy=5; //(5,3)
	// Column 3 lies beyond the fields, so the button sits at the bottom-right under the body;
	// gridheight is still 1 from the body block.
	gbc.gridx=3;
	gbc.gridwidth=1;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.anchor=GridBagConstraints.EAST;
	gbc.insets=new Insets(10,0,10,10);
	gbc.weightx=.1;
	gbc.weighty=.0;
	gbl.setConstraints(btnSortir, gbc);
	ifrPantallaMissatgeRecurs.add(btnSortir);
	
	ifrPantallaMissatgeRecurs.setVisible(true);
	// The frame is made visible first and then added to the desktop through ControladorCP.
	controladorCp.afegirPantallaATaulell(ifrPantallaMissatgeRecurs);
}
	
	/**
	 * Handles the exit button. The list frame it shows again is the one PantallaMissatgesRecurs
	 * hid with ocultarPantallaMissatgesRecurs before opening this screen.
	 */
	class Controlador implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();
			if (o instanceof JButton) {
				JButton boto = (JButton) o;
				if (boto.getActionCommand().equals("sortir")) {
				    // Disposing removes this frame for good; a new PantallaMissatgeRecurs is
				    // needed to show another message.
				    getIfrPantallaMissatgeRecurs().dispose(); 
				    controladorCp.afegirPantallaATaulell(controladorCp.getPantallaMissatgesRecurs()
				    		                         .getIfrPantallaMissatgesRecurs());
				    // Re-adding the frame to the desktop and calling show makes the hidden list
				    // visible again with its earlier selection.
				    controladorCp.getPantallaMissatgesRecurs().getIfrPantallaMissatgesRecurs().show();

				}			
			}	
		}
		
	}
	
	public ControladorCP getControladorCp() {
		return controladorCp;
	}

	public void setControladorCp(ControladorCP controladorCp) {
		this.controladorCp = controladorCp;
	}

	public JInternalFrame getIfrPantallaMissatgeRecurs() {
		return ifrPantallaMissatgeRecurs;
	}

	public void setIfrPantallaMissatgeRecurs(JInternalFrame ifrPantallaMissatge) {
		this.ifrPantallaMissatgeRecurs = ifrPantallaMissatge;
	}
	
}
