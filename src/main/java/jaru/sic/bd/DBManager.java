package jaru.sic.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jaru.sic.logic.Categoria;
import jaru.sic.logic.Corredor;

import java.util.ArrayList;
import java.util.Vector;

 /*
  *  Manejo de BD base
 
  */
public class DBManager {

	private SQLiteDatabase  oDb;
	private ScratchDbHelper oHelper  ; //Ayuda en la creacion de la BD
	private Context         oContext ;
	
	private int              nIndiceCorredor ;
	private int              nUltimoPuestoOkCategoria ;
	
	
	// Constructor de la clase DBManager
	public DBManager(Context c) {
		// The constructor opens nothing, so open must be called before any query.
		nIndiceCorredor = 0 ;
		nUltimoPuestoOkCategoria = 0 ;
		
		oContext = c ;
	}
	
	
	// Getters and Setters
	public SQLiteDatabase getoDb() {
		return oDb;
	}


	public void setoDb(SQLiteDatabase oDb) {
		this.oDb = oDb;
	}


	public int getnIndiceCorredor() {
		return nIndiceCorredor;
	}


	public void setnIndiceCorredor(int nIndiceCorredor) {
		this.nIndiceCorredor = nIndiceCorredor;
	}




	public int getnUltimoPuestoOkCategoria() {
		return nUltimoPuestoOkCategoria;
	}




	public void setnUltimoPuestoOkCategoria(int nUltimoPuestoOkCategoria) {
		this.nUltimoPuestoOkCategoria = nUltimoPuestoOkCategoria;
	}




	/*
	 *  Users los metodos open y close para abrir o cerrar la bd
	 */
	
	public DBManager open() throws SQLException 
	{
		// Each call builds a new helper. Calling close before any open throws a
		// NullPointerException.
		oHelper = new ScratchDbHelper(oContext);
		oDb = oHelper.getWritableDatabase();

		return this;
	}
	
	public void close()
	{
		// Only the helper is closed. oDb still refers to the closed database until open runs
		// again.
		oHelper.close();
	}
	
	/*
	 * Esta llamada se le pasa el campo, el texto para buscar y el orden
	 * Cursor para un corredor
	 */
	public Cursor leerCorredoresParaListView(int pnCampo,
			                                 String pcTexto,  
			                                 boolean pbOrden )
	{
		Cursor oCursor = null ;
		String vcTipoOrden = " ASC" ;
		String vcWhere = "";
		String vcOrden = "";
		int vnCol1 = 0 ;
		int vnCol2 = 0 ;
		String[] vaArgs = null ;

		if ( ! pbOrden )
			vcTipoOrden = " DESC" ;
		
		// Only rows whose COLUMN_MARCA is 0 are listed. The first entry of vaArgs
		// must stay "0" in every branch.
		vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_MARCA] +" = ? " ;

		vaArgs = new String[] { "0" } ;
		
