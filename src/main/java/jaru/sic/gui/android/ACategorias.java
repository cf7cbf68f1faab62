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

import jaru.sic.logic.Categoria;

import java.util.ArrayList;
import java.util.Vector;

/**
 * List editor for the categories in AScratch. Removals are only recorded in vEliminados and hidden
 * from the list. aCategorias changes, and is stored back, only on accept.
 */
public class ACategorias extends ListActivity {
	/**
	 * Shared with ACategoriaModif, which reads and writes the record being edited through these
	 * static accessors.
	 */
	private static Categoria oCategoria= null;
	/**
	 * Values of the record before editing, used in onActivityResult to find its row in
	 * aCategorias.
	 */
	private static Categoria oCategoriaAnt= null;

	private ListadoAdapter oAdapter;
	private TextView txtVacio;

	private ArrayList<Categoria> aCategorias= null;
	private ArrayList<Categoria> aTemporal= null;
	/**
	 * Removed records are keyed by cCorto, so every record sharing a short text with a removed one
	 * is hidden and later deleted too.
	 */
	private Vector<String> vEliminados= null;
	private boolean bNuevo= false;
	/**
	 * Position in the filtered list, not in aCategorias. It is only used as a bounds check on
	 * return.
	 */
	private int nPosicion= 0;

	final int ACTIVITY_CATEGORIAMODIF= 15;

	public static Categoria getoCategoria() {
		return oCategoria;
	}

	public static void setoCategoria(Categoria oCategoria) {
		ACategorias.oCategoria= oCategoria;
	}

	// ================================================================================================
	// Métodos de ciclo de vida del Activity
	// ================================================================================================

