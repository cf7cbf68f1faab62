/*
 * Edits one station record, taken from the static AEstaciones.getoEstacion in onCreate and shown
 * as two text fields plus a type spinner. On aceptar the field values are written back into that
 * same object, it is stored again through AEstaciones.setoEstacion and RESULT_OK is returned; on
 * cancelar nothing is written.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import jaru.sic.logic.EstacionParam;

public class AEstacionModif extends Activity {

	private EditText txtEstacion;
	private EditText txtDesc;
	private EstacionParam oEstacion = null;	
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);    
        setContentView(R.layout.estacionmodif);
        txtEstacion = (EditText)findViewById(R.id.txtEstacion);
        txtDesc = (EditText)findViewById(R.id.txtDesc);
        oEstacion = AEstaciones.getoEstacion();
        setoEstacion(oEstacion);
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();	    
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();		
		inflater.inflate(R.menu.aceptarcancelar, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean vbResul = super.onPrepareOptionsMenu(menu);
		return vbResul;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    super.onOptionsItemSelected(item);
	    switch (item.getItemId()) {
	    // Only aceptar writes the form back and returns RESULT_OK, while cancelar leaves the record
	    // as it was.
	    case R.id.aceptar:
	    	actualizarParametro();
	    	setResult(RESULT_OK);
            finish(); // cerran la ventana automaticamente al terminar actualizaciones
	       break;
	    case R.id.cancelar:
	        finish();
	       break;
	    }
	    return true;
	}

	private void actualizarParametro() {		
		try {	
			// Sets fields on the object AEstaciones handed over. When that object is an entry of
			// its list, the list record changes right here, before onActivityResult runs.
			oEstacion.setcEstacion(((EditText)findViewById(R.id.txtEstacion)).getText().toString());
			oEstacion.setcDescripcion(((EditText)findViewById(R.id.txtDesc)).getText().toString());
			// The type is stored as the spinner position, so the order of entries in the
			// SIC_ML00058 array gives the type codes, starting at 0.
			oEstacion.setnTipo(((Spinner)findViewById(R.id.lstTipo)).getSelectedItemPosition());
			AEstaciones.setoEstacion(oEstacion);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the form from poEstacion. Because of the string concatenation, a null text field
	 * appears as the word null. getnTipo must be a valid index into the type array.
	 */
	public void setoEstacion(EstacionParam poEstacion) {
		oEstacion = poEstacion;
		((EditText)findViewById(R.id.txtEstacion)).setText(""+oEstacion.getcEstacion(), TextView.BufferType.EDITABLE);
		((EditText)findViewById(R.id.txtDesc)).setText(""+oEstacion.getcDescripcion(), TextView.BufferType.EDITABLE);
		try {
			Spinner voSpinner1 = (Spinner) this.findViewById(R.id.lstTipo);		
			// The spinner entries come from the SIC_ML00058 string array, the same one the list
			// rows use for their read-only type spinner.
			ArrayAdapter<CharSequence> voAdapter = ArrayAdapter.createFromResource(this, R.array.SIC_ML00058, android.R.layout.simple_spinner_item);			
			voAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			voSpinner1.setAdapter(voAdapter);
			voSpinner1.setSelection(oEstacion.getnTipo());
		} catch (Exception e) {			
			e.printStackTrace();
		}	
	}
	
}
