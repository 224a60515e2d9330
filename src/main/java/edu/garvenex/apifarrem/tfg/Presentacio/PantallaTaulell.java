package edu.garvenex.apifarrem.tfg.Presentacio;

import edu.garvenex.apifarrem.tfg.Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Main window of the offline access application: a desktop pane holding one internal frame with a
 * 2x3 grid of navigation buttons, all routed through the inner Controlador by action command.
 */
public class PantallaTaulell extends JFrame
{
	private static final long serialVersionUID = 1L;
	//Classes de control
	private ControladorCP controladorCp;
	private Controlador controlador;
	private JButton btnSincronitzar,btnReiniciar,btnCorreu,btnAules,btnSortir,btnCalendari;
	private JPanel panellBotons;
	private JInternalFrame	ifrPantallaTaulell;
	private JDesktopPane dtpPantallaTaulell;
	//Altres classes de presentació
	private PantallaTaulell pantallaTaulell;
	private PantallaAules pantallaAules;

	/**
	 * Constructor
	 * @param controladorCP, Que fa servir la classe de presentació
	 * */
	public PantallaTaulell(ControladorCP controladorCP) 
	{
		super("APLIACIó D'ACCÉS OFFLINE AL PORTAL UOC");
		// instanciacio del controlador
		this.controladorCp=controladorCP;
		// Controlador is an inner class, so it is created here and reaches this frame's fields
		// through PantallaTaulell.this; it must exist before crearComponents registers it on the
		// buttons.
		this.controlador=new Controlador();
		this.pantallaTaulell=this;
		
		// Order matters inside carregaPantalla: components must exist before crearGestorsDisseny
		// places panellBotons in the internal frame.
		this.carregaPantalla();
	}
	
	/**
	 * Método que crea la pantalla
	 */
	protected void carregaPantalla()
	{
		this.inicialitzacions();
		this.crearComponents();
		this.crearGestorsDisseny();
	}
	
	/**
	 * Método que fa les inicialitzacions principals de la finestra
	 */
	protected void inicialitzacions()
	{
		this.setDefaultCloseOperation(EXIT_ON_CLOSE); 
		this.setResizable(false);
		// This overrides the EXIT_ON_CLOSE set just above, so closing the window does nothing; the
		// SORTIR button is the only exit path shown.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		Image img = new ImageIcon(this.getClass().getResource(Constants.ICONA_FINESTRA)).getImage();
		this.setIconImage(img);
		this.setSize(700, 500);
		this.setLocationByPlatform(true); 
		Dimension dimensionsPantalla=Toolkit.getDefaultToolkit().getScreenSize();
		Dimension tamanyFinestra = this.getSize();
		// Centres the 700x500 window, replacing the platform placement requested earlier; e.g. on
		// a 1920x1080 screen it lands at (610, 290).
		this.setLocation((dimensionsPantalla.width-tamanyFinestra.width)/2,(dimensionsPantalla.height-tamanyFinestra.height)/2);
	}
	
