/*
 * Lists station records (EstacionParam) taken from AScratch as rows that show the code, the
 * description and a read-only type spinner, and lets the user add, edit or delete them. Adding and
 * editing start AEstacionModif with request code ACTIVITY_ESTACIONMODIF and pass the record
 * through the static oEstacion, which that editor reads and writes back. bNuevo, nPosicion and
 * oEstacionAnt tell onActivityResult whether to append or replace. Deletions only record station
 * codes in vEliminados, which hide those rows until aceptar removes them from aEstaciones and
 * stores the list in AScratch; cancelar just closes.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import jaru.sic.logic.EstacionController;
import jaru.sic.logic.EstacionParam;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Clase que muestra en una lista las estaciones dadas de alta en SIC 
 */
public class AEstaciones extends ListActivity {

	/**
	 * Record exchanged with AEstacionModif, which reads it in onCreate and stores it back on
	 * aceptar; being static, it needs no Intent extras.
	 */
	private static EstacionParam oEstacion = null;	
	/**
	 * Code, description and type of the record when editing began. onActivityResult uses them to
	 * find the entry to replace, then clears this field.
	 */
	private static EstacionParam oEstacionAnt = null;
	
	private ListadoAdapter oAdapter;
	private TextView txtVacio;
	
	private ArrayList<EstacionParam> aEstaciones = null;
	private ArrayList<EstacionParam> aTemporal = null;
	/**
	 * Station codes deleted in this session. They filter the rows and are applied to aEstaciones
	 * only on aceptar.
	 */
	private Vector<String> vEliminados = null;
	
	/**
	 * True while the editor was opened for a new record, so onActivityResult appends instead of
	 * replacing.
	 */
	private boolean bNuevo = false;
	/**
	 * Row index of the record being edited; replacement only happens when it is within
	 * aEstaciones' bounds.
	 */
	private int nPosicion = 0;
	
	final int ACTIVITY_ESTACIONMODIF = 8;
	
	public static EstacionParam getoEstacion() {
		return oEstacion;
	}

