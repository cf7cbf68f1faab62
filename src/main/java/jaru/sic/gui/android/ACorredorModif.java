/*
 * Edits one runner record, the Corredor held by ACorredores, in a form of text fields and spinners
 * for state, category and club. onCreate loads the runner and the club and category lists from
 * AScratch, then setoCorredor fills the form. The category and club spinners list their entries in
 * list order plus a trailing blank, so a spinner position maps straight back to a list index. The
 * calculate button fills the time field from the start and arrival times. Accept copies the form
 * into the runner, stores it back through ACorredores.setoCorredor and returns RESULT_OK; Cancel
 * returns RESULT_CANCELED without touching it.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import jaru.sic.logic.Categoria;
import jaru.sic.logic.Club;
import jaru.sic.logic.Corredor;
import jaru.sic.logic.CorredorController;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity de modificación del corredor
 */
public class ACorredorModif extends Activity {
	private EditText txtCorSiCard;
	private EditText txtCorDorsal;
	private EditText txtCorApellidos;
	private EditText txtCorNombre;
	private EditText txtCorSalida;
	private EditText txtCorLlegada;
	private EditText txtCorTiempo;
	private EditText txtCorPosicion;
	private Spinner lstCorEstado;
	private Spinner lstCorCategoria;
	private Spinner lstCorClub;
	/**
	 * The same object returned by ACorredores.getoCorredor; actualizarParametro changes it in
	 * place.
	 */
	private Corredor oCorredor = null;
	/**
	 * Club list whose order matches the club spinner entries, so actualizarParametro can map a
	 * selected position back to a club.
	 */
	private ArrayList<Club> aClubs = null;
	private ArrayList<Categoria> aCategorias = null;
	private Button botCorCalcular;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.corredormodif);

		txtCorSiCard = (EditText) findViewById(R.id.txtCorSiCard);
		txtCorDorsal = (EditText) findViewById(R.id.txtCorDorsal);
		txtCorApellidos = (EditText) findViewById(R.id.txtCorApellidos);
		txtCorNombre = (EditText) findViewById(R.id.txtCorNombre);
		txtCorSalida = (EditText) findViewById(R.id.txtCorSalida);
		txtCorLlegada = (EditText) findViewById(R.id.txtCorLlegada);
		txtCorTiempo = (EditText) findViewById(R.id.txtCorTiempo);
		txtCorPosicion = (EditText) findViewById(R.id.txtCorPosicion);
		lstCorClub = (Spinner) findViewById(R.id.lstCorClub);
		
		lstCorCategoria = (Spinner) findViewById(R.id.lstCorCategoria);
		
		lstCorEstado = (Spinner) findViewById(R.id.lstCorEstado);

		oCorredor = ACorredores.getoCorredor();
		// Both lists must be loaded before setoCorredor, which builds the category and club
		// spinners from them.
		aClubs = AScratch.getaClubs();
		aCategorias = AScratch.getaCategorias();

		setoCorredor(oCorredor);
		try {
			botCorCalcular = (Button) findViewById(R.id.botCorCalcular);
			botCorCalcular.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String vcTiempo = "";
					try {
						long vnHoraSalida = CorredorController.convertirHoraAMseg(txtCorSalida.getText().toString());
						long vnHoraLlegada = CorredorController.convertirHoraAMseg(txtCorLlegada.getText().toString());
						// Writes a time only when arrival is after start and both converted values
						// are positive. Otherwise, and on any conversion error, the field is
						// cleared.
						if (vnHoraLlegada > vnHoraSalida && vnHoraLlegada > 0 && vnHoraSalida > 0) {
							vcTiempo = CorredorController.convertirTiempoACadenaHora(vnHoraLlegada - vnHoraSalida);
							// A formatted zero duration is shown as an empty field, as in
							// setoCorredor.
							if (vcTiempo.equals("00:00:00")) {
								vcTiempo = "";
							}
						}
					} catch (Exception e) {
					}
					txtCorTiempo.setText(vcTiempo);
				}
			});
		} catch (Exception e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mnuInflater = getMenuInflater();
		mnuInflater.inflate(R.menu.aceptarcancelar, menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean vbResul;
		vbResul = super.onPrepareOptionsMenu(menu);
		return vbResul;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Empty result Intent; the edited runner is passed back through ACorredores, not through
		// extras.
		Intent voIntent = new Intent();
		switch (item.getItemId()) {
		case R.id.aceptar:
			actualizarParametro();
			setResult(Activity.RESULT_OK, voIntent);
			finish();
			break;
		case R.id.cancelar:
			setResult(Activity.RESULT_CANCELED, voIntent);
			finish();
			break;
		}
		return true;
	}

	/**
	 * actualiza los parametros de configuración
	 */
	private void actualizarParametro() {
		boolean vbFormatoHora = true;
		int vnSiCard = 0;
		try {
			// A blank or non-numeric SiCard number is stored as 0; the dorsal below works the same
			// way.
			vnSiCard = Integer.parseInt(txtCorSiCard.getText().toString());
		} catch (Exception e) {
		}
		int vnDorsal = 0;
		try {
			vnDorsal = Integer.parseInt(txtCorDorsal.getText().toString());
		} catch (Exception e) {
		}
		try {
			oCorredor.setnSiCard(vnSiCard);
			oCorredor.setnDorsal(vnDorsal);
			oCorredor.setcApellidos(txtCorApellidos.getText().toString());
			oCorredor.setcNombre(txtCorNombre.getText().toString());
			// A time is accepted only when it is empty or exactly 8 characters, such as
			// "09:30:00". Any other length keeps the runner's previous value and marks the form as
			// invalid.
			if (txtCorSalida.getText().toString().length() == 8 || txtCorSalida.getText().toString().equals("")) {
				oCorredor.setcSalida(txtCorSalida.getText().toString());
			} else {
				vbFormatoHora = false;
			}
			if (txtCorLlegada.getText().toString().length() == 8 || txtCorLlegada.getText().toString().equals("")) {
				oCorredor.setcLlegada(txtCorLlegada.getText().toString());
			} else {
				vbFormatoHora = false;
			}

			long vnTiempo = 0;
			// The time field is parsed only when both clock fields passed. If either failed, or
			// the field is empty, nTiempo is stored as 0.
			if (vbFormatoHora) {
				String vcTiempo = txtCorTiempo.getText().toString();
				if (!vcTiempo.equals("")) {
					try {
						vnTiempo = CorredorController.convertirHoraAMseg(vcTiempo);
						vbFormatoHora = true;
					} catch (Exception e) {
						vbFormatoHora = false;
					}
				}
			}
			oCorredor.setnTiempo(vnTiempo);
			// One warning covers a bad start, arrival or time value; the other fields are still
			// saved.
			if (!vbFormatoHora) {
				Toast.makeText(getApplicationContext(), R.string.SIC_MI00004, Toast.LENGTH_LONG).show();
			}
			try {
				if (!txtCorPosicion.getText().toString().equals("")) {
					oCorredor.setnPosicion(Integer.parseInt(txtCorPosicion.getText().toString()));
				} else {
					// An empty position is stored as 9999, which setoCorredor shows as blank; a
					// non-numeric position keeps the old value.
					oCorredor.setnPosicion(9999);
				}
			} catch (Exception e) {

			}
			// The state is stored as the selected index in the state spinner.
			oCorredor.setnEstado(lstCorEstado.getSelectedItemPosition());
			int vnPosLista = lstCorClub.getSelectedItemPosition();
			// The trailing blank entry sits at index aClubs.size(), so choosing it fails this
			// check and clears the club: id -1 and empty names.
			if (vnPosLista >= 0 && vnPosLista < aClubs.size()) {
				oCorredor.setnIdClu(aClubs.get(vnPosLista).getnId());
				oCorredor.setcCluCorto(aClubs.get(vnPosLista).getcCorto());
				oCorredor.setcCluCiudad(aClubs.get(vnPosLista).getcCiudad());

			}
			else{
				oCorredor.setnIdClu(-1);
				oCorredor.setcCluCorto("");
				oCorredor.setcCluCiudad("");
			}
			vnPosLista = lstCorCategoria.getSelectedItemPosition();
			// The same mapping applies to categories; the blank entry gives id -1.
			if (vnPosLista >= 0 && vnPosLista < aCategorias.size()) {
				oCorredor.setnIdCat(aCategorias.get(vnPosLista).getnId());
				oCorredor.setcCatCorto(aCategorias.get(vnPosLista).getcCorto());
				oCorredor.setcCatLargo(aCategorias.get(vnPosLista).getcLargo());
			}
			else{
				oCorredor.setnIdCat(-1);
				oCorredor.setcCatCorto("");
				oCorredor.setcCatLargo("");
				
			}
			ACorredores.setoCorredor(oCorredor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Establece el corredor
	 * 
	 * @param poCorredor
	 */
	public void setoCorredor(Corredor poCorredor) {
		this.oCorredor = poCorredor;
		txtCorSiCard.setText(oCorredor.getnSiCard() + "", TextView.BufferType.EDITABLE);
		txtCorDorsal.setText(oCorredor.getnDorsal() + "", TextView.BufferType.EDITABLE);
		txtCorApellidos.setText(oCorredor.getcApellidos() + "", TextView.BufferType.EDITABLE);
		txtCorNombre.setText(oCorredor.getcNombre() + "", TextView.BufferType.EDITABLE);
		txtCorSalida.setText(oCorredor.getcSalida() + "", TextView.BufferType.EDITABLE);
		txtCorLlegada.setText(oCorredor.getcLlegada() + "", TextView.BufferType.EDITABLE);
		// A zero duration shows as an empty field, so accepting an untouched form keeps nTiempo at
		// 0.
		String vcTiempo = CorredorController.convertirTiempoACadenaHora(oCorredor.getnTiempo());
		if (vcTiempo.equals("00:00:00")) {
			vcTiempo = "";
		}
		txtCorTiempo.setText(vcTiempo, TextView.BufferType.EDITABLE);

		// Positions of 0 or less and the 9999 marker are shown blank.
		if (oCorredor.getnPosicion() > 0 && oCorredor.getnPosicion() != 9999) {
			txtCorPosicion.setText(oCorredor.getnPosicion() + "", TextView.BufferType.EDITABLE);
		} else {
			txtCorPosicion.setText("", TextView.BufferType.EDITABLE);
		}
		try {
			ArrayAdapter<CharSequence> voAdapter1 = ArrayAdapter.createFromResource(this, R.array.SIC_ML00080,
					android.R.layout.simple_spinner_item);
			voAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			lstCorEstado.setAdapter(voAdapter1);
			// Only indices 0 to 6 are accepted; any other state selects entry 6.
			if (oCorredor.getnEstado() >= 0 && oCorredor.getnEstado() <= 6) {
				lstCorEstado.setSelection(oCorredor.getnEstado());
			} else {
				lstCorEstado.setSelection(6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			List<String> vaElemtos = new ArrayList<String>();
			int vnPos = -1;
			if (aCategorias != null) {
				for (int i = 0; i < aCategorias.size(); i++) {
					vaElemtos.add(aCategorias.get(i).getcCorto());
					// When several categories share the runner's id, the last one wins, since
					// vnPos is overwritten.
					if (aCategorias.get(i).getnId() == oCorredor.getnIdCat()) {
						vnPos = i;
					}
				}
			}
			// Trailing blank entry, selected when no category matches the runner's id. For
			// example, with 3 categories and no match, position 3 is selected and
			// actualizarParametro saves id -1.
			vaElemtos.add("");

			ArrayAdapter<String> voAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, vaElemtos);
			voAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			lstCorCategoria.setAdapter(voAdapter1);
			if (vnPos >= 0) {
				lstCorCategoria.setSelection(vnPos);
			} else {
				lstCorCategoria.setSelection(vaElemtos.size() - 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Builds the club spinner the same way, with its own trailing blank entry.
		try {
			List<String> vaElemtos = new ArrayList<String>();
			int vnPos = -1;
			if (aClubs != null) {
				for (int i = 0; i < aClubs.size(); i++) {
					vaElemtos.add(aClubs.get(i).getcCorto());
					if (aClubs.get(i).getnId() == oCorredor.getnIdClu()) {
						vnPos = i;
					}
				}
			}
			vaElemtos.add("");

			ArrayAdapter<String> voAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, vaElemtos);
			voAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			lstCorClub.setAdapter(voAdapter1);
			if (vnPos >= 0) {
				lstCorClub.setSelection(vnPos);
			} else {
				lstCorClub.setSelection(vaElemtos.size() - 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