	/**
	 * Método que creauna pantalla
	 */
	protected void crearComponents()
	{
		ImageIcon sincroIcon= new ImageIcon(this.getClass().getResource(Constants.ICONA_SINCRO));
		btnSincronitzar=new JButton("SINCRONITZAR", sincroIcon);
		btnSincronitzar.setVerticalTextPosition(AbstractButton.BOTTOM);
		btnSincronitzar.setHorizontalTextPosition(AbstractButton.CENTER);
		btnSincronitzar.setMnemonic(KeyEvent.VK_I);
		btnSincronitzar.addActionListener(controlador);
		btnSincronitzar.setActionCommand("sincronitzar");
		
		ImageIcon reiniciarIcon= new ImageIcon(this.getClass().getResource(Constants.ICONA_REINICIAR));
		btnReiniciar=new JButton("REINICIAR", reiniciarIcon);
		btnReiniciar.setVerticalTextPosition(AbstractButton.BOTTOM);
		btnReiniciar.setHorizontalTextPosition(AbstractButton.CENTER);
		btnReiniciar.setMnemonic(KeyEvent.VK_R);
		btnReiniciar.addActionListener(controlador);
		btnReiniciar.setActionCommand("reiniciar");

		ImageIcon correuIcon= new ImageIcon(this.getClass().getResource(Constants.ICONA_CORREU));
		btnCorreu=new JButton("CORREU", correuIcon);
		btnCorreu.setVerticalTextPosition(AbstractButton.BOTTOM);
		btnCorreu.setHorizontalTextPosition(AbstractButton.CENTER);
		btnCorreu.setMnemonic(KeyEvent.VK_C);
		btnCorreu.addActionListener(controlador);
		btnCorreu.setActionCommand("correu");
		
		ImageIcon aulesIcon= new ImageIcon(this.getClass().getResource(Constants.ICONA_AULES));
		btnAules=new JButton("AULES", aulesIcon);
		btnAules.setVerticalTextPosition(AbstractButton.BOTTOM);
		btnAules.setHorizontalTextPosition(AbstractButton.CENTER);
		btnAules.setMnemonic(KeyEvent.VK_A);
		btnAules.addActionListener(controlador);
		btnAules.setActionCommand("aules");
		
		ImageIcon sortirIcon= new ImageIcon(this.getClass().getResource(Constants.ICONA_SORTIR));
		btnSortir=new JButton("SORTIR", sortirIcon);
		btnSortir.setVerticalTextPosition(AbstractButton.BOTTOM);
		btnSortir.setHorizontalTextPosition(AbstractButton.CENTER);
		btnSortir.setMnemonic(KeyEvent.VK_S);
		btnSortir.addActionListener(controlador);
		btnSortir.setActionCommand("sortir");
		
		ImageIcon calendariIcon= new ImageIcon(this.getClass().getResource(Constants.ICONA_CALENDARI));
		btnCalendari=new JButton("CALENDARI", calendariIcon);
		btnCalendari.setVerticalTextPosition(AbstractButton.BOTTOM);
		btnCalendari.setHorizontalTextPosition(AbstractButton.CENTER);
		btnCalendari.setMnemonic(KeyEvent.VK_L);
		btnCalendari.addActionListener(controlador);
		btnCalendari.setActionCommand("calendari");
		
		//Creo un JPanel amb botons per anar a la pantalla login, correu, aules, calendari, reiniciar i sortir.
		panellBotons=new JPanel(new GridLayout(2,3));//files columnes
		panellBotons.setBorder(BorderFactory.createLineBorder(Color.black));
		panellBotons.add(btnCorreu);
		panellBotons.add(btnCalendari);
		panellBotons.add(btnAules);
		panellBotons.add(btnSincronitzar);
		panellBotons.add(btnReiniciar);
		panellBotons.add(btnSortir);
		//Habilito els botons en cas d'haver-hi dades en el BBDD, altrament els deshabilito
		if (this.controladorCp.getLastConnect()==null)
			this.habilitaBotons(false);
		else
			this.habilitaBotons(true);
		panellBotons.setVisible(true);
	}
	
	/**
	 * Método que habilita o deshabilita botons
	 * @param habilitat boolean que indica si s'han d'activar o desactivar els botons indicats.
	 */
	protected void habilitaBotons(boolean habilitat)
	{
		this.btnCorreu.setEnabled(habilitat);
		this.btnCalendari.setEnabled(habilitat);
		this.btnAules.setEnabled(habilitat);
		this.btnReiniciar.setEnabled(habilitat);
	}
	
	/**
	 * Método que pous els components en el panell de la finestra
	 */
	protected void crearGestorsDisseny()
	{
		//Creacio del únic JDesktopPane
		this.dtpPantallaTaulell = new JDesktopPane();
		//Creacio del Jinternalframe
		ifrPantallaTaulell = new JInternalFrame("Taulell");
		ifrPantallaTaulell.setFrameIcon(new ImageIcon(this.getClass().getResource(Constants.ICONA_FINESTRA)));
		//Es posa el JInternalframe dins del jDesktopPanel
		this.dtpPantallaTaulell.add(ifrPantallaTaulell);
		//Disseny del ifrPantallaTaulell
		GridBagLayout gbl= new GridBagLayout();
		GridBagConstraints gbc= new GridBagConstraints();
		ifrPantallaTaulell.setLayout(gbl);
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridwidth=1;
		// NONE with CENTER and full weights keeps the button grid at its preferred size, centred
		// in the internal frame however large the frame is.
		gbc.fill=GridBagConstraints.NONE;
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.weightx=1.0;
		gbc.weighty=1.0;
		gbl.setConstraints(panellBotons, gbc);
        ifrPantallaTaulell.add(panellBotons);
        
        // Navigation handlers hide this internal frame rather than dispose it, so it can be shown
        // again later.
        ifrPantallaTaulell.setVisible(true);
        //fins aquí el disseny del ifrPantallaTaulell
		//Hem d'afegir el jInternalFrame al contenedor principal
        getContentPane().add(ifrPantallaTaulell,BorderLayout.CENTER);
	}
	
	/**
	 * Retorna el controladorCP d'aquesta pantalla
	 * @return el controladorCP de la pantalla
	 */
	public ControladorCP getControladorCp() 
	{
		return controladorCp;
	}

	/**
	 * Estableix el controladorCP d'aquesta finestra
	 */
	public void setControladorCp(ControladorCP controladorCp) 
	{
		this.controladorCp = controladorCp;
	}

	public PantallaTaulell getPantallaTaulell() 
	{
		return pantallaTaulell;
	}

