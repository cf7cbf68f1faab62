/*
 * Activity that edits a ParametroServidorCpi. onCreate reads it from the "ConfCpi" intent extra,
 * and setoConfCpi copies its fields into the form, converting the date and time from the stored
 * patterns to the displayed patterns held in string resources. The accept menu item runs
 * actualizarParametro, which writes the form back into the same object using the reverse
 * conversion. It then returns that object under the same key with RESULT_OK. Cancel returns
 * RESULT_CANCELED with no extra. The checkboxes must be looked up before setoConfCpi runs, because
 * it sets their checked state.
 */
package jaru.srv.gui.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import jaru.ori.OScratch.R;
import jaru.ori.utils.Utilidades;
import jaru.srv.logic.ParametroServidorCpi;

public class AConfCpi extends Activity {
	/**
	 * Bound in onCreate. This one mirrors bUsaSeguimientos, while chkRawdata and chkTimestamp
	 * mirror cRaw and cTimestamp: checked means "1", and any other stored value shows as
	 * unchecked.
	 */
	public CheckBox chkUsaRadiocontroles;
	public CheckBox chkRawdata;
	public CheckBox chkTimestamp;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.confcpi);
        chkUsaRadiocontroles = (CheckBox)findViewById(R.id.chkCpiUsaRadiocontroles);
        chkRawdata = (CheckBox)findViewById(R.id.chkCpiRawdata);
        chkTimestamp = (CheckBox)findViewById(R.id.chkCpiTimestamp);
        
        // The caller must supply a ParametroServidorCpi under "ConfCpi". setoConfCpi calls its
        // getters straight away, so a missing extra ends in a NullPointerException.
        oConfCpi = (ParametroServidorCpi) getIntent().getSerializableExtra("ConfCpi");
		 setoConfCpi(oConfCpi);        
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }    
    
    /**
     * Metodo para crear el menu de Opciones
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.aceptarcancelar, menu);        
        return true;
    }
    
    /**
     * Metodo para procesar el evento previo a mostrar el menu. Cada vez que pulsemos la tecla MENU del dispositivo
     * android que esta corriendo esta aplicacion se ejecutara este metodo.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {        	
        boolean vbResul = super.onPrepareOptionsMenu(menu);        
        return vbResul;
    }

    /**
     * Manejador del evento del menu, indicamos el comportamiento de cada opcion.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	super.onOptionsItemSelected(item);
        Intent voIntent = new Intent();
        
		 // Returns true for every item, including ids that are not handled here.
		 switch (item.getItemId()) { 
		 	case R.id.aceptar:
		 		// Must run before putExtra so the returned object carries the edited values. It is
		 		// the same object received in onCreate, changed in place.
		 		actualizarParametro();
		 		voIntent.putExtra("ConfCpi", oConfCpi);
		 		setResult(Activity.RESULT_OK, voIntent);
		 		this.finish();
    			break;
		 	case R.id.cancelar:
		 		setResult(Activity.RESULT_CANCELED, voIntent);
		 		this.finish();	
				break;
		 	default: break;
		 }
		 return true;        
    }

	/**
	 * Copies the form into oConfCpi as plain strings. The setters run in order, so an exception
	 * part way leaves the later fields unchanged and is only printed.
	 */
	private void actualizarParametro() {
		try {
			oConfCpi.setcServidor(((EditText)findViewById(R.id.txtCpiServidor)).getText().toString());
			oConfCpi.setcPuerto(((EditText)findViewById(R.id.txtCpiPuerto)).getText().toString());
			oConfCpi.setcConsulta(((EditText)findViewById(R.id.txtCpiConsulta)).getText().toString());
			oConfCpi.setcRetardo(((EditText)findViewById(R.id.txtCpiRetardo)).getText().toString());
			oConfCpi.setcIdEvento(((EditText)findViewById(R.id.txtCpiIdEvento)).getText().toString());
			
			// Formateando fecha
			String vcFecha = "";
			try {
				// Converts the displayed pattern (SRV_ML00032) to the stored one (SRV_ML00047),
				// the reverse of setoConfCpi. Text that fails to convert is stored as the empty
				// string, and realizarConsulta then leaves "date=" out of the query.
				vcFecha = Utilidades.transform(((EditText)findViewById(R.id.txtCpiFechaInicial)).getText().toString(), 
						getApplicationContext().getString(R.string.SRV_ML00032),
						getApplicationContext().getString(R.string.SRV_ML00047));
			} catch (Exception e) {}
			oConfCpi.setcFechaDatos(vcFecha);
			// Formateando hora
			String vcHora = "";
			try {
				// Same conversion for the time (SRV_ML00033 to SRV_ML00048); a failure stores the
				// empty string, which drops "time=" from the query.
				vcHora = Utilidades.transform(((EditText)findViewById(R.id.txtCpiHoraInicial)).getText().toString(), 
						getApplicationContext().getString(R.string.SRV_ML00033),
						getApplicationContext().getString(R.string.SRV_ML00048));
			} catch (Exception e) {}
			oConfCpi.setcHoraDatos(vcHora);
			
			oConfCpi.setcPicada(((EditText)findViewById(R.id.txtCpiIdMarcaje)).getText().toString());
			// Flags are stored as "1" or "0". procesarContenido reads the raw-data and
			// recording-time columns only when the matching flag equals "1".
			if (chkRawdata.isChecked()) {
				oConfCpi.setcRaw("1");
			} else {
				oConfCpi.setcRaw("0");
			}
			if (chkTimestamp.isChecked()) {
				oConfCpi.setcTimestamp("1");
			} else {
				oConfCpi.setcTimestamp("0");
			}			
			oConfCpi.setbUsaSeguimientos(this.chkUsaRadiocontroles.isChecked());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}    

	private ParametroServidorCpi oConfCpi = null;
	/**
	 * Stores the object and fills the form. It uses the views and checkbox fields, so it can only
	 * be called after setContentView and the lookups in onCreate.
	 */
	public void setoConfCpi(ParametroServidorCpi poConfCpi) {
		this.oConfCpi = poConfCpi;
		((EditText)findViewById(R.id.txtCpiServidor)).setText(oConfCpi.getcServidor(), TextView.BufferType.EDITABLE);
		((EditText)findViewById(R.id.txtCpiPuerto)).setText(oConfCpi.getcPuerto(), TextView.BufferType.EDITABLE);
		((EditText)findViewById(R.id.txtCpiConsulta)).setText(oConfCpi.getcConsulta(), TextView.BufferType.EDITABLE);
		((EditText)findViewById(R.id.txtCpiRetardo)).setText(oConfCpi.getcRetardo(), TextView.BufferType.EDITABLE);
		((EditText)findViewById(R.id.txtCpiIdEvento)).setText(oConfCpi.getcIdEvento(), TextView.BufferType.EDITABLE);
		// Formateando fecha
		String vcFecha = "";
		try {
			// Stored date to displayed pattern. If the conversion throws, the box is shown empty
			// rather than with the stored text.
			vcFecha = Utilidades.transform(oConfCpi.getcFechaDatos(), 
					getApplicationContext().getString(R.string.SRV_ML00047),
					getApplicationContext().getString(R.string.SRV_ML00032));
		} catch (Exception e) {}
		((EditText)findViewById(R.id.txtCpiFechaInicial)).setText(vcFecha, TextView.BufferType.EDITABLE);
		// Formateando hora
		String vcHora = "";
		try {
			vcHora = Utilidades.transform(oConfCpi.getcHoraDatos(), 
					getApplicationContext().getString(R.string.SRV_ML00048),
					getApplicationContext().getString(R.string.SRV_ML00033));
		} catch (Exception e) {}
		((EditText)findViewById(R.id.txtCpiHoraInicial)).setText(vcHora, TextView.BufferType.EDITABLE);
		((EditText)findViewById(R.id.txtCpiIdMarcaje)).setText(oConfCpi.getcPicada(), TextView.BufferType.EDITABLE);
		if (oConfCpi.isbUsaSeguimientos()) {
			chkUsaRadiocontroles.setChecked(true);
		} else {
			chkUsaRadiocontroles.setChecked(false);
		}
		// equals is called on the stored flag, so cRaw and cTimestamp must not be null when the
		// form is filled.
		if (oConfCpi.getcRaw().equals("1")) {
			chkRawdata.setChecked(true);
		} else {
			chkRawdata.setChecked(false);
		}
		if (oConfCpi.getcTimestamp().equals("1")) {
			chkTimestamp.setChecked(true);
		} else {
			chkTimestamp.setChecked(false);
		}
	}	
}