	// Función invocada al crear la clase.
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.categorias);
		// Recoger la referencia a los elementos de la vista.
		vEliminados= new Vector< String>();
		txtVacio= (TextView) findViewById(R.id.lblVacioCategoria);
		// Recoger el listado a editar del scratchpad global (AScratch).
		aCategorias= AScratch.getaCategorias();
		// Cargar los datos en la interfaz.
		setaCategorias(aCategorias);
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
		vMenuInflater.inflate(R.menu.aceptarcancelaranadireliminar, menu);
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
		case (R.id.anadir): {
			anadirRegistro();
			break;
		}
		case (R.id.borrar): {
			quitarRegistros();
			break;
		}
		}
		return true;
	}

	// ================================================================================================
	// Métodos funcionales de la actividad
	// ================================================================================================

	/**
	 * Evento click sobre un elemento del listado.
	 */
	public void onListItemClick(ListView parent, View v, int position, long id) {
		super.onListItemClick(parent, v, position, id);
		ListadoAdapter voAdapter= (ListadoAdapter) parent.getAdapter();
		// Obtener el registro concreto de la posición del array asociado al listado.
		oCategoria= (Categoria) voAdapter.getItem(position);
		// Here oCategoriaAnt is the same object as oCategoria, not a copy as in the row click.
		// Edits therefore also change it, and the search on return matches the edited record
		// itself.
		oCategoriaAnt= (Categoria) voAdapter.getItem(position);
		bNuevo= false;
		nPosicion= position;
		configurarRegistro();
	}

	/**
	 * Metodo que inicializa y carga el listado.
	 */
	private void inicializarValores() {
		try {
			// Obtener la referencia a los elementos de interfaz.
			aTemporal= new ArrayList<Categoria>();
			// Obtener la referencia a los elementos de la lista.
			ListView viListView= getListView();
			viListView.setItemsCanFocus(false);
			viListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			viListView.setEmptyView(txtVacio);
			rellenarVectorFilas();
		} catch (Exception e) {
		}
	}

	/**
	 * Metodo que quita del listado los items seleccionados.
	 */
	private void quitarRegistros() {
		try {
			ListadoAdapter voAdapter= ((ListadoAdapter) getListAdapter());
			// Recorrer todas las posiciones de selección.
			for (int i= voAdapter.getASelec().length - 1; i >= 0; i--) {
				if (voAdapter.getASelec()[i] == true) {
					// Obtener el registro concreto de la posición del
					// array asociado al listado.
					String vcId= ((Categoria) voAdapter.getItem(i)).getcCorto();
					vEliminados.addElement(vcId);
					// Only the filtered list shrinks. The rebuild below drops the same records
					// again through vEliminados and builds a new adapter with all checks cleared.
					voAdapter.getOData().remove(i);
				}
			}
			// Actualizar el listado.
			inicializarValores();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Metodo que añade un registro nuevo.
	 */
	private void anadirRegistro() {
		try {
			bNuevo= true;
			ListadoAdapter voAdapter= ((ListadoAdapter) getListAdapter());
			// Placeholder filled in by ACategoriaModif. It is appended to aCategorias when the
			// editor returns RESULT_OK.
			oCategoria= new Categoria(0, "", "");
			configurarRegistro();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Método para rellenar el ArrayList para cargar la información en pantalla.
	 */
	private void rellenarVectorFilas() {
		try {
			// Eliminar toda la información anterior.
			aTemporal= new ArrayList<Categoria>();
			// A null or empty source list leaves aTemporal empty, so the empty message is shown.
			if (aCategorias != null && aCategorias.size() > 0) {
				// Recorrer el vector para rellenar la parte del listview.
				Categoria voRegistro;
				for (int i= 0; i < aCategorias.size(); i++) {
					voRegistro= aCategorias.get(i);
					// Verificar si el registro ha sido eliminado.
					if (!vEliminados.contains(voRegistro.getcCorto())) {
						aTemporal.add(voRegistro);
					}
				}
			}
			// Crear el adaptador para mostrar los datos.
			if (aTemporal == null || aTemporal.size() == 0) {
				// Mensaje de aviso de que no hay elementos.
				txtVacio.setText(R.string.SIC_ML00061);
			}
			// A new adapter is set even when no rows remain, so the list shows none.
			oAdapter= new ListadoAdapter(this, aTemporal);
			setListAdapter(oAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Método para eliminar los elementos del array que se solicitara.
	 */
	private void eliminarRegistros() {
		try {
			// Recorrer el array y eliminar aquellos elementos marcados como
			// eliminados.
			if (aCategorias != null && vEliminados != null && aCategorias.size() > 0 && vEliminados.size() > 0) {
				// Recorrer el vector con los identificadores a borrar.
				for (int i= 0; i < vEliminados.size(); i++) {
					// Obtener el idActual a borrar.
					String vcIdActual= vEliminados.elementAt(i);
					// Recorrer el array para borrar los datos.
					int j= 0;
					// j advances only when nothing was removed, so consecutive matches are all
					// deleted.
					while (j < aCategorias.size()) {
						Categoria voRegistro= aCategorias.get(j);
						if (voRegistro.getcCorto().equals(vcIdActual)) {
							aCategorias.remove(j);
						} else {
							j++;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Método para actualizar el array en el scratchpad global.
	 */
	private void actualizarParametro() {
		try {
			// Borrar todos los registros seleccionados.
			eliminarRegistros();
			// Actualizar el array en el scratchpad global.
			AScratch.setaCategorias(aCategorias);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ================================================================================================
	// Getter & Setter
	// ================================================================================================

	// Setter.
	public void setaCategorias(ArrayList<Categoria> paCategorias) {
		aCategorias= paCategorias;
		// Cargar el listado con los datos.
		inicializarValores();
	}

	// ================================================================================================
	// Clase del Adaptador que cargara el listado
	// ================================================================================================

	// Clase del Adapter para mostrar el listado.
	public class ListadoAdapter extends BaseAdapter {
		private int nPosLista;
		private final String CLASSTAG= ListadoAdapter.class.getSimpleName();
		private final Context oContext;
		private final ArrayList<Categoria> oData;
		private boolean[] aSelec;

		public ListadoAdapter(Context poContext, ArrayList<Categoria> poData) {
			this.oContext= poContext;
			this.oData= poData;
			// One selection flag per row, indexed like oData.
			aSelec= new boolean[poData.size()];
		}

		public boolean[] getASelec() {
			return aSelec;
		}

		public void initASelec() {
			aSelec= new boolean[oData.size()];
		}

		public ArrayList<Categoria> getOData() {
			return oData;
		}

		@Override
		public int getCount() {
			return oData.size();
		}

		@Override
		public Object getItem(int position) {
			return oData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void addItem(Categoria item) {
			oData.add(item);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			nPosLista= position;
			// Obtener la información fila a fila.
			final Categoria voDato= oData.get(position);
			// Crear el viewHolder con los elementos del layout.
			final ViewHolder viewHolder= new ViewHolder();
			LayoutInflater oInflater= (LayoutInflater) ACategorias.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Obtener el layout que formara la fila.
			convertView= oInflater.inflate(R.layout.categoriasfila, null);
			viewHolder.chkSel= (CheckBox) convertView.findViewById(R.id.chkSelFilaCategoria);
			viewHolder.chkSel.setText(voDato.getcCorto() + ". " + voDato.getcLargo());
			viewHolder.txtDesc= (TextView) convertView.findViewById(R.id.txtDescCategoria);
			// Asignar el listener a los eventos de pulsar sobre un elemento de la lista.
			viewHolder.txtDesc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					oCategoria= voDato;
					oCategoriaAnt= new Categoria(voDato.getnId(), voDato.getcCorto(), voDato.getcLargo());
					bNuevo= false;
					nPosicion= position;
					configurarRegistro();
				}
			});
			// This listener is set before setChecked below, so restoring the state fires it and
			// writes the same value back.
			viewHolder.chkSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					aSelec[position]= viewHolder.chkSel.isChecked();
				}
			});
			convertView.setTag(viewHolder);
			convertView.setTag(R.id.chkSelFilaCategoria, viewHolder.chkSel);
			convertView.setTag(R.id.txtDescCategoria, viewHolder.txtDesc);
			viewHolder.chkSel.setTag(position);
			viewHolder.chkSel.setChecked(aSelec[position]);
			return convertView;
		}

		/**
		 * Método para marcar un elemento como seleccionado.
		 */
		public void set(int i, boolean b) {
			aSelec[i]= b;
		}

		/**
		 * ViewHolder que cargara un registro del listado.
		 */
		class ViewHolder {
			/** Elemento para marcar la fila como seleccionada. */
			protected CheckBox chkSel;
			/** Elemento que cargara la información a mostrar del registro. */
			protected TextView txtDesc;
		}
	}

	/**
	 * Método para gestionar el retorno de un activity (la modificación de un parámetro o la incorporación de un
	 * registro nuevo).
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case (ACTIVITY_CATEGORIAMODIF): {
			// Verificar si se trata de la incorporación de un registro.
			if (bNuevo) {
				// Añadir un nuevo registro, solo si se aceptó.
				if (resultCode == RESULT_OK)
					aCategorias.add(oCategoria);
			} else {
				// Si no es nuevo... Verificar que el parametro es válido.
				if (nPosicion >= 0 && nPosicion < aCategorias.size() && oCategoriaAnt != null) {
					// Marca de búsqueda del parametro.
					boolean vbEncontrado= false;
					int i;
					for (i= 0; i < aCategorias.size() && !vbEncontrado; i++) {
						Categoria voTemp= aCategorias.get(i);
						if (voTemp != null) {
							if (voTemp.getcCorto().equals(oCategoriaAnt.getcCorto())
									&& voTemp.getcLargo().equals(oCategoriaAnt.getcLargo())
									&& voTemp.getnId() == oCategoriaAnt.getnId()) {
								vbEncontrado= true;
							}
						}
					}
					// Si se encontró el parametro, se modifica.
					if (vbEncontrado) {
						// After the match the loop still increments i once before the test stops
						// it, so the match is at i - 1. A match at index 2 leaves i at 3.
						aCategorias.set(i - 1, oCategoria);
					}
					// Eliminar el objeto usado.
					oCategoriaAnt= null;
				}
			}
			// Cargar el listado con los datos.
			inicializarValores();
			break;
		}
		default: {
			break;
		}
		}
	}

	private void configurarRegistro() {
		// Lanzar la ventana para la modificación del parámetro seleccionado.
		try {
			// No extras are passed. The record travels through the static oCategoria.
			Intent viIntent= new Intent(getApplicationContext(), ACategoriaModif.class);
			startActivityForResult(viIntent, ACTIVITY_CATEGORIAMODIF);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
