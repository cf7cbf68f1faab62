/*
 * Lists runners read from the database in a multi-select list, filtered by search text and sorted
 * by a field and direction chosen in two spinners. rellenarVectorFilas rebuilds the list: it
 * closes the previous cursor, reads a new one and wraps it in a fresh ListadoAdapter. Tapping a
 * row or one of its text lines stores that runner in the static oCorredor and starts
 * ACorredorModif for a result. On RESULT_OK the runner is inserted or updated depending on bNuevo,
 * and the list is reloaded. Checkbox changes are written to the database as they happen; aceptar
 * then deletes marked runners and saves the filter settings into AScratch, while cancelar resets
 * the marks.
 */
package jaru.sic.gui.android;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashSet;

import jaru.sic.logic.Corredor;
import jaru.sic.logic.CorredorComparador;
import jaru.sic.logic.CorredorController;

public class ACorredores extends ListActivity {

	/**
	 * Holds the runner being edited. It is set before the edit screen starts and is read again in
	 * onActivityResult to insert or update. Being static, it is reachable through getoCorredor
	 * without an instance of this activity.
	 */
	private static Corredor oCorredor = null;
	
	private ListadoAdapter oAdapter;
	/**
	 * Cursor behind the current adapter. It is closed before each re-read and again in onDestroy.
	 */
	private Cursor oCursor = null;

	/**
	 * Chooses between insert and update in onActivityResult. Only anadirRegistro sets it to true;
	 * every row or text click sets it back to false.
	 */
	private boolean bNuevo = false;
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	final int ACTIVITY_CORREDORMODIF = 16;

	private TextView txtVacio;
	private EditText txtValor;
	private Spinner lstCampo;
	private Spinner lstOrden;
	
	private Button botCorOrdenar;
	private Button botCorBuscar;

	public static Corredor getoCorredor() {
		return oCorredor;
	}