		vcOrden = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_ID] +vcTipoOrden;
		
		// pcTexto must not be null for pnCampo 0 to 2, because equals is called outside the try.
		// Other values ignore pcTexto and only change the sort. Values outside 0 to 9 keep the
		// default order by COLUMN_ID.
		switch (pnCampo )
		{
			case 0 :
			case 1 :
				switch ( pnCampo )
				{
					case 0 :
						vnCol1 = ScratchDbHelper.Corredor.COLUMN_SICARD ;
						break;
				
					case 1 :
						vnCol1 = ScratchDbHelper.Corredor.COLUMN_DORSAL ;
						break;
				} ;
					
				/*
				 * No usamos LIKE en SiCard y Dorsal 
				 */
				if ( ! pcTexto.equals(""))
				{
					// This is an exact match: "12" does not find "123".
					vcWhere += " AND "+ ScratchDbHelper.Corredor.COLUMNS[vnCol1] + " = ? " ;
			
					vaArgs = new String[] {"0" , pcTexto } ;
				}
			
				vcOrden = ScratchDbHelper.Corredor.COLUMNS[vnCol1] +vcTipoOrden;
				
			
				break;
				
			case 2 :
				vnCol1 =  ScratchDbHelper.Corredor.COLUMN_NOMBRE ; // Nombre
				vnCol2 =  ScratchDbHelper.Corredor.COLUMN_APELLIDOS ; // Apellido
				
				/*
				 * Busqueda parcial en nombre o apellido
				 */
				if ( ! pcTexto.equals(""))
				{
					vcWhere += " AND (" + ScratchDbHelper.Corredor.COLUMNS[vnCol1] + " LIKE ? " ;
					vcWhere += " OR " + ScratchDbHelper.Corredor.COLUMNS[vnCol2] + " LIKE ? )" ;
			
					// The text is wrapped in %, so it matches anywhere in the first name or
					// surname. A % or _ inside pcTexto also acts as a wildcard.
					vaArgs = new String[] {"0" , "%"+pcTexto+"%" , "%"+pcTexto+"%"} ;
				}
				
				vcOrden = ScratchDbHelper.Corredor.COLUMNS[vnCol2] +vcTipoOrden+
						  ", "+ScratchDbHelper.Corredor.COLUMNS[vnCol1] +vcTipoOrden;
							
				break;
								
			case 3 :
				vnCol1 = ScratchDbHelper.Corredor.COLUMN_ESTADO ; // Estado
				vnCol2 = ScratchDbHelper.Corredor.COLUMN_TIEMPO ; // Tiempo
				
				vcOrden = ScratchDbHelper.Corredor.COLUMNS[vnCol1] +vcTipoOrden+
				  ", "+ScratchDbHelper.Corredor.COLUMNS[vnCol2] +vcTipoOrden;
				break;
				
			case 4 :
				vnCol1 = ScratchDbHelper.Corredor.COLUMN_IDCAT ; //Id Cat
				vnCol2 = ScratchDbHelper.Corredor.COLUMN_ESTADO ; // Estado
				int vnCol3 = ScratchDbHelper.Corredor.COLUMN_TIEMPO ; // Tiempo
				
				vcOrden = ScratchDbHelper.Corredor.COLUMNS[vnCol1] +vcTipoOrden+
				  ", "+ScratchDbHelper.Corredor.COLUMNS[vnCol2] +vcTipoOrden+
				  ", "+ScratchDbHelper.Corredor.COLUMNS[vnCol3] +vcTipoOrden;
				
				break;
				
			case 5 :
				vnCol1 = ScratchDbHelper.Corredor.COLUMN_IDCLU ;
				
				vcOrden = ScratchDbHelper.Corredor.COLUMNS[vnCol1] +vcTipoOrden;				
				break;						
				
			case 6 :
				vnCol1 = ScratchDbHelper.Corredor.COLUMN_CLUCORTO ;
			
				vcOrden = ScratchDbHelper.Corredor.COLUMNS[vnCol1] +vcTipoOrden;
				break;
				
			case 7 :					
				vnCol1 = ScratchDbHelper.Corredor.COLUMN_IDCAT ;
				
				vcOrden = ScratchDbHelper.Corredor.COLUMNS[vnCol1] +vcTipoOrden;
										
				break;
				
			case 8:
				vnCol1 = ScratchDbHelper.Corredor.COLUMN_CATCORTO ;
				
				vcOrden = ScratchDbHelper.Corredor.COLUMNS[vnCol1] +vcTipoOrden;
				
				break;
					
				
			case 9:
				vnCol1 = ScratchDbHelper.Corredor.COLUMN_SALIDA ;
				
				vcOrden = ScratchDbHelper.Corredor.COLUMNS[vnCol1] +vcTipoOrden;
				
				break;
				
		} ;
		
		try
		{
			// distinct is true, so fully identical rows are listed once.
			oCursor = oDb.query(true, 
					 			"corredor", 
					 			ScratchDbHelper.Corredor.COLUMNS, 
								vcWhere, 
								vaArgs,
								null, 
								null, 
								vcOrden, 
								null);
		}
		
		catch(Exception e)
		{
			
		}
		
		// The result is null when the query throws. Callers must check it before use and release
		// it with cerrarCursor.
		return oCursor ;
		
	}				

	/*
	 * Con este procedemos a cerrar  el cursor
	 */
	public void cerrarCursor (Cursor pCursor)
	{
		if ((pCursor != null) && 
			(!pCursor.isClosed()))
			pCursor.close();
	}
	
	/*
	 *  Devolver todos los corredores
	 */
	public ArrayList<Corredor> leerTodosCorredores()
	{
		ArrayList<Corredor> vaLista = null  ;
		Corredor voReg ;
		Cursor MyCursor  = null ;
		
		try
		{
			MyCursor = oDb.query("corredor", 
					 ScratchDbHelper.Corredor.COLUMNS,
					 null,
					 null,
					 null,
					 null,
					 null);
			
			if (MyCursor != null)
			{
				vaLista = new ArrayList<Corredor> ();
				
				// On an empty table, reading the first row throws, and the exception is swallowed,
				// so an empty list is returned. The result is null only if the query itself
				// throws.
				MyCursor.moveToFirst() ;

				do
				{				
					voReg = ponerCamposDesdeCursor(MyCursor) ;
					vaLista.add(voReg) ;
				}while (MyCursor.moveToNext()) ;
				
				MyCursor.close() ;  	
			}
		} 
		catch(Exception e)
		{
	
		}
		finally
		{
			if ((MyCursor != null) && 
					(!MyCursor.isClosed()))
					
				MyCursor.close() ;
		}
		
		return vaLista ;	
	}
	
	// Funcion que permite borra todos los corredores
	public void borrarTodosCorredores( )
	{
        oDb.delete("corredor", 
     		   null, 
     		   null); 

	
	}
	
	// Funcion que permite borrar los corredores
	public void borrarCorredores(Vector<String> pvEliminados)
	{
		String vcIdActual ;
		long vnIdActual ;

		oDb.beginTransaction();
		try 
		{
			if ((pvEliminados != null) &&
				(pvEliminados.size() > 0))
			{
				// Recorrer los corredores en la lista y borrarlos 
				for (int i=0; i  <  pvEliminados.size(); i++ )
				{
				    // Obtiene el ID.
				    // Accede al registro y lo borra
					vcIdActual = pvEliminados.elementAt(i) ;
					// A non-numeric id throws here and skips setTransactionSuccessful, so none of
					// the deletions in this call are kept. borrarCorredor swallows its own errors,
					// so a failed delete does not undo the others.
					vnIdActual = Long.parseLong(vcIdActual);
					borrarCorredor(vnIdActual) ;
				}
			}
			oDb.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			oDb.endTransaction();
		}
	}

	/*
	 * Resetear la marca de todos los corredores marcados
	 */
	public void resetearMarcaCorredores()
	{
		String vcValor = "0" ;

		ContentValues vValues; 
		vValues = new ContentValues(); 
		vValues.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_MARCA], vcValor);
										   
	    // Only rows marked 1 are cleared; other non-zero values stay as they are.
	    String vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_MARCA] +" = ?" ;
		
		String[] vaArgs; ;
		vaArgs = new String[] { "1" } ;
		
		oDb.update( "corredor",
		        	vValues,
		        	vcWhere,
		        	vaArgs);	
		
	}
	
	// Inserta una lista de corredores
	public void insertarTodosCorredores(ArrayList<Corredor> paLista)
	{
		ContentValues values ;
		Corredor voReg ;
		
		if (paLista != null)
		{
			try
			{
	
				oDb.beginTransaction() ;
	
				/*
				 *  Recorrer los registros y insertarlos
				 */
				for (int i = 0 ; i < paLista.size() ; i ++)
				{
					voReg = paLista.get(i) ;
					values = ponerValoresParaConsulta(voReg) ;
					
					// insert reports failure by returning -1 instead of throwing, so a rejected
					// row is skipped while the rest commit. Only a thrown exception, such as one
					// from a null element, rolls back the whole list.
					oDb.insert("corredor", null, values) ;
					
				}
				
				oDb.setTransactionSuccessful() ;
			}
			catch (Exception e)
			{
				
			}
			finally
			{
				oDb.endTransaction() ;
			}
		}
	}

	
	
	// Crear un corredor
	public void insertarCorredor(Corredor poReg)
	{
		ContentValues values ;

		try
		{
			if (poReg != null)
			{
					values = ponerValoresParaConsulta(poReg) ;
					oDb.insert("corredor", null, values) ;
					
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
 
	//Actualizar un corredor
	public void actualizarCorredor(Corredor poReg){
		
		ContentValues values ;
	
		try
		{
			if ((poReg != null) &&
				(poReg.getnId() >= 0) ) 
			{
	
				values = ponerValoresParaConsulta(poReg) ;
	
				// The id is a long, so placing it in the clause needs no argument. Records with a
				// negative id are not updated.
				oDb.update("corredor", 
						   values, 
						   "_ID=" + poReg.getnId(), 
						   null);
			}
		}
		catch (Exception e)
		{
			
		}
	}
	
	// Borrar un corredor
	public void borrarCorredor(long pnId)
	{
		try
		{
			if (pnId >= 0)
			{
	
			    oDb.delete("corredor", 
			    		   "_ID=" + String.valueOf(pnId) , 
			    		   null); 
			}
		}
		catch (Exception e)
		{
			
		}
	}

	// Borrar un corredor por su SiCard
	public void borrarCorredor(String pcSiCard)
	{
		try
		{
			// A null SiCard throws here and is swallowed, so nothing is deleted, and an empty one
			// is skipped. The where clause names the column literally instead of using COLUMNS[COLUMN_SICARD].
			if ( ! pcSiCard.equals("") )
			{
	
			    oDb.delete("corredor", 
			    		   "sicard=?" , 
			    		   new String[] { pcSiCard }); 
			}
		}
		catch (Exception e)
		{
			
		}
	}

	
	// Borrar los corredores marcados
	public void borrarCorredoresMarcados()
	{
		try
		{
			// This deletes rows whose COLUMN_MARCA is exactly 1, the same mark that
			// resetearMarcaCorredores clears.
			String vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_MARCA] +" = ?" ;
		
			String[] vaArgs; ;
			vaArgs = new String[] { "1" } ;
						
			oDb.delete("corredor", 
	    		       vcWhere, 
	    		       vaArgs); 
		}
		catch (Exception e)
		{
			
		}
	}
		
	// Obtener el primer registro que coincida con un SiCard
	public Corredor buscarCorredorPorSiCard(String pcSiCard)
	{
		Corredor voReg = null ;
		Cursor MyCursor = null ;
		String vcWhere = "";
		
		String[] vaArgs = null ;

		try
		{
			vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_SICARD] +" = ?" ;
		
			vaArgs = new String[] { pcSiCard } ;
			
			// Null means either no match or a failed query, since any exception is swallowed. Only
			// the first row is returned when several share the SiCard.
			MyCursor = oDb.query(true, 
					 			"corredor", 
			 					ScratchDbHelper.Corredor.COLUMNS, 
			 					vcWhere, 
			 					vaArgs,
			 					null, 
			 					null, 
			 					null, 
			 				    null);
			
			if (MyCursor.getCount()>0)
		   	{    
		        // Colocar en el primer registro
		   		MyCursor.moveToFirst();

		   		voReg = ponerCamposDesdeCursor(MyCursor) ;
		        
		   		// After moveToFirst the position is 0, so a match always sets nIndiceCorredor to
		   		// 0.
		   		nIndiceCorredor = MyCursor.getPosition() ;

		   		MyCursor.close() ;
		   	}
			
		}
		catch (Exception e)
		{
			
		}
		finally 
		{
			if ((MyCursor != null) && 
				(!MyCursor.isClosed()))
				MyCursor.close() ;
		}
	
	   	return voReg;
		
	}

	// Obtener el primer registro que coincida con un dorsal
	public Corredor buscarCorredorPorDorsal(String pcDorsal)
	{
		Corredor voReg = null ;
		Cursor MyCursor = null ;
		String vcWhere = "";
		
		String[] vaArgs ;

		try
		{
			vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_DORSAL] +" = ?" ;
		
			vaArgs = new String[] { pcDorsal } ;
			
			MyCursor = oDb.query(true, 
					 			"corredor", 
			 					ScratchDbHelper.Corredor.COLUMNS, 
			 					vcWhere, 
			 					vaArgs,
			 					null, 
			 					null, 
			 					null, 
			 				    null);
			
			if (MyCursor.getCount()>0)
		   	{    
		        // Colocar en el primer registro
		   		MyCursor.moveToFirst();

		   		voReg = ponerCamposDesdeCursor(MyCursor) ;
		        
		   		nIndiceCorredor = MyCursor.getPosition() ;

		   		MyCursor.close() ;
		   	}
			
		}
		catch (Exception e)
		{
			
		}
		finally 
		{
			if ((MyCursor != null) && 
				(!MyCursor.isClosed()))
				MyCursor.close() ;
		}
	
	   	return voReg;
		
	}
	
	/*
	 *  Obtener el primer registro que coincida con un SiCard,Salida y Meta
	 */
	public Corredor buscarCorredorPorSiCardSalidaMeta(String pcSiCard,
			                                          String pcSalida,
			                                          String pcMeta)
	{
		Corredor voReg = null ;
		Cursor MyCursor = null ;
		String vcWhere = "";
		
		String[] vaArgs ;
		
		
		vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_SICARD] +" = ?" +
				  " AND " +
				  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_SALIDA] +" = ?" +
				  " AND " +
				  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_LLEGADA] +" = ?" ;
		
		vaArgs = new String[] { pcSiCard , pcSalida, pcMeta} ;
		
		try
		{
			MyCursor = oDb.query(true, 
					 			"corredor", 
			 					ScratchDbHelper.Corredor.COLUMNS, 
			 					vcWhere, 
			 					vaArgs,
			 					null, 
			 					null, 
			 					null, 
			 				    null);
			
			if (MyCursor.getCount()>0)
		   	{    
		        // Colocar en el primer registro
		   		MyCursor.moveToFirst();

		   		voReg = ponerCamposDesdeCursor(MyCursor) ;
		        
		   		nIndiceCorredor = MyCursor.getPosition() ;

		   		MyCursor.close() ;
		   	}
			
		}
		catch (Exception e)
		{
			
		}
		finally 
		{
			if ((MyCursor != null) && 
				(!MyCursor.isClosed()))
				MyCursor.close() ;
		}
	
	   	return voReg;
		
	}

	/*
	 *  Obtener el primer registro de la categoria y
	 *  el puesto indicado
	 */
	public Corredor buscarCorredorPrimeroCategoria(int pnIdCat,
			                                       int pnPuesto)
	{
		Corredor voReg = null ;
		Cursor MyCursor = null ;
		String vcWhere = "";
		
		String[] vaArgs ;
		
		
		vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_IDCAT] +" = ?" +
				  " AND " +
				  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_POSICION] +" = ?" ;
		
		vaArgs = new String[] { ""+pnIdCat , ""+pnPuesto} ;
		
		try
		{
			MyCursor = oDb.query(true, 
					 			"corredor", 
			 					ScratchDbHelper.Corredor.COLUMNS, 
			 					vcWhere, 
			 					vaArgs,
			 					null, 
			 					null, 
			 					null, 
			 				    null);
			
			if (MyCursor.getCount()>0)
		   	{    
		        // Colocar en el primer registro
		   		MyCursor.moveToFirst();

		   		voReg = ponerCamposDesdeCursor(MyCursor) ;
		        
		   		nIndiceCorredor = MyCursor.getPosition() ;

		   		MyCursor.close() ;
		   	}
			
		}
		catch (Exception e)
		{
			
		}
		finally 
		{
			if ((MyCursor != null) && 
				(!MyCursor.isClosed()))
				MyCursor.close() ;
		}
	
	   	return voReg;
		
	}

	
	/*
	 *  Metodo que retornara al siguiente corredor OK de la 
	 *  categoria que tenga un tiempo superior al indicado.
	 *  Tambien guarda el ultimo puesto OK de la categoria
	 */
	public Corredor buscarCorredorSiguienteCategoria(int pnIdCat,
            										long pnTiempo)
	{
		Cursor MyCursor = null ;

		// Vamos a sacar el ultimo corredor OK de la categoria
		String vcWhere = "";
		String vcOrden = "";
		int vnEstado ;
		String[] vaArgs ;

		// The first pass finds the highest position among OK rows (state 0) of the category,
		// skipping unranked rows (0 and 9999), and stores it in nUltimoPuestoOkCategoria. It is 0
		// when there is none, and if the query throws, the previous value is kept.
		vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_IDCAT] +" = ?" +
				  " AND " +
				  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_ESTADO] +" = ?" +
				  " AND " +
				  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_POSICION] +" < 9999" +
				  " AND " +
				  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_POSICION] +" > 0" ;
				  
		vnEstado = 0 ;
				  		
		vaArgs = new String[] { ""+pnIdCat , "" +vnEstado} ;
		
		vcOrden = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_POSICION] +" DESC";
	
		
		try
		{
			MyCursor = oDb.query(true, 
					 			"corredor", 
			 					ScratchDbHelper.Corredor.COLUMNS, 
			 					vcWhere, 
			 					vaArgs,
			 					null, 
			 					null, 
			 					vcOrden, 
			 				    null);
			
			if (MyCursor.getCount()>0)
		   	{    
		        // Colocar en el primer registro
		   		MyCursor.moveToFirst();

		   		Corredor voRegistro = ponerCamposDesdeCursor(MyCursor) ;
		        
		   		nUltimoPuestoOkCategoria = voRegistro.getnPosicion() ;
		        
		   		MyCursor.close() ;
		   	}
			else
			{
				nUltimoPuestoOkCategoria = 0 ;
			}
			
		}
		catch (Exception e)
		{
			
		}
		finally 
		{
			if ((MyCursor != null) && 
				(!MyCursor.isClosed()))
				MyCursor.close() ;
		}
		
		
		Corredor voReg = null ;

		// The second pass finds the OK row with the smallest time strictly greater than pnTiempo,
		// so a row with exactly pnTiempo is skipped. The result is null when no row qualifies.
		vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_IDCAT] +" = ?" +
				  " AND " +
				  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_ESTADO] +" = ?" +
				  " AND " +
				  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_TIEMPO] +" > ?" ;
				  
		vnEstado = 0 ;
				  		
		vaArgs = new String[] { ""+pnIdCat , "" +vnEstado, ""+pnTiempo} ;
		
		vcOrden = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_TIEMPO] +" ASC";
		
		try
		{
			MyCursor = oDb.query(true, 
					 			"corredor", 
			 					ScratchDbHelper.Corredor.COLUMNS, 
			 					vcWhere, 
			 					vaArgs,
			 					null, 
			 					null, 
			 					vcOrden, 
			 				    null);
			
			if (MyCursor.getCount()>0)
		   	{    
		        // Colocar en el primer registro
		   		MyCursor.moveToFirst();

		   		voReg = ponerCamposDesdeCursor(MyCursor) ;
		        
		   		nIndiceCorredor = MyCursor.getPosition() ;

		   		MyCursor.close() ;
		   	}
			
		}
		catch (Exception e)
		{
			
		}
		finally 
		{
			if ((MyCursor != null) && 
				(!MyCursor.isClosed()))
				MyCursor.close() ;
		}
		
		return voReg ;
		
	}
	
	/*
	 * Metodo que recalcula posiciones para una cateoria determinada. 
	 * Atendiendo a los resultados indicados
	 */
	@SuppressWarnings("null")
	public void calcularPosicionesPorResultados(int pnIdCat)
	{
		int vnPos = 1 ; 
		int vnPosAnt = 1 ;
		long vnTiempoAnt = 0 ;
		int  vnCatAnt = -1 ;
		Corredor voRegistro ;
		long vnTiempo;
        int vnCat ;
        
        String vcOrden ;
        String vcWhere ;
        String[] vaArgs;
        
		Cursor MyCursor = null ;
		
		try
		{
			// All positions commit together. An exception raised in this loop outside
			// actualizarCorredor, which catches its own, rolls back every position written in this
			// pass.
			oDb.beginTransaction();

			// Si no es a toda la BD Categorias
			if (pnIdCat >= 0)
			{
				vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_IDCAT] +" = ?" ;
				
				vaArgs = new String[] { ""+pnIdCat} ;
				
				// Ties are only detected between consecutive rows, so rows must arrive sorted by
				// time within each state.
				vcOrden = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_ESTADO] +" ASC, "+
						ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_TIEMPO] +" ASC";
				

				MyCursor = oDb.query( "corredor", 
						 		      ScratchDbHelper.Corredor.COLUMNS,
						              vcWhere ,
						              vaArgs ,
						              null,
						              null,
						              vcOrden ) ;
			}
			else
			{
				// Without a category filter, the category column leads the sort. This keeps each
				// category's rows together, so the reset above runs once per category.
				vcOrden =  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_IDCAT] +" ASC, "+ 
						   ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_ESTADO] +" ASC, "+
						   ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_TIEMPO] +" ASC";
				

				MyCursor = oDb.query( "corredor", 
						 		      ScratchDbHelper.Corredor.COLUMNS,
						              null ,
						              null ,
						              null,
						              null,
						              vcOrden ) ;
			}
				
			if (MyCursor != null)
			{
				// On an empty result, reading the first row throws. The catch then skips
				// setTransactionSuccessful and nothing is written.
				MyCursor.moveToFirst() ;
				
				do
				{
					voRegistro = ponerCamposDesdeCursor(MyCursor) ;
					vnTiempo = voRegistro.getnTiempo() ;
					vnCat = voRegistro.getnIdCat() ;

					// Si ha corrido bien (cambia posicion)
					if ((voRegistro.getnEstado() == 0) &&
						(vnTiempo > 0))
					{
					    if (vnCat != vnCatAnt)
						{
							// Ha cambiado de categoria  y poner posiciones 1
							vnCatAnt = vnCat ;
							// The counters restart on the first OK row of a new category. Rows
							// skipped before it (zero time or non-zero state) never push that
							// first ranked row off position 1.
							vnPos = 1 ;
							vnPosAnt = 1 ;
							vnTiempoAnt = vnTiempo ;
						}
						else
						{
							if (vnTiempo != vnTiempoAnt)
							{
								// Equal times share a position, and the next different time takes
								// the running row count. So times 100, 100 and 120 get positions
								// 1, 1 and 3.
								vnPosAnt = vnPos ;
								vnTiempoAnt = vnTiempo ;							
							}						
						}
					
						
						// Asignar la posicion
						voRegistro.setnPosicion(vnPosAnt);
					}
					else
					{
							// 9999 marks a row with no rank. buscarCorredorSiguienteCategoria only
							// takes positions strictly between 0 and 9999.
							voRegistro.setnPosicion(9999);
					}
	
					actualizarCorredor(voRegistro) ;						
						
					// This counts every row, ranked or not, until the next OK row of a different
					// category resets it.
					vnPos ++ ;
					
				}while (MyCursor.moveToNext());
				
				
				MyCursor.close() ;		
			}
			
			oDb.setTransactionSuccessful();

		}
		catch (Exception e)
		{
		}
		finally 
		{
			if ((MyCursor != null) && 
				(!MyCursor.isClosed()))
				MyCursor.close() ;
			
			oDb.endTransaction() ;
		}

	}

	/*
	 * Metodo que recalcula posiciones para todas las categorias. 
	 * Atendiendo a los resultados.
     */
	public void calcularPosicionesPorResultados()
	{
		 // -1 selects the branch that ranks every category in one pass.
		 calcularPosicionesPorResultados(-1);
	}

	
	
	/*
	 * Dar por recorrdos a corredores en funcion de un SiCard
	 * La hora de salida es opcional
	 */
	public Corredor recalificarCorredores(int pnEstado,
                                          String pcSiCard, 
			                              String pcHoraSalida,
			                              long pnTiempo)
	{
		Corredor voReg = null ;
		Cursor MyCursor = null ;
		String vcWhere = "";
		
		String[] vaArgs ;
		
		
		vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_SICARD] +" = ?" ;
		
		vaArgs = new String[] { pcSiCard } ;
		
		// pcHoraSalida must not be null. An empty value matches on SiCard alone.
		if (!pcHoraSalida.equals(""))
		{
			vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_SICARD] +" = ?" +
					  " AND " +
					  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_SALIDA] +" = ?" ;
					
			vaArgs = new String[] { pcSiCard, pcHoraSalida} ;
		}
		
		try
		{
			MyCursor = oDb.query(true, 
					 			"corredor", 
			 					ScratchDbHelper.Corredor.COLUMNS, 
			 					vcWhere, 
			 					vaArgs,
			 					null, 
			 					null, 
			 					null, 
			 				    null);
			
			if (MyCursor.getCount()>0)
		   	{    
		        // Colocar en el primer registro
		   		MyCursor.moveToFirst();

		   		/*
		   		 * pueden ser varios corredores con el mismo SiCard 
		   		 * esto ocasionara que se recorran todos los que coincidan
		   		 * y no solo el primero
		   		 */
		   		do
		   		{
			   		// Every matching row is updated, not just the first, and the record returned
			   		// is the last one updated. These updates are not in a transaction, so a
			   		// failure partway leaves the earlier rows changed.
			   		voReg = ponerCamposDesdeCursor(MyCursor) ;

			   		voReg.setnEstado(pnEstado);	
			   		
			   		// Only state 0 takes the new time; other states keep the stored time.
			   		if (pnEstado == 0 )
			   			voReg.setnTiempo(pnTiempo);
			   		
			   		actualizarCorredor(voReg);
		   		}
		   		while (MyCursor.moveToNext());
		   			
		   		
		        
		   		MyCursor.close() ;
		   	}
			
		}
		catch (Exception e)
		{
			
		}
		finally 
		{
			if ((MyCursor != null) && 
				(!MyCursor.isClosed()))
				MyCursor.close() ;
		}
	
	   	return voReg;
		
	}

	
	/*
	 * Dar por recorrdos a corredores en funcion de un dorsal
	 * 
	 */
	public Corredor recalificarCorredoresPorDorsal(int pnEstado,
            String pcDorsal, 
            long pnTiempo)
	{
		Corredor voReg = null ;
		Cursor MyCursor = null ;
		String vcWhere = "";
		
		String[] vaArgs ;
		
		
		vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_DORSAL] +" = ?" ;
		
		vaArgs = new String[] { pcDorsal } ;
		
		
		try
		{
			MyCursor = oDb.query(true, 
					 			"corredor", 
			 					ScratchDbHelper.Corredor.COLUMNS, 
			 					vcWhere, 
			 					vaArgs,
			 					null, 
			 					null, 
			 					null, 
			 				    null);
			
			if (MyCursor.getCount()>0)
		   	{    
		        // Colocar en el primer registro
		   		MyCursor.moveToFirst();

		   		/*
		   		 * pueden ser varios corredores con el mismo dorsal 
		   		 * esto ocasionara que se recorran todos los que coincidan
		   		 * y no solo el primero
		   		 */
		   		do
		   		{
			   		// As with the SiCard variant, every row with this dorsal is updated and the
			   		// last one is returned.
			   		voReg = ponerCamposDesdeCursor(MyCursor) ;

			   		voReg.setnEstado(pnEstado);	
			   		
			   		if (pnEstado == 0 )
			   			voReg.setnTiempo(pnTiempo);
			   		
			   		actualizarCorredor(voReg);
		   		}
		   		while (MyCursor.moveToNext());
		   			
		   		
		        
		   		MyCursor.close() ;
		   	}
			
		}
		catch (Exception e)
		{
			
		}
		finally 
		{
			if ((MyCursor != null) && 
				(!MyCursor.isClosed()))
				MyCursor.close() ;
		}
	
	   	return voReg;
		
	}
	
	/*
	 *  Metodo para obtener los mejores clasificados (como maximo 9 por categoria)
	 *  Tener en cuenta que si una categoria tiene muchos corredores en la tabla
	 *  no significa que corran muchos 
	 */
	public ArrayList<Corredor> obtenerMejoresCorredores(ArrayList<Categoria> paCat)
	{
		ArrayList<Corredor> vaLista = null  ;
		Cursor MyCursor = null ;
		int vnConta ;
		Categoria voCat ;
		
		String[] vaArgs ;
		String vcWhere = "";
		String vcOrden = "";
		
		try
		{
			vaLista = new ArrayList<Corredor> ();
			
			vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_IDCAT] +" = ?" +
					  " AND " +
					  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_ESTADO] +" = ?" +
					  " AND " +
					  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_TIEMPO] +" > 0" ;
	
					
			// These are placeholder values. The category argument is replaced for each category
			// below, and the else branch builds its own arguments.
			vaArgs = new String[] { "-1", "0"} ;
			
			vcOrden = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_IDCAT] +" ASC, "+  
					  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_ESTADO] +" ASC, "+
					  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_TIEMPO] +" ASC";

			
			// Si tenemos una lista de categorias
			if ((paCat != null) && 
				(paCat.size() != 0 ))
			{
				// Recorriendo las categorias
				for (int i = 0 ; i< paCat.size() ; i ++)
				{
					voCat = paCat.get(i) ;
					
					if ((voCat != null) && 
						(voCat.getnId() >= 0) )
					{
						// Sacar los primeros
						vnConta = 0;
						
						// Obtener todos los corredores de la categoria y estado OK
						vaArgs = new String[] { ""+voCat.getnId(), "0"} ;
				
						MyCursor = oDb.query("corredor", 
        						ScratchDbHelper.Corredor.COLUMNS, 
        						vcWhere, 
        						vaArgs,
        						null, 
        						null, 
        						vcOrden) ;
						
						if (MyCursor != null)
						{
							
							// Colocar en el primer registro; una categoría sin filas no añade nada.
							// moveToNext is tested before the counter, so the loop stops after the
							// ninth row. That gives at most 9 rows per category.
							if (MyCursor.moveToFirst())
							do
							{
								Corredor voRegistro = ponerCamposDesdeCursor(MyCursor) ;
								
								vaLista.add(voRegistro) ;
									
								vnConta ++ ;
							}while ((MyCursor.moveToNext()) &&
								    (vnConta <= 8)) ;
							
							MyCursor.close() ;
						}
					}
				}
			}
			else
			{				
				// Se trata de todos los corredores
				vnConta = 0 ;
				
				// Rows come ordered by category; the counter restarts with each one, so up to 9
				// rows are kept per category.
				vcWhere = ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_ESTADO] +" = ?" +
						  " AND " +
						  ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_TIEMPO] +" > 0" ;
				
				vaArgs = new String[] {"0"} ;
										
				MyCursor = oDb.query("corredor", 
        						ScratchDbHelper.Corredor.COLUMNS, 
        						vcWhere, 
        						vaArgs,
        						null, 
        						null, 
        						vcOrden) ;
				
				if (MyCursor != null)
				{
					
					// Colocar en el primer registro; sin filas no se añade nada
					if (MyCursor.moveToFirst())
					do
					{
						Corredor voRegistro = ponerCamposDesdeCursor(MyCursor) ;
						
						if ((vaLista.size() > 0) && (vaLista.get(vaLista.size() - 1).getnIdCat() != voRegistro.getnIdCat()))
							vnConta = 0 ;
						if (vnConta <= 8)
							vaLista.add(voRegistro) ;
							
						vnConta ++ ;
						
					}while (MyCursor.moveToNext()) ;
					
					MyCursor.close() ;
				}


			}
		}
		catch(Exception e)
		{
			
		}
		finally 
		{
			if ((MyCursor != null) && 
				(!MyCursor.isClosed()))
				MyCursor.close() ;
		}		
		return vaLista ;
			
	}
	
	
	public Corredor ponerCamposDesdeCursor(Cursor MyCursor)
	{
		Corredor voReg = new Corredor();
		
		// These indices must follow the order of ScratchDbHelper.Corredor.COLUMNS used by every
		// query here, and the cursor must already be on a row.
		voReg.setnId(MyCursor.getLong(ScratchDbHelper.Corredor.COLUMN_ID));
		
		voReg.setnSiCard(MyCursor.getInt(ScratchDbHelper.Corredor.COLUMN_SICARD));
		voReg.setnDorsal(MyCursor.getInt(ScratchDbHelper.Corredor.COLUMN_DORSAL));
		voReg.setcApellidos(MyCursor.getString(ScratchDbHelper.Corredor.COLUMN_APELLIDOS));
		voReg.setcNombre(MyCursor.getString(ScratchDbHelper.Corredor.COLUMN_NOMBRE));
		voReg.setnIdClu(MyCursor.getInt(ScratchDbHelper.Corredor.COLUMN_IDCLU));
		voReg.setcCluCorto(MyCursor.getString(ScratchDbHelper.Corredor.COLUMN_CLUCORTO));
		voReg.setcCluCiudad(MyCursor.getString(ScratchDbHelper.Corredor.COLUMN_CLUCIUDAD));
		
		voReg.setnIdCat(MyCursor.getInt(ScratchDbHelper.Corredor.COLUMN_IDCAT));
		voReg.setcCatCorto(MyCursor.getString(ScratchDbHelper.Corredor.COLUMN_CATCORTO));
		voReg.setcCatLargo(MyCursor.getString(ScratchDbHelper.Corredor.COLUMN_CATLARGO));
		voReg.setcSalida(MyCursor.getString(ScratchDbHelper.Corredor.COLUMN_SALIDA));
		voReg.setcLlegada(MyCursor.getString(ScratchDbHelper.Corredor.COLUMN_LLEGADA));
		voReg.setnTiempo(MyCursor.getLong(ScratchDbHelper.Corredor.COLUMN_TIEMPO));
		voReg.setnEstado(MyCursor.getInt(ScratchDbHelper.Corredor.COLUMN_ESTADO));
		voReg.setnPosicion(MyCursor.getInt(ScratchDbHelper.Corredor.COLUMN_POSICION));
		voReg.setnMarca(MyCursor.getInt(ScratchDbHelper.Corredor.COLUMN_MARCA));
		
		return voReg;
	}
	
	/*
	 *  Funcion que permite colocar los campos de un Corredor en el ContentValues
	 */
	private ContentValues ponerValoresParaConsulta(Corredor poReg)
	{
		ContentValues values;
		
		// Crear e inicializa los valores que seran usados en las consultas
		values = new ContentValues();
		
		// COLUMN_ID is never put. Inserts leave it to the database, and
		// updates never change it.
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_SICARD]    , poReg.getnSiCard());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_DORSAL]  , poReg.getnDorsal());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_APELLIDOS], poReg.getcApellidos());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_NOMBRE],	poReg.getcNombre());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_IDCLU],	poReg.getnIdClu());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_CLUCORTO],	poReg.getcCluCorto());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_CLUCIUDAD],	poReg.getcCluCiudad());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_IDCAT],	poReg.getnIdCat());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_CATCORTO],	poReg.getcCatCorto());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_CATLARGO],poReg.getcCatLargo());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_SALIDA],poReg.getcSalida());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_LLEGADA],poReg.getcLlegada());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_TIEMPO],poReg.getnTiempo());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_ESTADO],poReg.getnEstado());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_POSICION],poReg.getnPosicion());
		values.put(ScratchDbHelper.Corredor.COLUMNS[ScratchDbHelper.Corredor.COLUMN_MARCA],poReg.getnMarca());		


		return values;
	}
 
}