	/**
	 * Estableix la pantalla actual, que és la Taulell.
	 * @param pantallaTaulell
	 */
	public void setPantallaTaulell(PantallaTaulell pantallaTaulell) 
	{
		this.pantallaTaulell = pantallaTaulell;
	}
	
	public PantallaAules getPantallaAules() 
	{
		return pantallaAules;
	}

	public void setPantallaAules(PantallaAules pantallaAules) 
	{
		this.pantallaAules = pantallaAules;
	}
	
	/**
	 * Retorna l'InternalFrame de la Taulell, que és el que mostra els botons.
	 * @return InternalFrame Taulell
	 */
	public JInternalFrame getIfrPantallaTaulell() 
	{
		return ifrPantallaTaulell;
	}

	/**
	 * Estableix l'InternalFrame de la Taulell.
	 * @param ifrPantallaTaulell
	 */
	public void setIfrPantallaTaulell(JInternalFrame ifrPantallaTaulell) 
	{
		this.ifrPantallaTaulell = ifrPantallaTaulell;
	}

	public void missatgeTaulell(String miss)
	{
		// Modal: setVisible below blocks the caller until the timer closes the dialog.
		final JDialog dialog = new JDialog(pantallaTaulell, miss, true); // últim paràmetre si es modal
		dialog.setBounds(0, 0, 250, 20);
		JLabel lblText = new JLabel(miss);
		dialog.add(lblText);
		dialog.setLocationRelativeTo(pantallaTaulell);
		dialog.setResizable(false);
		dialog.setUndecorated(true);
		// The timer is started before the modal setVisible because that call blocks; its action
		// then runs on the event thread and closes the dialog after 2 seconds.
		Timer timer = new Timer(2000, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			dialog.setVisible(false);
			dialog.dispose();
			}
		});
		timer.setRepeats(false);
		timer.start();
		dialog.setVisible(true);
	}
	
	//Classe interna controladora de la classe PantallaTaulell
	class Controlador implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent e) 
		{
			Object o = e.getSource(); // captura de l'objecte que genera l'event
			// Only JButton sources are handled; any other source is silently ignored.
			if (o instanceof JButton) 
			{
				JButton boto = (JButton) o;
				if (boto.getActionCommand().equals("sortir"))
				{
					// Exits the whole JVM immediately with status 0, without any confirmation.
					System.exit(0);
				}
				if (boto.getActionCommand().equals("sincronitzar"))
				{
					PantallaTaulell.this.ifrPantallaTaulell.hide();
					PantallaTaulell.this.controladorCp.carregaPantallaLogin();
				}
				if (boto.getActionCommand().equals("correu"))
				{
					PantallaTaulell.this.ifrPantallaTaulell.hide();
					PantallaTaulell.this.controladorCp.carregaPantallaCorreu();
				}
				if (boto.getActionCommand().equals("aules"))
				{
					PantallaTaulell.this.ifrPantallaTaulell.hide();
					PantallaTaulell.this.controladorCp.carregaPantallaAules();
				}
				if (boto.getActionCommand().equals("calendari"))
				{
					PantallaTaulell.this.ifrPantallaTaulell.hide();
					PantallaTaulell.this.controladorCp.carregaPantallaCalendari();
				}
				
				if (boto.getActionCommand().equals("reiniciar"))
				{
					Object[] objOpcions3 = { "Acceptar", "Cancel\u00b7lar" }; // text
				    // The default selected option is objOpcions3[1], Cancel, so pressing Enter
				    // does not erase data.
				    int n=JOptionPane.showOptionDialog(PantallaTaulell.this.ifrPantallaTaulell, "Estas segur que vols esborrar totes les dades?", "Reiniciar", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,null, objOpcions3, objOpcions3[1]);
				    // Index 0 is "Acceptar"; closing the dialog returns CLOSED_OPTION (-1) and is
				    // treated as cancel.
				    if (n==0)
				    {
				    	// esborrarBBDD reports success as a boolean; either outcome is shown to
				    	// the user in a message dialog.
				    	if (PantallaTaulell.this.controladorCp.esborrarBBDD())
				    	{
				    		Object[] objOpcions4 = { "Acceptar" };
							JOptionPane.showOptionDialog(PantallaTaulell.this.ifrPantallaTaulell, "Totes les dades s'han eborrat correctament.", "Esborrar la Base de dades",	JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,	null, objOpcions4, objOpcions4[0]);
				    	}
				    	else
				    	{
				    		Object[] objOpcions4 = { "Acceptar" };
							JOptionPane.showOptionDialog(PantallaTaulell.this.ifrPantallaTaulell, "Error en la Base de Dades.\nLes dades no s'han esborrat!", "Esborrar la Base de dades",	JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, objOpcions4, objOpcions4[0]);
				    	}
				    }
				}				
			}
		}
	}
}
