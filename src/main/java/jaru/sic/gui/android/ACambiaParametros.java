package jaru.sic.gui.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import jaru.ori.logic.ConfServidor;

/**
 * Edits the server configuration held in AScratch. Nothing is written back unless the user picks
 * accept and both numeric fields parse.
 */
public class ACambiaParametros extends Activity {
	public CheckBox chkTxDatos;

	private ConfServidor oConfServidor = null;

	// ================================================================================================
	// Métodos de ciclo de vida del Activity
	// ================================================================================================

	// Función invocada al crear la clase.
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The layout must be set before any findViewById call, including those in setoConfServidor
		// below.
		setContentView(R.layout.cambiaparametros);
		// Recoger la referencia a los elementos de la vista.
		chkTxDatos = (CheckBox) findViewById(R.id.chkTxDatos);
		// Recoger la configuración a editar del scratchpad global (AScratch).
		oConfServidor = AScratch.getoConfServidor();
		// Cargar los datos en la interfaz.
		setoConfServidor(oConfServidor);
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
		boolean vbResul = super.onPrepareOptionsMenu(menu);
		return vbResul;
	}

	// Función que gestiona la selección de opciones.
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case (R.id.aceptar): {
			// Actualizar la información con la interfaz de usuario.
			actualizarParametro();
			// Salir de la actividad.
			finish();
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

	private void actualizarParametro() {
		try {
			oConfServidor
					.setcServidor(((EditText) findViewById(R.id.txtServidor))
							.getText().toString());
			// Integer.parseInt throws on an empty or non-numeric port. The catch then skips the
			// remaining fields and the store into AScratch, but the activity still finishes. The
			// server name already set above stays on the object.
			oConfServidor.setnPuerto(Integer
					.parseInt(((EditText) findViewById(R.id.txtPuerto))
							.getText().toString()));
			oConfServidor
					.setcServlet(((EditText) findViewById(R.id.txtServlet))
							.getText().toString());
			oConfServidor.setnRetardo(Integer
					.parseInt(((EditText) findViewById(R.id.txtRetardo))
							.getText().toString()));
			oConfServidor.setbTxDatos(chkTxDatos.isChecked());
			// Reached only when both port and delay parsed.
			AScratch.setoConfServidor(oConfServidor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ================================================================================================
	// Getter & Setter
	// ================================================================================================

	public void setoConfServidor(ConfServidor poConfServidor) {
		// Must run after setContentView, and a null configuration throws here. Numbers are shown
		// as decimal text, so a port of 8080 appears as "8080" and parses back to the same value.
		oConfServidor = poConfServidor;
		((EditText) findViewById(R.id.txtServidor)).setText(
				oConfServidor.getcServidor(), TextView.BufferType.EDITABLE);
		((EditText) findViewById(R.id.txtPuerto)).setText(""
				+ oConfServidor.getnPuerto(), TextView.BufferType.EDITABLE);
		((EditText) findViewById(R.id.txtServlet)).setText(
				oConfServidor.getcServlet(), TextView.BufferType.EDITABLE);
		((EditText) findViewById(R.id.txtRetardo)).setText(""
				+ oConfServidor.getnRetardo(), TextView.BufferType.EDITABLE);
		if (oConfServidor.isbTxDatos()) {
			chkTxDatos.setChecked(true);
		} else {
			chkTxDatos.setChecked(false);
		}
	}
}