	public static void setoEstacion(EstacionParam poEstacion) {
		oEstacion = poEstacion;
	}

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);       
        setContentView(R.layout.estaciones);
        // Must exist before setaEstaciones, because the row rebuild calls vEliminados.contains on
        // it.
        vEliminados = new Vector<String>();
        txtVacio = (TextView)findViewById(R.id.lblVacio);
        aEstaciones = AScratch.getaEstaciones();
        setaEstaciones(aEstaciones);
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();	    
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();		
		inflater.inflate(R.menu.aceptarcancelaranadireliminar, menu);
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
	    case R.id.aceptar:
	    	// Applies pending deletions and stores the list in AScratch before closing. Cancelar
	    	// skips this, but additions and edits already reached aEstaciones when the editor
	    	// returned.
	    	actualizarParametro();
            finish(); // cerran la ventana automaticamente al terminar actualizaciones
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
	    return true;
	}
	
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		super.onListItemClick(parent, v, position, id);
		ListadoAdapter voAdapter = (ListadoAdapter) parent.getAdapter();
		// Both fields reference the same object here, whereas a tap on the row text stores a
		// separate three-field copy in oEstacionAnt.
		oEstacion = (EstacionParam) voAdapter.getItem(position);	
		oEstacionAnt = (EstacionParam) voAdapter.getItem(position);
		bNuevo = false;
		nPosicion = position;
		configurarEstacion();
		
	}
	
	private void inicializarValores() {
		try {
			aTemporal = new ArrayList<EstacionParam>();
			ListView viListView = getListView();
			viListView.setItemsCanFocus(false);
			viListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			viListView.setEmptyView(txtVacio);
			
			rellenarVectorFilas();
		}
		catch(Exception e) {		
		}
	}
	
	private void quitarRegistros() {
		try {
			ListadoAdapter voAdapter = (ListadoAdapter) getListAdapter();			
			// Walks from the last index down, so each removal leaves the indices still to visit
			// unchanged. With flags [true,false,true] it removes index 2 and then 0; going upward,
			// index 2 would be gone after removing 0.
			for(int i=voAdapter.getASelec().length-1; i>= 0 ; i--) {
				if(voAdapter.getASelec()[i]) {
					String vcId = ((EstacionParam)voAdapter.getItem(i)).getcEstacion();
					vEliminados.addElement(vcId);
					// Removes only from the adapter's list. aEstaciones keeps the record until
					// aceptar, and the rebuild hides it through vEliminados.
					voAdapter.getOData().remove(i);
				}
			}
			// The rebuild makes a new adapter with a new flag array, so every check box starts
			// unchecked.
			inicializarValores();			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void anadirRegistro() {
		try {
			bNuevo = true;
			ListadoAdapter listAdapter = (ListadoAdapter) getListAdapter();
			// Placeholder with type 0, the first spinner entry, and an empty code and description.
			// Because bNuevo is set, onActivityResult appends it once the editor is accepted.
			oEstacion = new EstacionParam(EstacionController.ESTACION_CONTROL, "", "");
			configurarEstacion();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void rellenarVectorFilas() {
		try {
			aTemporal = new ArrayList<EstacionParam>();			
			if(aEstaciones != null && aEstaciones.size()>0) {			
				// No sorting is done: rows keep the order of aEstaciones.
				for(int i=0; i<aEstaciones.size(); i++) {
					EstacionParam voRegistro = aEstaciones.get(i);					
					//SOLO AÑADIREMOS LOS ELEMENTOS QUE NO SEAN ELIMINADOS
					if(!vEliminados.contains(voRegistro.getcEstacion())){
						aTemporal.add(voRegistro);				
					}
				}
			}
			
			// When nothing remains, the empty-view text is set and the new adapter has no rows.
			if(aTemporal == null || aTemporal.size()==0) {
				txtVacio.setText(R.string.SIC_ML00061);
			}
			oAdapter = new ListadoAdapter(this, aTemporal);		
			setListAdapter(oAdapter);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes from aEstaciones every record whose code is in vEliminados, scanning the whole list
	 * once for each code.
	 */
	private void eliminarRegistros() {
		try {
			if(aEstaciones != null && vEliminados != null && aEstaciones.size()>0 && vEliminados.size()>0) {
				String vcIdActual;
				for(int i=0; i<vEliminados.size(); i++) {
					vcIdActual = vEliminados.elementAt(i);
					int j = 0;
					while(j<aEstaciones.size()) {
						EstacionParam voRegistro = aEstaciones.get(j);
						//Tras eliminar no se avanza: el siguiente elemento ocupa la misma posición
						if(voRegistro.getcEstacion().equals(vcIdActual))
							aEstaciones.remove(j);
						else
							j++;
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void actualizarParametro() {		
		try {
			eliminarRegistros();		
			AScratch.setaEstaciones(aEstaciones);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setaEstaciones(ArrayList<EstacionParam> paEstaciones) {
		aEstaciones = paEstaciones;
		inicializarValores();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case ACTIVITY_ESTACIONMODIF:
			if (bNuevo) {
				if (resultCode == RESULT_OK)
					aEstaciones.add(oEstacion);
			} else {
				// Finds the first entry whose code, description and type all equal oEstacionAnt's
				// and puts oEstacion in its slot. For example, a snapshot ("12","Meta",1) matches
				// ("12","Meta",1) but not ("12","Meta",0). resultCode is not checked here, and
				// when nothing matches the list is left unchanged.
				if ((nPosicion >= 0) && (nPosicion < aEstaciones.size())
						&& (oEstacionAnt != null)) {
					boolean vbEncontrado = false;
					int j = 0;
					EstacionParam voTemp;
					while ((j < aEstaciones.size()) && (vbEncontrado == false)) {
						voTemp = aEstaciones.get(j);
						if (voTemp != null)
							if (voTemp.getcEstacion().equals(
									oEstacionAnt.getcEstacion())
									&& (voTemp.getcDescripcion()
											.equals(oEstacionAnt
													.getcDescripcion()))
									&& (voTemp.getnTipo() == oEstacionAnt
											.getnTipo()))
								vbEncontrado = true;
							else
								j++;
					}
					if (vbEncontrado) {
						aEstaciones.set(j, oEstacion);
					}
					oEstacionAnt = null;
				}
			}
			// Rows are rebuilt after either branch, including when the editor was cancelled.
			inicializarValores();
			break;
		default:
			break;
		}
	}
	
	private void configurarEstacion() {
		try {
			// The Intent carries no extras; the editor reads the record from the static oEstacion.
			Intent viIntent = new Intent(getApplicationContext(), AEstacionModif.class);
			startActivityForResult(viIntent, ACTIVITY_ESTACIONMODIF);
		} catch(Exception e1) {			
			e1.printStackTrace();
		}
	}
	
	/**
	 * Adapter over the filtered list. It keeps in aSelec one check flag per row index, sized from
	 * the list at construction, and quitarRegistros reads those flags.
	 */
	public class ListadoAdapter extends BaseAdapter {
		private int nPosLista;
		private final String CLASSTAG = ListadoAdapter.class.getSimpleName();
	    private final Context oContext;
	    private final ArrayList<EstacionParam> oData;
	    private boolean[] aSelec;
	    
	    public ListadoAdapter(Context poContext, ArrayList<EstacionParam> poData) {
			super();
			this.oContext = poContext;
			this.oData = poData;
			this.aSelec = new boolean[poData.size()];
		}

	    public boolean[] getASelec(){
	    	return aSelec;
	    }
	    
	    public void initASelec(){
	    	aSelec = new boolean[oData.size()];
	    }
	    
	    public ArrayList<EstacionParam> getOData() {
			return this.oData;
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
		
		public void addItem(final EstacionParam item) {
			oData.add(item);
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			nPosLista = position;
			final EstacionParam voDato = oData.get(position);
			ViewHolder viewHolder = new ViewHolder();
		    View view = null;		    
		    LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    view = inflator.inflate(R.layout.estacionesfila, null);
		    viewHolder.chkSel = (CheckBox) view.findViewById(R.id.chkSelFila);
		    // The label joins the code and the description; code "12" and description "Meta" give
		    // "12. Meta".
		    viewHolder.chkSel.setText(voDato.getcEstacion() + ". " + voDato.getcDescripcion());
		    viewHolder.txtDesc = (TextView) view.findViewById(R.id.txtDesc);
		    viewHolder.txtDesc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							oEstacion = voDato;	
							// Opens the editor on the row's own object. oEstacionAnt is a separate
							// copy of its type, code and description as they were at the tap, and
							// onActivityResult matches against it.
							oEstacionAnt = new EstacionParam(voDato.getnTipo(), voDato.getcEstacion(), voDato.getcDescripcion()); 
							bNuevo = false;
							nPosicion = position;
							configurarEstacion();
						}
					}
		    		);
		    // The row spinner only displays the type. It uses the same SIC_ML00058 entries as the
		    // editor, selects getnTipo as the index and is disabled so it cannot be changed here.
		    viewHolder.lstTipo = (Spinner) view.findViewById(R.id.lstTipoFila);
		    try {
		    	ArrayAdapter<CharSequence> voAdapter = ArrayAdapter.createFromResource(oContext,
		    			R.array.SIC_ML00058, android.R.layout.simple_spinner_item);
		    	voAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    	viewHolder.lstTipo.setAdapter(voAdapter);
		    	viewHolder.lstTipo.setSelection(voDato.getnTipo());
		    	viewHolder.lstTipo.setEnabled(false);
		    }
		    catch (Exception e) {
		    	e.printStackTrace();
		    }
			viewHolder.chkSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					//HAY QUE AÑADIR AQUI EL COMPORTAMIENTO AL SELECCIONAR EL ELEMENTO
					aSelec[position] = viewHolder.chkSel.isChecked();				    
				}
			});
			view.setTag(viewHolder);
			view.setTag(R.id.chkSelFila, viewHolder.chkSel);
			view.setTag(R.id.txtDesc, viewHolder.txtDesc);
			view.setTag(R.id.lstTipoFila, viewHolder.lstTipo);
			viewHolder.chkSel.setTag(position);
			// The listener is attached before this call, so restoring the stored flag fires it and
			// writes the same value back.
			viewHolder.chkSel.setChecked(aSelec[position]);
		    return view;
		}

		public void set(int i, boolean b) {
			aSelec[i] = b;        
		}

		class ViewHolder {
			protected CheckBox chkSel;
			protected EditText txtEstacion;
			protected TextView txtDesc;
			protected Spinner lstTipo;
		}
    }

}
