/*
 * Lets the user browse, add, edit and delete the clubs held by AScratch, in a ListView whose rows
 * each carry a checkbox for multiple selection. onCreate loads the list from AScratch, and
 * rellenarVectorFilas shows every club whose short name is not in vEliminados. Deleting only
 * records short names and hides rows; the shared list loses those clubs only when Accept runs
 * actualizarParametro. Adding or editing leaves the chosen club in the static oClub and starts
 * AClubModif; onActivityResult then appends or replaces that club in aClubs and rebuilds the rows.
 */
package jaru.sic.gui.android;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import jaru.sic.logic.Club;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Actividad para la generación de la lista de clubs o entidades
 */
public class AClubs extends ListActivity {

	/**
	 * The club being added or edited. It is static, so getoClub and setoClub can reach it, and
	 * onActivityResult writes whatever it holds into aClubs.
	 */
	private static Club oClub = null;
	/**
	 * Original values of the edited club, used by onActivityResult to find the entry to replace;
	 * it is reset to null after each edit result.
	 */
	private static Club oClubAnt = null;
	private ListadoAdapter oAdapter;
	private TextView txtVacio;
	/**
	 * Full club list from AScratch. aTemporal is the filtered copy shown on screen, so row
	 * positions index aTemporal, not aClubs.
	 */
	private ArrayList<Club> aClubs = null;
	private ArrayList<Club> aTemporal = null;
	/**
	 * Short names of clubs deleted in this session. Rows with these names are hidden at once but
	 * are removed from aClubs only on Accept.
	 */
	private Vector<String> vEliminados = null;
	/**
	 * True when the editor was opened for a new club, which makes onActivityResult append instead
	 * of replace.
	 */
	private boolean bNuevo = false;
	/**
	 * Row position of the last club opened for editing; onActivityResult only checks it against
	 * the bounds of aClubs.
	 */
	private int nPosicion = 0;

	/**
	 * Request code that ties the AClubModif result back to onActivityResult.
	 */
	final int ACTIVITY_CLUBMODIF = 14;

	/**
	 * Obtiene el club o entidad
	 * 
	 * @return
	 */
	public static Club getoClub() {
		return oClub;
	}

