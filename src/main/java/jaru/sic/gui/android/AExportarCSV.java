/*
 * Screen that writes every stored runner to a semicolon-separated file in the device Download
 * folder. onCreate loads the runners, zero hour and application objects from AScratch.
 * limpiarDatos then fills the zero-hour field, preferring the start time of a configured server
 * event. Choosing accept runs exportar and closes the screen; the zero hour is saved back to
 * AScratch only after a successful export, and a toast reports the outcome.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jaru.sic.logic.Corredor;
import jaru.sic.logic.CorredorController;

import java.util.ArrayList;

public class AExportarCSV extends Activity {
	private ArrayList<Corredor> aCorredores = null;
	private Application oApp = null;
	private Resources oRes = null;
	/**
	 * Default zero hour, replaced first by AScratch's value in onCreate and then, if a server
	 * event is set, by its start time in limpiarDatos.
	 */
	private String cHoraCero = "10:30:00";
	
	//Campos de entrada/mostrar
	private EditText txtFicheroCsv;
	private EditText txtHoraCero;
	
    
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.exportarcsv);
        // If anything here throws, the fields keep their null defaults; a null oApp then makes
        // exportar throw into its own catch, so no toast appears.
        try {
			aCorredores = AScratch.getoDbManager().leerTodosCorredores();
			cHoraCero = AScratch.getcHoraCero();
            oApp = AScratch.getOApp();
            oRes = AScratch.getORes();
		} catch (Exception e) {
			// No hacer nada
		}
		try {
			this.txtFicheroCsv = (EditText) findViewById(R.id.txtFicheroCsv);
			this.txtHoraCero = (EditText) findViewById(R.id.txtHoraCero);
		}
		catch (Exception ex) {
			// No hacer nada
		}
		this.limpiarDatos();
    }
    
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.aceptarcancelar, menu);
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
        case R.id.aceptar:
        	this.exportar();
        	this.finish();
            break;
        case R.id.cancelar:
        	this.finish();
            break;
      }
      return true;
    }

    /**
     * Método para limpiar los datos antes de mostrarlos.
     *
     */
    private void limpiarDatos() {
		try {
			txtFicheroCsv.setText("", TextView.BufferType.EDITABLE);
			// The event start time overrides the stored zero hour only when the event id is zero
			// or more and the start text is non-empty; e.g. id 3 with "09:00:00" shows 09:00:00.
			if ((AScratch.getoConfServidor() != null) && (AScratch.getoConfServidor().getnIdEvento() >= 0)) {
				if (!AScratch.getoConfServidor().getcHIniEvento().equals("")) {
					cHoraCero = AScratch.getoConfServidor().getcHIniEvento();
				}
			}
			this.txtHoraCero.setText(cHoraCero, TextView.BufferType.EDITABLE);
		}
		catch (Exception ex) {
			// No hacer nada
		}
	}
	
	/**
	 * Método para exportar los datos a formato CSV
	 * 
	 *
	 */
	private void exportar() {
    	try {
    		// An empty field keeps the zero hour loaded earlier rather than exporting with a blank
    		// one.
    		if (!this.txtHoraCero.getText().toString().equals("")) {
    			cHoraCero = this.txtHoraCero.getText().toString();
    		}

    		// Only the file name is typed; e.g. "salida.csv" becomes
    		// /mnt/sdcard/Download/salida.csv.
    		String vcFichero = "/mnt/sdcard/Download/" + this.txtFicheroCsv.getText().toString();
    		boolean vbCorrecto = CorredorController.exportarCSV(vcFichero, this.aCorredores, ";", cHoraCero);
    		String vcTexto = oApp.getString(R.string.SIC_MI00005);
    		if (!vbCorrecto) {
    			vcTexto = oApp.getString(R.string.SIC_MI00006);
    		}
    		else {
    			AScratch.setcHoraCero(cHoraCero);
    		}
    		Toast.makeText(oApp.getApplicationContext(), vcTexto, Toast.LENGTH_LONG).show();
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
}
