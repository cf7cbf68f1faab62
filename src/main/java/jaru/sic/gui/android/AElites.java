/*
 * Lists elite records (EliteParam) taken from AScratch as check-box rows sorted by SiCard, and
 * lets the user add, edit or delete them before storing the list back. Adding and editing start
 * AEliteModif with request code ACTIVITY_ELITEMODIF and pass the record through the static oElite;
 * bNuevo, nPosicion and oEliteAnt then tell onActivityResult whether to append or replace.
 * Deletions are only recorded as card ids in vEliminados, which hides those rows until aceptar
 * strips them from aElites and hands the list to AScratch; cancelar just closes. Every refresh
 * goes through inicializarValores, which builds a new ListadoAdapter over a newly filtered list.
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

import jaru.sic.logic.EliteParam;
import jaru.sic.logic.EliteParamComparador;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class AElites extends ListActivity {

	/**
	 * Record exchanged with the editor activity; it is static, so the editor can reach it through
	 * getoElite without any Intent extras.
	 */
	private static EliteParam oElite = null;
	/**
	 * Record identified when editing began. onActivityResult matches its card id to find the slot
	 * to replace, then clears it.
	 */
	private static EliteParam oEliteAnt = null;
	
	private ListadoAdapter oAdapter;
	private TextView txtVacio;
	
	private ArrayList<EliteParam> aElites = null;
	private ArrayList<EliteParam> aTemporal = null;
	/**
	 * Card ids deleted in this session. They filter the shown rows and are applied to aElites only
	 * on aceptar.
	 */
	private Vector<String> vEliminados = null;
	
	/**
	 * True while the editor was opened for a new record, so onActivityResult appends instead of
	 * replacing.
	 */
	private boolean bNuevo = false;
	/**
	 * Row index of the record being edited; onActivityResult only replaces when it is within
	 * aElites' bounds.
	 */
	private int nPosicion = 0;
	
	final int ACTIVITY_ELITEMODIF = 9;
	
	public static EliteParam getoElite() {
		return oElite;
	}

	public static void setoElite(EliteParam poElite) {
		oElite = poElite;
	}
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);       
        setContentView(R.layout.elite);
        // Must exist before setaElites, because the row rebuild calls vEliminados.contains on it.
        vEliminados = new Vector<String>();
        txtVacio = (TextView)findViewById(R.id.lblVacioElite);
        aElites = AScratch.getaElites();
        setaElites(aElites);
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
	    	// Pending deletions are applied and the list is stored in AScratch before closing.
	    	// Cancelar skips this, but additions and edits already went into aElites when the
	    	// editor returned.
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
		// Both fields get the same object here, unlike a tap on the row text, which puts a
		// separate copy holding only the card id into oEliteAnt.
		oElite = (EliteParam) voAdapter.getItem(position);	
		oEliteAnt = (EliteParam) voAdapter.getItem(position);
		bNuevo = false;
		nPosicion = position;
		configurarElite();
	}
	
	private void inicializarValores() {
		try {
			aTemporal = new ArrayList<EliteParam>();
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
			// index 2 would no longer exist after removing 0.
			for(int i=voAdapter.getASelec().length-1; i>= 0 ; i--) {
				if(voAdapter.getASelec()[i]) {
					String vcId = ((EliteParam)voAdapter.getItem(i)).getcSiCard();
					vEliminados.addElement(vcId);
					// Removes only from the adapter's list. aElites keeps the record until
					// aceptar, and the rebuild below hides it through vEliminados.
					voAdapter.getOData().remove(i);
				}
			}
			// The rebuild creates a new adapter, so every check box starts unchecked again.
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
			// Blank placeholder. Because bNuevo is set, onActivityResult appends whatever the
			// editor leaves in oElite, if it was accepted.
			oElite = new EliteParam("");
			configurarElite();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void rellenarVectorFilas() {
		try {
			aTemporal = new ArrayList<EliteParam>();			
			if(aElites != null && aElites.size()>0) {				
				//Ordena alfabeticamente
				Collections.sort(aElites, new EliteParamComparador(EliteParamComparador.CAMPO_SICARD, true));
				for(int i=0; i<aElites.size(); i++) {
					EliteParam voRegistro = aElites.get(i);					
					//SOLO AÑADIREMOS LOS ELEMENTOS QUE NO SEAN ELIMINADOS
					if(!vEliminados.contains(voRegistro.getcSiCard())){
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
	 * Removes from aElites every record whose card id is in vEliminados, scanning the whole list
	 * once for each id.
	 */
	private void eliminarRegistros() {
		try {
			if(aElites != null && vEliminados != null && aElites.size()>0 && vEliminados.size()>0) {
				String vcIdActual;
				for(int i=0; i<vEliminados.size(); i++) {
					vcIdActual = vEliminados.elementAt(i);
					int j = 0;
					while(j<aElites.size()) {
						EliteParam voRegistro = aElites.get(j);
						//Tras eliminar no se avanza: el siguiente elemento ocupa la misma posición
						if(voRegistro.getcSiCard().equals(vcIdActual))
							aElites.remove(j);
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
			AScratch.setaElites(aElites);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setaElites(ArrayList<EliteParam> paElites) {
		aElites = paElites;
		inicializarValores();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case ACTIVITY_ELITEMODIF:
			if (bNuevo) {
				if (resultCode == RESULT_OK)
					aElites.add(oElite);
			} else {
				// Replaces the first aElites entry whose card id equals oEliteAnt's with oElite.
				// This branch does not look at resultCode, and when nothing matches the list stays
				// as it was.
				if ((nPosicion >= 0) && (nPosicion < aElites.size())
						&& (oEliteAnt != null)) {
					boolean vbEncontrado = false;
					int j = 0;
					EliteParam voTemp;
					while ((j < aElites.size()) && (vbEncontrado == false)) {
						voTemp = aElites.get(j);
						if (voTemp != null)
							if (voTemp.getcSiCard()
									.equals(oEliteAnt.getcSiCard()))
								vbEncontrado = true;
							else
								j++;
					}
					if (vbEncontrado) {
						aElites.set(j, oElite);
					}
					oEliteAnt = null;
				}
			}
			// Rows are rebuilt after either branch, including when the editor was cancelled.
			inicializarValores();
			break;
		default:
			break;
		}
	}
	
	private void configurarElite() {
		try {
			// The Intent carries no extras; the record travels only through the static oElite.
			Intent viIntent = new Intent(getApplicationContext(), AEliteModif.class);
			startActivityForResult(viIntent, ACTIVITY_ELITEMODIF);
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
	    private final ArrayList<EliteParam> oData;
	    private boolean[] aSelec;
	    
	    public ListadoAdapter(Context poContext, ArrayList<EliteParam> poData) {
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
	    
	    public ArrayList<EliteParam> getOData() {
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
		
		public void addItem(final EliteParam item) {
			oData.add(item);
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			nPosLista = position;
			final EliteParam voDato = oData.get(position);
			ViewHolder viewHolder = new ViewHolder();
		    View view = null;		    
		    LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    view = inflator.inflate(R.layout.elitefila, null);
		    viewHolder.chkSel = (CheckBox) view.findViewById(R.id.chkSelFilaElite);
		    viewHolder.chkSel.setText(voDato.getcSiCard());
		    viewHolder.txtDesc = (TextView) view.findViewById(R.id.txtDescFilaElite);
		    viewHolder.txtDesc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the editor on the row's own object. oEliteAnt is a new
							// EliteParam holding only the card id the row had, which is what
							// onActivityResult matches.
							oElite = voDato;	
							oEliteAnt = new EliteParam(voDato.getcSiCard());
							bNuevo = false;
							nPosicion = position;
							configurarElite();
						}
					}
		    		);
			viewHolder.chkSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					//HAY QUE AÑADIR AQUI EL COMPORTAMIENTO AL SELECCIONAR EL ELEMENTO
					aSelec[position] = viewHolder.chkSel.isChecked();				    
				}
			});
			view.setTag(viewHolder);
			view.setTag(R.id.chkSelFilaElite, viewHolder.chkSel);
			view.setTag(R.id.txtDescFilaElite, viewHolder.txtDesc);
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
			protected TextView txtDesc;	
		}
    }
}
