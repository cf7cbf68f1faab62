/*
 * Login screen that sends a user name and password to a server through a HiloTransmisiones thread
 * and stores the event it returns in the server configuration. onCreate points
 * GestionTransmisiones at the configured server, port and servlet, and the login button starts the
 * transmission. A LoginRun background loop posts a message to iHandler every nRetardo
 * milliseconds; the handler checks whether the transmission result is ready, parses it into event
 * fields, shows them and copies them into oConfServidor. The configuration is written back to
 * AScratch when the close menu item is chosen.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jaru.ori.logic.ConfServidor;
import jaru.red.logic.GestionTransmisiones;
import jaru.red.logic.HiloTransmisiones;

import java.util.Vector;

public class ALogin extends Activity {
	/**
	 * Message code sent by LoginRun on each tick and handled in iHandler.
	 */
	protected static final int GUIUPDATEIDENTIFIER = 0x101;
	
	//Configuración del servidor
	private ConfServidor oConfServidor = null;
  //Configuración del hilo
	private Thread oThread;
	/**
	 * Milliseconds LoginRun sleeps between ticks.
	 */
	private int nRetardo = 500;
	
	private HiloTransmisiones oTrans = null; 
	public Application oApp = null;
	public Resources oRes = null;
	
	/**
	 * Event fields parsed from the last response; all are reset to these defaults each time a new
	 * result is ready.
	 */
	String cIdEvento = "-1";
  	String cNombre = "";
  	String cHIni = "";
  	String cEstacion = "";
  	int nTipoEvento = 0;
  	int nOrigEvento = 0;
	
	Vector<Object> vRespuesta = null;
	
	//Campos de entrada/mostrar
	private EditText txtUsuario;
	private EditText txtClave;
	private TextView lblMensaje;
	
	private Button botLogin;
		
	/**
	 * Created on the activity's thread, so handleMessage runs there and may touch the views while
	 * LoginRun only sends messages.
	 */
	Handler iHandler = new Handler(){
		@Override 
		public void handleMessage(Message poMsg) 
		{
			switch (poMsg.what) {
				case GUIUPDATEIDENTIFIER: {
					if (oTrans != null) {
						// A result is handled once: the flag is cleared below, so later ticks skip
						// it until a new response is prepared.
						if (oTrans.isbResulPreparado()) {
							cIdEvento = "-1";
						    cNombre = "";
						    cHIni = "";
						    cEstacion = "";
						    nTipoEvento = 0;
						    nOrigEvento = 0;
							try {
								vRespuesta = oTrans.getvRespuesta();
								// Response order: event id, name, start time, type, station and
								// origin, all as strings. If parsing fails partway, the remaining
								// fields keep their reset defaults.
								cIdEvento = (String) vRespuesta.elementAt(0);
								cNombre = (String) vRespuesta.elementAt(1);
								cHIni = (String) vRespuesta.elementAt(2);
								nTipoEvento = Integer.parseInt((String) vRespuesta.elementAt(3));
								cEstacion = (String) vRespuesta.elementAt(4);
								nOrigEvento = Integer.parseInt((String) vRespuesta.elementAt(5));
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
							// An id of "-1" comes from the server, or from a failure before
							// element 0 was read, and shows the failure message.
							if (cIdEvento.equals("-1")) {
								lblMensaje.setText(oApp.getString(R.string.SIC_MI00000));
							}
							else {
								lblMensaje.setText(oApp.getString(R.string.SIC_ML00023) + ": " + cIdEvento + "; " + cNombre + "; " + cHIni + "; " + nTipoEvento + "; " + nOrigEvento);
							}
							try {
								// The defaults are copied too, so a failed login sets the event id
								// to -1 and blanks the other event fields in the configuration.
								oConfServidor.setnIdEvento(Integer.parseInt(cIdEvento));
								oConfServidor.setcEvento(cNombre);
								oConfServidor.setcHIniEvento(cHIni);
								oConfServidor.setnTipoEvento(nTipoEvento);
								oConfServidor.setcEstacion(cEstacion);
								oConfServidor.setnOrigEvento(nOrigEvento);
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
							oTrans.setbResulPreparado(false);
							oTrans.stop();
						}
					}
					break;
				}
				default: {
					break;
				}
			}
			super.handleMessage(poMsg); 
		}
	};

	/**
	 * @return the oTrans
	 */
	public HiloTransmisiones getoTrans() {
		return oTrans;
	}

	/**
	 * @param oTrans the oTrans to set
	 */
	public void setoTrans(HiloTransmisiones oTrans) {
		this.oTrans = oTrans;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.login);  
    	oConfServidor = AScratch.getoConfServidor();
    	this.txtUsuario = (EditText) findViewById(R.id.txtUsuario);
    	this.txtClave = (EditText) findViewById(R.id.txtClave);
    	this.lblMensaje = (TextView) findViewById(R.id.lblMensaje);
    	
    	try {
            oApp = AScratch.getOApp();
            oRes = AScratch.getORes();
            GestionTransmisiones.setcServidor(oConfServidor.getcServidor());
            GestionTransmisiones.setnPuerto(oConfServidor.getnPuerto());
            GestionTransmisiones.setcServlet(oConfServidor.getcServlet());
            oTrans = new HiloTransmisiones(); 
            try {
            	// An id of -1 means no event is selected, so the label stays empty; otherwise the
            	// current event is shown.
            	if (oConfServidor.getnIdEvento() == -1) {
            		lblMensaje.setText("",TextView.BufferType.SPANNABLE);
            	}
            	else {
            		lblMensaje.setText(oApp.getString(R.string.SIC_ML00023) + ": " + oConfServidor.getnIdEvento() + "; " + oConfServidor.getcEvento() + "; " + oConfServidor.getcHIniEvento(),TextView.BufferType.SPANNABLE);
            	}
            }
            catch (Exception ex) {
            	ex.printStackTrace();
            }
            try {
            	this.botLogin = (Button) findViewById(R.id.botLogin);
				this.botLogin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Vector<Object> vvEnvio = new Vector<Object>();
						// The request is the command name followed by the user name and password.
						vvEnvio.addElement("ComprobarUsuarioMinimo");
						vvEnvio.addElement(txtUsuario.getText().toString());
						vvEnvio.addElement(txtClave.getText().toString());
						//Enviar datos
						oTrans.setvEnvio(vvEnvio);
						oTrans.start();
						//Actualizar mensaje
						lblMensaje.setText(oApp.getString(R.string.SIC_ML00021));
					}
				});
			} catch (Exception ex) {
				// No hacer nada
			}
              
            // onResume runs after onCreate and interrupts this loop before starting its own, so
            // only one poller stays active.
            oThread = new Thread(new LoginRun()); 
            oThread.start(); 
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The old loop is interrupted so two pollers do not post ticks at the same time.
        if (oThread != null) {
        	oThread.interrupt();
        }
        oThread = new Thread(new LoginRun()); 
        oThread.start(); 
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting ends the LoginRun loop, so no more ticks are posted.
        if (oThread != null) {
        	oThread.interrupt();
        }
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.cerrar, menu);
		return true;
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
      boolean vbResul = super.onPrepareOptionsMenu(menu);
      
      return vbResul;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	super.onOptionsItemSelected(item);
      switch (item.getItemId())
      {
        case R.id.cerrar:
          // This is the only place the configuration is handed back to AScratch; leaving the
          // screen any other way skips it.
          AScratch.setoConfServidor(oConfServidor);       
          finish();
          break;
      }
      return true;
    }
    
    class LoginRun implements Runnable {
    	public void run() {
    		// The loop ends once the thread is interrupted; sleep clears that flag when it throws,
    		// so the catch sets it again, or else the loop would keep running.
    		while (!Thread.currentThread().isInterrupted()) {
    			Message message = new Message();
    			message.what = ALogin.GUIUPDATEIDENTIFIER; 
    			iHandler.sendMessage(message); 
			
    			try { 
    				Thread.sleep(nRetardo); 
    			} 
    			catch (InterruptedException e) { 
    				Thread.currentThread().interrupt(); 
    			}
    		}
    	}
    }    
}
