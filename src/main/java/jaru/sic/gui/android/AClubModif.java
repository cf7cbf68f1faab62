package jaru.sic.gui.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jaru.sic.logic.Club;

/**
 * Edit form for one Club, read from AClubs.getoClub(). The setters below change that same object
 * in place, before the store back.
 */
public class AClubModif extends Activity {
	private EditText txtId;
	private EditText txtCorto;
	private EditText txtCiudad;
	
	private Club oClub= null;

	// ================================================================================================
	// Métodos de ciclo de vida del Activity
	// ================================================================================================

	// Función invocada al crear la clase.
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.clubmodif);
		// Recoger la referencia a los elementos de la vista.
		txtId= (EditText) findViewById(R.id.txtIdClub);
		txtCorto= (EditText) findViewById(R.id.txtCortoClub);
		txtCiudad= (EditText) findViewById(R.id.txtCiudadClub);
		// Recoger el registro a editar, guardado en AClubs.
		oClub= AClubs.getoClub();
		// Cargar los datos en la interfaz.
		setoClub(oClub);
	}

	// Función invocada al destruir la clase.
	public void onDestroy() {
		super.onDestroy();
	}

	// Función para crear el menú de opciones.
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Cargar el menú de la actividad.
		MenuInflater vMenuInflater = getMenuInflater();
		vMenuInflater.inflate(R.menu.aceptarcancelar, menu);
		return true;
	}

	// Función que prepara el menú de opciones.
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean vbResul= super.onPrepareOptionsMenu(menu);
		return vbResul;
	}

	// Función que gestiona la selección de opciones.
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		// Only an accepted form returns RESULT_OK. On accept the edited record is handed back
		// through AClubs.setoClub.
		case (R.id.aceptar): {
			// Actualizar la información con la interfaz de usuario.
			if (actualizarParametro()) {
				// Salir de la actividad.
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
		case (R.id.cancelar): {
			// Salir de la actividad.
			finish();
			break;
		}
		}
		return true;
	}

	// ================================================================================================
	// Métodos funcionales de la actividad
	// ================================================================================================

	private boolean actualizarParametro() {
		try {
			// The id is parsed first, so a non-numeric or empty id leaves the short text and city
			// unchanged, skips AClubs.setoClub and keeps the form open with an error message.
			oClub.setnId(Integer.parseInt(((EditText) findViewById(R.id.txtIdClub)).getText().toString()));
			oClub.setcCorto(((EditText) findViewById(R.id.txtCortoClub)).getText().toString());
			oClub.setcCiudad(((EditText) findViewById(R.id.txtCiudadClub)).getText().toString());
			// Stores the same reference that was read in onCreate.
			AClubs.setoClub(oClub);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.SIC_MI00006, Toast.LENGTH_LONG).show();
			return false;
		}
	}

	// ================================================================================================
	// Getter & Setter
	// ================================================================================================

	public void setoClub(Club poClub) {
		// Must run after setContentView. A null text is shown empty.
		oClub= poClub;
		((EditText) findViewById(R.id.txtIdClub)).setText(oClub.getnId() + "",
				TextView.BufferType.EDITABLE);
		((EditText) findViewById(R.id.txtCortoClub)).setText(oClub.getcCorto() == null ? "" : oClub.getcCorto(),
				TextView.BufferType.EDITABLE);
		((EditText) findViewById(R.id.txtCiudadClub)).setText(oClub.getcCiudad() == null ? "" : oClub.getcCiudad(),
				TextView.BufferType.EDITABLE);
	}
}
