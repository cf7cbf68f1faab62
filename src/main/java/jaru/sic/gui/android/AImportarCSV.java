/*
 * Screen that reads runners from a semicolon-separated file and, if parsing succeeds, replaces the
 * stored runners, clubs and categories. onCreate takes clubs, categories and zero hour from
 * AScratch, resets the file-chooser state kept in Utilidades, and wires the browse button to
 * FileChooser. The chosen path comes back through Utilidades in onActivityResult and fills the
 * file field. Accept calls importar, which parses into a fresh runner list plus the shared club
 * and category lists, and writes to the database only when the import reports success.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jaru.ori.utils.Utilidades;
import jaru.ori.utils.android.FileChooser;
import jaru.sic.logic.Categoria;
import jaru.sic.logic.Club;
import jaru.sic.logic.Corredor;
import jaru.sic.logic.CorredorController;

import java.util.ArrayList;
import java.util.Vector;

public class AImportarCSV extends Activity {
	/**
	 * Starts empty in onCreate, so after a successful import the database holds only the runners
	 * read from the file.
	 */
	private ArrayList<Corredor> aCorredores = null;
	/**
	 * Club and category lists are passed into the import and set back into AScratch after a
	 * successful one.
	 */
	private ArrayList<Club> aClubs = null;
	private ArrayList<Categoria> aCategorias = null;
	private Application oApp = null;
	private Resources oRes = null;
	
	//Campos de entrada/mostrar
	private EditText txtFicheroCsv;
	private EditText txtHoraCero;
	private CheckBox chkReemplazarClub;
	private CheckBox chkReemplazarCategoria;
	
	private Button botExaminar;
    /**
     * Request code sent to FileChooser and matched in onActivityResult.
     */
    final int ACTIVITY_FILECHOOSER = 18;
	
	private String cHoraCero = "10:30:00";
	
    
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.importarcsv);
        try {
        	this.aCorredores = new ArrayList<Corredor>();
			this.aClubs = AScratch.getaClubs();
			this.aCategorias = AScratch.getaCategorias();
			cHoraCero = AScratch.getcHoraCero();
            oApp = AScratch.getOApp();
            oRes = AScratch.getORes();
            // The chooser starts in the Download folder, and the selection is cleared so a file
            // picked on an earlier visit is not reported again.
            Utilidades.setCDirActual("/mnt/sdcard/Download/");
            Utilidades.setCFicheroSel("");
            Utilidades.setCFicheroSelNombre("");
		} catch (Exception e) {
			// No hacer nada
		}
		try {
			this.botExaminar = (Button) findViewById(R.id.botExaminarCsv);
			this.botExaminar.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					abrirFichero();
		    	}
		    });
		}
		catch (Exception ex) {
			// No hacer nada
		}
		try {
			this.txtFicheroCsv = (EditText) findViewById(R.id.txtFicheroCsv);
			this.txtHoraCero = (EditText) findViewById(R.id.txtHoraCero);
			this.chkReemplazarClub = (CheckBox) findViewById(R.id.chkReemplazarClub);
			this.chkReemplazarCategoria = (CheckBox) findViewById(R.id.chkReemplazarCategoria);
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
        	this.importar();
        	this.finish();
            break;
        case R.id.cancelar:
        	this.finish();
            break;
      }
      return true;
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
	    	case (ACTIVITY_FILECHOOSER) : {
	    		// The path is read from Utilidades, not from the result Intent, and resultCode is
	    		// not checked, so returning without a pick writes the stored selection, which is
	    		// empty after the reset in onCreate.
	    		txtFicheroCsv.setText(Utilidades.getCFicheroSel(), TextView.BufferType.EDITABLE);
	    	}
    	}
    }


    /**
     * Método para limpiar los datos antes de mostrarlos.
     *
     */
    private void limpiarDatos() {
		try {
			// Both replace options start checked each time the screen opens.
			this.chkReemplazarClub.setChecked(true);
			this.chkReemplazarCategoria.setChecked(true);
			txtFicheroCsv.setText("", TextView.BufferType.EDITABLE);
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
	 * Método para importar los datos desde formato CSV
	 * 
	 *
	 */
	private void importar() {
    	try {
    		boolean vbCorrecto = true;
        	// Unlike the export screen, the field holds a full path, as filled in by the chooser,
        	// with no folder prefix added.
        	String vcFichero = this.txtFicheroCsv.getText().toString();
        	// A missing file gives the failure message and leaves the runners as they are.
        	if (Utilidades.existeFichero(vcFichero)) {
        		// The file is read into lines first; the import then parses them with ";" as
        		// separator, the two replace flags and the zero hour typed in the field.
        		Vector<String> vvLineas = CorredorController.leerLineasFichero(vcFichero);
        		vbCorrecto = CorredorController.importarDesdeCSV(
        				vvLineas, 
        				this.aCorredores, 
        				this.aClubs, 
        				this.aCategorias, 
        				";", 
        				this.chkReemplazarClub.isChecked(),
        				this.chkReemplazarCategoria.isChecked(),
        				this.txtHoraCero.getText().toString());
        	}
        	else vbCorrecto = false;
        	String vcTexto = oApp.getString(R.string.SIC_MI00005);
        	if (!vbCorrecto) {
        		vcTexto = oApp.getString(R.string.SIC_MI00006);
        	}
        	else {
        		// Stored runners are all deleted and then the whole imported list is inserted, so
        		// the database ends up matching the file exactly.
        		AScratch.getoDbManager().borrarTodosCorredores();
        		AScratch.getoDbManager().insertarTodosCorredores(aCorredores);
        		AScratch.setaClubs(aClubs);
        		AScratch.setaCategorias(aCategorias);
        		// Saves the zero hour typed in txtHoraCero, which the import above used.
        		AScratch.setcHoraCero(this.txtHoraCero.getText().toString());
        	}
        	Toast.makeText(oApp.getApplicationContext(), vcTexto, Toast.LENGTH_LONG).show();
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Método para seleccionar un fichero.
     */
	private void abrirFichero() {
		try {
			//Abrir el selector de ficheros
	    	Intent viIntent = new Intent(getApplicationContext(),FileChooser.class);
	        // The result arrives in onActivityResult under ACTIVITY_FILECHOOSER.
	        this.startActivityForResult(viIntent, ACTIVITY_FILECHOOSER);
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
