/*
 * Edits the SI card of one EliteParam. onCreate takes the object from AElites' static getter and
 * shows its card in the text field. aceptar copies the edited text back into the object, stores it
 * through AElites.setoElite and returns RESULT_OK. cancelar finishes without setting a result, so
 * the caller receives RESULT_CANCELED.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import jaru.sic.logic.EliteParam;

public class AEliteModif extends Activity {

	private EditText txtSiCard;
	private EliteParam oElite = null;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.elitemodif);
		
		txtSiCard = (EditText) findViewById(R.id.txtSiCard);

		// Must run after setContentView, because setoElite looks up the text field.
		oElite = AElites.getoElite();
		
		setoElite(oElite);
		
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	/*************************************************************************************
	 * onCreateOptionsMenu
	 ************************************************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		
		final MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.aceptarcancelar, menu);
	    
	    return true;
	}

	/*************************************************************************************
	 * onPrepareOptionsMenu
	 ************************************************************************************/
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    
		final boolean vbResul = super.onPrepareOptionsMenu(menu);
		
		return vbResul;
	}

	/*************************************************************************************
	 * onOptionsItemSelected
	 ************************************************************************************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()) {
		case R.id.aceptar:
			// The object is written back before setResult, so the caller sees the edited value
			// when it handles RESULT_OK.
			actualizarParametro();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.cancelar:
			finish();
			break;
		default:
			break;
		}
		return true;
	}
	
	/* **************************************************************************
	 * ACTUALIZAR PARAMETROS *
	 * **************************************************************************/
	private void actualizarParametro() {
		
		try {
			/*
			 * leo parametros en parametros
			 * */
			oElite.setcSiCard( ((EditText) findViewById(R.id.txtSiCard)).getText().toString());
			AElites.setoElite(oElite);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public void setoElite(EliteParam poElite) {
		oElite = poElite;
		
		((EditText) findViewById(R.id.txtSiCard)).setText("" + oElite.getcSiCard(),TextView.BufferType.EDITABLE);
		
	}
}