	public static void setoCorredor(Corredor poCorredor) {
		oCorredor = poCorredor;
	}

	
	/* *************************************************************************************
	 * componentes
	 * ************************************************************************************* 
	 * 
	 * las cabeceras de la tabla
		el contenido de la tabla
		las ordenaciones de la tabla 
	 * 
	 *******************************************************************************/
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		

		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.corredores);
		
		txtVacio = (TextView) findViewById(R.id.lblVacioCorredor);
		
		txtValor = (EditText) findViewById(R.id.txtCorValor);
		lstCampo = (Spinner) findViewById(R.id.lstCorCampo);
		lstOrden = (Spinner) findViewById(R.id.lstCorOrden);
		
		// Both buttons only re-run rellenarVectorFilas, which reads the current spinners and
		// search text. Changing a spinner alone does not refresh the list until a button is
		// pressed.
		try {
			botCorOrdenar = (Button) findViewById(R.id.botCorOrdenar);
			botCorOrdenar.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					try {
						rellenarVectorFilas();
					} catch (Exception e) {
						// ignorar
					} 
				}
			});
		} catch (Exception e) {
			// ignorar
		} 
		
		try { 
			botCorBuscar = (Button) findViewById(R.id.botCorBuscar);
			botCorBuscar.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					try {
						rellenarVectorFilas();
					} catch (Exception e) {
						// ignorar
					} 
				}
			});
		} catch (Exception e) {
			// ignorar
		} 

		
		// Order matters: establecerCabecera restores the saved field, direction and text first, so
		// that the first read in inicializarValores already uses them.
		establecerCabecera();
		inicializarValores();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the cursor last read for the list when the screen is destroyed.
		AScratch.getoDbManager().cerrarCursor( oCursor);
	}
	

	/*************************************************************************************
	 * onCreateOptionsMenu
	 ************************************************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		
		final MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.aceptarcancelaranadireliminarrecalcular, menu);
	    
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
		
		// aceptar deletes the marked runners and saves the filter settings before closing.
		// cancelar clears the marks in the database. borrar only reloads the list through
		// quitarRegistros, since marked runners are removed only on aceptar.
		switch (item.getItemId()) {
		case R.id.aceptar:
			actualizarParametro();
			finish();
			break;
		case R.id.cancelar:
			CorredorController.resetearMarcaCorredores(AScratch.getoDbManager());
			finish();
			break;
		case R.id.anadir:
			anadirRegistro();
			break;
		case R.id.borrar:
			quitarRegistros();
			break;
		case R.id.recalcular:
			recalcularPuestos();
			break;
		default:
			break;
		}
		// Returns true for every item, so the selection always counts as handled.
		return true;
	}

	/* **************************************************************************
	 * onListItemClick
	 * **************************************************************************/
	public void onListItemClick(ListView parent, View v, int position, long id) {
		super.onListItemClick(parent, v, position, id);
		
		ListadoAdapter voAdapter = (ListadoAdapter) parent.getAdapter();
		// el adaptador devuelve el cursor posicionado en la fila
		Corredor voDato = AScratch.getoDbManager().ponerCamposDesdeCursor((Cursor) voAdapter.getItem(position));
		
		// A row click edits an existing runner, so bNuevo is cleared and a RESULT_OK updates the
		// runner instead of inserting it.
		oCorredor = voDato;
		bNuevo = false;
		
		configurarRegistro();
	}

	/* **************************************************************************
	 * inicializarValores
	 * **************************************************************************/
	private void inicializarValores() {
		try {
			
			ListView viListView = getListView();
			// Rows hold a checkbox, so items are kept unfocusable to let row clicks reach
			// onListItemClick. The empty view is shown whenever the adapter has no rows.
			viListView.setItemsCanFocus( false );
			viListView.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE );
			viListView.setEmptyView( txtVacio );
			
	        rellenarVectorFilas();
	        
		} catch (Exception e) {
			// ignorar
		}
	}

	/*************************************************************************************
	 * quitarRegistros
	 ************************************************************************************/
	private void quitarRegistros() {
		
		try {
			
			// Only re-reads the list with the current filter; nothing is deleted here.
			inicializarValores();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************************************************************************************
	 * anadirRegistro
	 ************************************************************************************/
	private void anadirRegistro() {
		
		try {
		
			// A blank runner with bNuevo set makes a RESULT_OK from the edit screen insert a new
			// row.
			bNuevo = true;
			oCorredor = new Corredor();
			
			this.configurarRegistro();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* *******************************************************************************************
	 * rellenarVectorFilas
	 * *******************************************************************************************/
	private void rellenarVectorFilas() {
		
		try {
			
			// The spinner position is used directly as the comparator field code. For example,
			// with the result field chosen and two categories in AScratch, the sort switches to
			// result within category.
			int vnCampo = lstCampo.getSelectedItemPosition();
			/*
			 * Si hay mas de una categoría se cambia la ordenacion por orden de entreda por la categoria
			 * */
			if (vnCampo == CorredorComparador.CAMPO_RESULTADO && AScratch.getaCategorias().size() > 1) {
				vnCampo = CorredorComparador.CAMPO_RESULTADOPORCATEGORIA;
			}
			boolean vbOrden = true;
			// Position 0 gives true and position 1 gives false, the same mapping used by
			// establecerCabecera and actualizarParametro.
			if (lstOrden.getSelectedItemPosition() == 1) {
				vbOrden = false;
			}
			String vcTexto = txtValor.getText().toString();
			
			// The old cursor is closed before it is replaced, because the new adapter takes only
			// the new cursor.
			AScratch.getoDbManager().cerrarCursor(oCursor);
			oCursor = AScratch.getoDbManager().leerCorredoresParaListView(vnCampo, vcTexto, vbOrden);
			
			// A null or empty read sets the empty-list message. The adapter is still built, so the
			// ListView falls back to txtVacio.
			if (oCursor == null) {
				txtVacio.setText(R.string.SIC_ML00061);
			} else if (oCursor.getCount() == 0) {
				txtVacio.setText(R.string.SIC_ML00061);
			} 
			
			oAdapter = new ListadoAdapter(this, oCursor, 0);
			setListAdapter(oAdapter);

			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*************************************************************************************
	 * eliminarRegistros
	 ************************************************************************************/
	private void eliminarRegistros() {
		
		try {
			
			// Called from actualizarParametro on aceptar. A failure is printed and does not stop
			// the filter settings from being saved.
			CorredorController.borrarCorredoresMarcados(AScratch.getoDbManager());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************************************************************************************
	 * recalcularPuestos
	 ************************************************************************************/
	private void recalcularPuestos() {
		
		// Positions are recalculated in the database, and the list is then re-read so it shows the
		// new values.
		AScratch.getoDbManager().cerrarCursor(oCursor);
		CorredorController.calcularPosicionesPorResultados(AScratch.getoDbManager());
		rellenarVectorFilas();
		
	}
	
	/*************************************************************************************
	 * establecerCabecera
	 ************************************************************************************/
	private void establecerCabecera() {
		
       
        try {
            
            ArrayAdapter<CharSequence> voAdapter;
            voAdapter = ArrayAdapter.createFromResource(
            		this, R.array.SIC_ML00093, android.R.layout.simple_spinner_item);
            voAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            
            lstCampo.setAdapter(voAdapter);
            // Restores the field index saved by the last aceptar.
            lstCampo.setSelection(AScratch.getnCampoOrdenaListaCorredor());
            
        } catch (Exception e1) {
        	e1.printStackTrace();
		}
        
        try {
            
            ArrayAdapter<CharSequence> voAdapter;
            voAdapter = ArrayAdapter.createFromResource(
            		this, R.array.SIC_ML00095, android.R.layout.simple_spinner_item);
            voAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            
            lstOrden.setAdapter(voAdapter);
            // true selects position 0 and false selects position 1, matching rellenarVectorFilas.
            if (AScratch.isbOrdenListaCorredor()) {
            	lstOrden.setSelection(0);
            } else {
            	lstOrden.setSelection(1);
            }
            
        } catch (Exception e1) {
        	e1.printStackTrace();
		}
        
        // Restores the search text saved by the last aceptar.
        txtValor.setText(AScratch.getcValorBuscaListaCorredor(), TextView.BufferType.EDITABLE);
	}

	
	/* **************************************************************************
	 * actualizarParametro *
	 * **************************************************************************/
	private void actualizarParametro() {
		
		// Deletes marked runners, then stores the raw field position, the search text and the
		// direction. The stored field is the spinner position, not the per-category field that
		// rellenarVectorFilas may substitute.
		try {
			
			/*
		     * borro registros
		     * */
			eliminarRegistros();
			/*
			 * actualizo parametros
			 * */
			AScratch.setnCampoOrdenaListaCorredor(lstCampo.getSelectedItemPosition());
			AScratch.setcValorBuscaListaCorredor(txtValor.getText().toString());
			if (lstOrden.getSelectedItemPosition() == 0) {
				AScratch.setbOrdenListaCorredor(true);
			} else {
				AScratch.setbOrdenListaCorredor(false);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*************************************************************************************
	 * onActivityResult
	 ************************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is acted on; any other result leaves the database and the list as they
		// were.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			case ACTIVITY_CORREDORMODIF:
				/*
				 * Si es un registro nuevo hay que meter el registro en al base de datos
				 * */
				if (bNuevo) {
					AScratch.getoDbManager().insertarCorredor(oCorredor);
				} else 
				/*
				 * Si es un registro modificado hay que actualizar la base de datos 
				 * */
				{
					AScratch.getoDbManager().actualizarCorredor(oCorredor);
				}
				
				// Reloads the list so the inserted or updated runner shows with the current filter
				// and sort.
				inicializarValores();
				
			default:
				break;
			}
		}
	}

	/**************************************************************************
	 * configurarRegistro
	 * 
	 **************************************************************************/
	private void configurarRegistro() {
		
		try {
			
			// ABRIR VENTANA 
		
			Intent viIntent = new Intent(getApplicationContext(), ACorredorModif.class);
			// The Intent carries no data; the runner is passed through the static oCorredor.
			startActivityForResult(viIntent, ACTIVITY_CORREDORMODIF);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/* *******************************************************************************************
     * ADAPTER
     * *******************************************************************************************/
    public class ListadoAdapter extends CursorAdapter {

        private final String CLASSTAG = ListadoAdapter.class.getSimpleName();
    
    	private final Cursor oData;
    	private LayoutInflater cursorInflater;
    	// Rows marked since oData was read; the cursor still holds their old mark.
    	private final HashSet<Long> sMarcados = new HashSet<Long>();

    	/**
    	 * Flags value 0 turns off auto-requery and the content observer, so the list changes only
    	 * when rellenarVectorFilas builds a new adapter.
    	 */
    	public ListadoAdapter( Context poContext, Cursor poData, int pnValor ) {

    		super(poContext, poData,pnValor);

    		oData = poData;
    		cursorInflater = (LayoutInflater) poContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}

    	/**
    	 * Called for each visible row, usually on a recycled view from newView. A fresh ViewHolder
    	 * is built each time, and the runner is read from the row the cursor points at.
    	 */
    	@Override
		public void bindView(View convertView, Context context,
				final Cursor cursor) {

			final ViewHolder viewHolder = new ViewHolder();

			final Corredor voDato = AScratch.getoDbManager().ponerCamposDesdeCursor(cursor);
			// For example, if the row with id 7 is ticked and scrolled away, the cursor still
			// reads mark 0, but the set holds 7, so the row comes back checked.
			if (sMarcados.contains(voDato.getnId()))
				voDato.setnMarca(1);
			int position = cursor.getPosition();
			
			viewHolder.chkSel = (CheckBox) convertView.findViewById( R.id.chkSelFilaCorredor );
			// A SI card or dorsal of zero or less is left blank. SI card 0 and dorsal 12 give " 12
			// " followed by the short category.
			String vcSiCard = "";
			if (voDato.getnSiCard() > 0) {
				vcSiCard += voDato.getnSiCard();
			}
			String vcDorsal = "";
			if (voDato.getnDorsal() > 0) {
				vcDorsal += voDato.getnDorsal();
			}
			viewHolder.chkSel.setText( vcSiCard + " " + vcDorsal + " " + voDato.getcCatCorto());
			viewHolder.txtDesc1 = (TextView) convertView.findViewById( R.id.txtDesc1Corredor );
			viewHolder.txtDesc1.setText( voDato.getApellidosNombre() + ". " + voDato.getcCluCorto());
			// Each of the three text lines opens the edit screen for this row's runner, the same
			// as a row click.
			viewHolder.txtDesc1.setOnClickListener(new View.OnClickListener()
	            {
	                @Override
	                public void onClick(View v)
	                {
	                	oCorredor = voDato;
	                	bNuevo = false;
	                	
	                	configurarRegistro();
	                }
	            });
			viewHolder.txtDesc2 = (TextView) convertView.findViewById( R.id.txtDesc2Corredor );
			
			// Only state indexes 0 to 5 are looked up in the string array; any other value leaves
			// the state blank.
			String [] vaEstados = getApplicationContext().getResources().getStringArray(R.array.SIC_ML00080);
			String vcEstado = "";
			if (voDato.getnEstado() >= 0 && voDato.getnEstado() < 6) {
				vcEstado = vaEstados[voDato.getnEstado()];
			}
			
			// A zero time, formatted as "00:00:00", is shown blank.
			String vcTiempo = CorredorController.convertirTiempoACadenaHora(voDato.getnTiempo());
			if (vcTiempo.equals("00:00:00")) {
				vcTiempo = "";
			}
			
			String vcPosicion = "";
			// Positions of zero or less and 9999 are shown blank. Position 3, state index 1 and
			// time 00:41:07 give "3", the second state string and "00:41:07", separated by spaces.
			if (voDato.getnPosicion() > 0 && voDato.getnPosicion() != 9999) {
				vcPosicion = "" + voDato.getnPosicion();
			}
			viewHolder.txtDesc2.setText( vcPosicion + " " + vcEstado + " " + vcTiempo);
			viewHolder.txtDesc2.setOnClickListener(new View.OnClickListener()
	            {
	                @Override
	                public void onClick(View v)
	                {
	                	oCorredor = voDato;
	                	bNuevo = false;
	                	
	                	configurarRegistro();
	                }
	            });
			// This line gets no text, only the same click handling as the other two.
			viewHolder.txtDesc3 = (TextView) convertView.findViewById( R.id.txtDesc3Corredor );
			viewHolder.txtDesc3.setOnClickListener(new View.OnClickListener()
	            {
	                @Override
	                public void onClick(View v)
	                {
	                	oCorredor = voDato;
	                	bNuevo = false;
	                	
	                	configurarRegistro();
	                }
	            });

			// The listener is replaced before setChecked below, so a recycled view never writes
			// the previous row's runner. setChecked still fires it, which writes the current mark
			// back once; a row marked since the cursor was read keeps its mark.
			viewHolder.chkSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {

                    // Reads the view's own state, which equals isChecked. The mark goes both to
                    // the runner object and to sMarcados, so a later rebind keeps it.
                    if (viewHolder.chkSel.isChecked()) {
                    	voDato.setnMarca(1);
                    	sMarcados.add(voDato.getnId());
                    } else {
                    	voDato.setnMarca(0);
                    	sMarcados.remove(voDato.getnId());
                    }

                    /*
                     * Actualizo el estado en BBDD
                     * */
                    CorredorController.actualizarCorredor(AScratch.getoDbManager(), voDato);                    
                }
            });

			/*
			 * almaceno datos y los componentes en la etiqueta
			 * */
			convertView.setTag( viewHolder );
			// The holder and each child view are stored as tags on the row view. bindView does not
			// read them back, since it builds a new holder on every call.
			convertView.setTag( R.id.chkSelFilaCorredor, viewHolder.chkSel);
    		convertView.setTag( R.id.txtDesc1Corredor, viewHolder.txtDesc1);	
    		convertView.setTag( R.id.txtDesc2Corredor, viewHolder.txtDesc2);	
    		convertView.setTag( R.id.txtDesc3Corredor, viewHolder.txtDesc3);	
    		
    		// Tags the checkbox with the cursor position of the row it shows.
    		viewHolder.chkSel.setTag(position);
    		
    		// mostrar imagen marcado
    		if (voDato.getnMarca() == 0) {
    			viewHolder.chkSel.setChecked(false);
    		} else {
    			viewHolder.chkSel.setChecked(true);
    		}
        }

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			 // Inflates the row without attaching it to the parent; bindView fills it afterwards.
			 return cursorInflater.inflate(R.layout.corredoresfila, parent, false);
		}

		/*****************************************************************************************
		 * DECLARACION DE COMPONENTES
		 *****************************************************************************************/
        class ViewHolder {
    		/**
    		 * References to the row's child views, looked up once per bindView call.
    		 */
    		protected CheckBox chkSel;
    		protected TextView  txtDesc1;
    		protected TextView  txtDesc2;
    		protected TextView  txtDesc3;
    	}
    }

}