	/**
	 * Establece el club o entidad
	 * 
	 * @param poClub
	 */
	public static void setoClub(Club poClub) {
		oClub = poClub;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.clubs);
		vEliminados = new Vector<String>();
		txtVacio = (TextView) findViewById(R.id.lblVacioClub);
		aClubs = AScratch.getaClubs();
		// Calls inicializarValores, so the list and its adapter exist once onCreate returns.
		setaClubs(aClubs);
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
		mnuInflater.inflate(R.menu.aceptarcancelaranadireliminar, menu);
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
		switch (item.getItemId()) {
		case R.id.aceptar:
			// Applies pending deletions to aClubs and stores the list in AScratch before closing.
			// Cancel skips this, so vEliminados is never applied.
			actualizarParametro();
			finish();
			break;
		case R.id.cancelar:
			finish();
			break;
		case R.id.anadir:
			anadirRegistro();
			break;
		case R.id.borrar:
			quitarRegistros();
			break;

		}
		// Every item, known or not, is reported as handled.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
	 * android.view.View, int, long)
	 */
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		super.onListItemClick(parent, v, position, id);
		ListadoAdapter voAdapter = (ListadoAdapter) parent.getAdapter();
		// Both fields point to the same Club object here, unlike the description-click path, which
		// stores a separate copy in oClubAnt.
		oClub = (Club) voAdapter.getItem(position);
		oClubAnt = (Club) voAdapter.getItem(position);
		bNuevo = false;
		nPosicion = position;
		configurarRegistro();
	}

	/**
	 * Inicializa el formulario
	 */
	private void inicializarValores() {
		try {
			aTemporal = new ArrayList<Club>();
			ListView viListView = getListView();
			// Keeps focus on the rows rather than their child views; multiple choice matches the
			// per-row checkboxes.
			viListView.setItemsCanFocus(false);
			viListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			viListView.setEmptyView(txtVacio);
			rellenarVectorFilas();
		} catch (Exception e) {
		}
	}

	/**
	 * Quita los registros seleccionados
	 */
	private void quitarRegistros() {
		try {
			ListadoAdapter voAdapter = (ListadoAdapter) getListAdapter();
			// Walks the selection flags from last to first, because each remove shifts later rows
			// down. With flags [true,false,true] it removes index 2 and then 0; a forward pass
			// would remove 0 and then find index 2 out of range.
			for (int i = voAdapter.getASelec().length - 1; i >= 0; i--) {
				if (voAdapter.getASelec()[i]) {
					// Deletion is keyed by short name, so every club sharing this short name is
					// hidden and later removed from aClubs.
					String vcId = ((Club) voAdapter.getItem(i)).getcCorto();
					vEliminados.addElement(vcId);
					// Removes the row from the adapter's data, which is aTemporal, not aClubs.
					voAdapter.getOData().remove(i);
				}
			}
			// Rebuilds the adapter, which also clears all checkboxes because a new selection array
			// is created.
			inicializarValores();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Añade un nuevo registro
	 */
	private void anadirRegistro() {
		try {
			bNuevo = true;
			ListadoAdapter listAdapter = (ListadoAdapter) getListAdapter();
			// Placeholder for a new club. Because bNuevo is true, onActivityResult appends oClub
			// to aClubs, if the editor was accepted, instead of searching for it.
			oClub = new Club(0, "", "");
			configurarRegistro();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rellena el vector con las filas
	 */
	private void rellenarVectorFilas() {
		try {
			aTemporal = new ArrayList<Club>();
			if (aClubs != null && aClubs.size() > 0) {
				for (int i = 0; i < aClubs.size(); i++) {
					Club voRegistro = aClubs.get(i);
					// Leaves out deleted short names, so the view matches what Accept will leave
					// in aClubs.
					if (!vEliminados.contains(voRegistro.getcCorto())) {
						aTemporal.add(voRegistro);
					}
				}
			}
			// An empty list still gets its adapter; the empty view set in inicializarValores shows
			// the message.
			if (aTemporal == null || aTemporal.size() == 0) {
				txtVacio.setText(R.string.SIC_ML00061);
			}
			// A new adapter on every rebuild gives a fresh all-false selection array sized to the
			// new row count.
			oAdapter = new ListadoAdapter(this, aTemporal);
			setListAdapter(oAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * elimina los registros
	 */
	private void eliminarRegistros() {
		try {
			// Nothing is done unless both lists are non-empty.
			if (aClubs != null && vEliminados != null && aClubs.size() > 0 && vEliminados.size() > 0) {
				for (int i = 0; i < vEliminados.size(); i++) {
					String vcIdActual = vEliminados.elementAt(i);

					for (int j = 0; j < aClubs.size(); j++) {
						Club voRegistro = aClubs.get(j);
						if (voRegistro.getcCorto().equals(vcIdActual)) {
							aClubs.remove(j);
							// Steps back after a removal so the element that shifted into index j
							// is checked too. For matches at 3 and 4, the second moves to 3 and
							// would otherwise be skipped.
							j--;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * actualiza el parametro
	 */
	private void actualizarParametro() {
		try {
			eliminarRegistros();
			// Hands the pruned list back to AScratch, which ACorredorModif reads to fill its club
			// spinner.
			AScratch.setaClubs(aClubs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clase para generar la lista
	 */
	public class ListadoAdapter extends BaseAdapter {

		private final String CLASSTAG = ListadoAdapter.class.getSimpleName();

		private final Context oContext;
		private final ArrayList<Club> oData;
		/**
		 * One checked flag per row of oData, matched by index. It is sized when the adapter is
		 * built, and initASelec clears it to the current size.
		 */
		private boolean aSelec[];
		private int nPosLista;

		public ListadoAdapter(Context poContext, ArrayList<Club> poData) {
			oContext = poContext;
			oData = poData;
			aSelec = new boolean[poData.size()];
		}

		public boolean[] getASelec() {
			return aSelec;
		}

		/**
		 * Inicializa la selección
		 */
		public void initASelec() {
			aSelec = new boolean[oData.size()];
		}

		public ArrayList<Club> getOData() {
			return oData;
		}

		/**
		 * Obtiene el número de registros
		 */
		public int getCount() {
			return oData.size();
		}

		/**
		 * Obtiene el ítem
		 */
		public Object getItem(int position) {
			return oData.get(position);
		}

		/**
		 * Obtiene el identificador del ítem
		 */
		public long getItemId(int position) {
			// Uses the row position as the id, so ids change after deletions.
			return position;
		}

		/**
		 * Añade un ítem
		 * 
		 * @param item
		 */
		public void addItem(final Club item) {
			oData.add(item);
			notifyDataSetChanged();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			nPosLista = position;
			final Club voDato = oData.get(position);
			// Inflates a fresh row on every call without reusing convertView, so each row's
			// listeners and checkbox state come only from oData and aSelec.
			ViewHolder viewHolder = new ViewHolder();
			final View view;
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.clubsfila, null);

			viewHolder.chkSel = (CheckBox) view.findViewById(R.id.chkSelFilaClub);
			// The row label is the short name and city; for example, short name CD and city Leon
			// give "CD. Leon".
			viewHolder.chkSel.setText(voDato.getcCorto() + ". " + voDato.getcCiudad());
			viewHolder.txtDesc = (TextView) view.findViewById(R.id.txtDescClub);
			// Tapping the description opens the editor for this row, as onListItemClick does.
			viewHolder.txtDesc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					oClub = voDato;
					// Copies id, short name and city into a new Club, so onActivityResult can find
					// the original entry by these values even if oClub changes meanwhile.
					oClubAnt = new Club(voDato.getnId(), voDato.getcCorto(), voDato.getcCiudad());
					bNuevo = false;
					nPosicion = position;
					configurarRegistro();

				}
			});
			viewHolder.chkSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Mirrors the checkbox into aSelec so quitarRegistros knows which rows to
					// delete.
					aSelec[position] = viewHolder.chkSel.isChecked();
				}
			});
			// Set after the listener is attached. The listener then writes the same value back, so
			// restoring the state leaves aSelec unchanged.
			viewHolder.chkSel.setChecked(aSelec[position]);

			view.setTag(viewHolder);
			view.setTag(R.id.chkSelFilaClub, viewHolder.chkSel);
			view.setTag(R.id.txtDescClub, viewHolder.txtDesc);
			viewHolder.chkSel.setTag(position);
			return view;
		}

		class ViewHolder {
			protected TextView txtDesc;
			protected CheckBox chkSel;
		}

		public void set(int i, boolean b) {
			aSelec[i] = b;
		}

	}

	/**
	 * Establece la lista de clubs
	 * 
	 * @param paClubs
	 */
	public void setaClubs(ArrayList<Club> paClubs) {
		aClubs = paClubs;
		// Rebuilds the rows from the new list, still hiding the short names in vEliminados.
		inicializarValores();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTIVITY_CLUBMODIF:
			if (bNuevo) {
				// A new club is added only when the editor returns RESULT_OK.
				if (resultCode == RESULT_OK)
					aClubs.add(oClub);
			} else {
				// nPosicion is a row position in the filtered list; here it is only tested against
				// the size of aClubs before the search by value.
				if (nPosicion >= 0 && nPosicion < aClubs.size() && oClubAnt != null) {
					boolean vbEncontrado = false;
					int i = 0;
					// Finds the first entry whose short name, city and id all equal those in
					// oClubAnt; i stays at the match.
					while (i < aClubs.size() && !vbEncontrado) {
						Club voTemp = aClubs.get(i);
						if (voTemp != null) {
							if (voTemp.getcCorto().equals(oClubAnt.getcCorto()) && voTemp.getcCiudad().equals(oClubAnt.getcCiudad())
									&& voTemp.getnId() == oClubAnt.getnId()) {
								vbEncontrado = true;
							} else {
								i++;
							}
						}
					}
					if (vbEncontrado) {
						// Replaces the found entry with oClub, whatever result the editor
						// returned.
						aClubs.set(i, oClub);
					}
					oClubAnt = null;
				}
			}
			// Rebuilds the rows so the added or edited club shows up.
			inicializarValores();
			break;
		}
	}

	/**
	 * Configura el registro activo
	 */
	private void configurarRegistro() {
		try {
			// The Intent carries no extras; the club being edited is left in the static oClub.
			Intent viIntent = new Intent(getApplicationContext(), AClubModif.class);
			startActivityForResult(viIntent, ACTIVITY_CLUBMODIF);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
