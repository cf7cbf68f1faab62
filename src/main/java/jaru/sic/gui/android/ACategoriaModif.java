package jaru.sic.gui.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jaru.sic.logic.Categoria;

/**
 * Edit form for one Categoria. The record is the object held in the static field of ACategorias,
 * so the setters below change it in place.
 */
public class ACategoriaModif extends Activity {
	private EditText txtId;
	private EditText txtCorto;
	private EditText txtLargo;
	
	private Categoria oCategoria= null;

	// ================================================================================================
	// Métodos de ciclo de vida del Activity
	// ================================================================================================

	// Función invocada al crear la clase.
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.categoriamodif);
		// Recoger la referencia a los elementos de la vista.
		txtId= (EditText) findViewById(R.id.txtIdCategoria);
		txtCorto= (EditText) findViewById(R.id.txtCortoCategoria);
		txtLargo= (EditText) findViewById(R.id.txtLargoCategoria);
		// Recoger el registro a editar, guardado en ACategorias.
		oCategoria= ACategorias.getoCategoria();
		// Cargar los datos en la interfaz.
		setoCategoria(oCategoria);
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
		// Only an accepted form returns RESULT_OK. ACategorias reads the edited record from its
		// static field in onActivityResult.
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
			// The id is parsed first, so a non-numeric or empty id leaves the short and long text
			// unchanged, skips the store back and keeps the form open with an error message.
			oCategoria.setnId(Integer.parseInt(((EditText) findViewById(R.id.txtIdCategoria)).getText()
					.toString()));
			oCategoria.setcCorto(((EditText) findViewById(R.id.txtCortoCategoria)).getText().toString());
			oCategoria.setcLargo(((EditText) findViewById(R.id.txtLargoCategoria)).getText().toString());
			// Stores the same reference that was read in onCreate.
			ACategorias.setoCategoria(oCategoria);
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

	public void setoCategoria(Categoria poCategoria) {
		// Concatenating with "" turns a null text into the literal "null", which accept would then
		// save.
		oCategoria= poCategoria;
		((EditText) findViewById(R.id.txtIdCategoria)).setText(oCategoria.getnId() + "",
				TextView.BufferType.EDITABLE);
		((EditText) findViewById(R.id.txtCortoCategoria)).setText(oCategoria.getcCorto() + "",
				TextView.BufferType.EDITABLE);
		((EditText) findViewById(R.id.txtLargoCategoria)).setText(oCategoria.getcLargo() + "",
				TextView.BufferType.EDITABLE);
	}
}
