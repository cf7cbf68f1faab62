package jaru.sic.logic;

import jaru.sic.bd.DBManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Static helpers around DBManager, CSV files and time conversions. Most methods catch every
 * exception and report failure through null, false, 0 or an empty string. The search methods also
 * set nIndiceCorredor.
 */
public class CorredorController
{
	/**
	 * Window in milliseconds used by buscarCorredorEliteSalidaReciente.
	 */
	private final static long MARGEN_COMPRUEBA_SALIDAS = 15000;
	/**
	 * Index of the runner found by the last search method called. Each search sets it to -1 first
	 * and copies DBManager's index only on a hit, so a miss does not leave the index of an earlier
	 * search.
	 */
	private static int nIndiceCorredor = 0;
	/**
	 * Refreshed only by buscarCorredorSiguienteCategoria, even when that search finds nobody; an
	 * exception leaves the previous value.
	 */
	private static int nUltimoPuestoOkCategoria = 0;
	
	public static int getnIndiceCorredor() {
		return nIndiceCorredor;
	}
	public static void setnIndiceCorredor(int nIndiceCorredor) {
		CorredorController.nIndiceCorredor = nIndiceCorredor;
	}
	public static int getnUltimoPuestoOkCategoria() {
		return nUltimoPuestoOkCategoria;
	}
	public static void setnUltimoPuestoOkCategoria(int nUltimoPuestoOkCategoria) {
		CorredorController.nUltimoPuestoOkCategoria = nUltimoPuestoOkCategoria;
	}

	/**
	 * Comprueba si un corredor está en carrera o no. Entiende que el corredor lo está si tiene
	 * hora de salida, aún no tiene hora de llegada y la hora actual, corregida con el desfase
	 * del reloj digital, ya ha alcanzado su hora de salida.
	 * @param poRegistro Incidencia a evaluar
	 * @param poConfig	Configuración con los datos del reloj digital y el desfase utilizado
	 * @return true si el corredor está en carrera y false en otro caso
	 */
	public static boolean esCorredorEnCarrera (Corredor poRegistro, RelojDigitalParam poConfig)
	{
		boolean vbResul = false;
		if (poRegistro!=null)
		{
			try
			{
				// A null start or arrival, or a null poConfig, throws into the catch and the
				// result stays false.
				if (!poRegistro.getcSalida().equals("") && (poRegistro.getcLlegada().equals("")))
				{
					Date voHoraActual = new Date();
					long vnHoraActual = voHoraActual.getTime();
					// The offset is in seconds and is subtracted from the machine clock: an offset
					// of 30 compares against the time 30 seconds earlier.
					long vnHoraAjustada = vnHoraActual - poConfig.getnDesfase()*1000;
					Date voHoraAjustada = new Date(vnHoraAjustada);
					// Formatting to HH:mm:ss and parsing back keeps only the time of day in whole
					// seconds, so the comparison with the start hour ignores the date.
					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
					df.setLenient(false);
					String vcHoraAjustada = df.format(voHoraAjustada);
					long vnSalida = CorredorController.convertirHoraAMseg(poRegistro.getcSalida());
					if(CorredorController.convertirHoraAMseg(vcHoraAjustada)>=vnSalida) vbResul = true;
				}
			}
			catch (Exception e) {}
		}
		return vbResul;
	}

	
	/**
	 * Calcula el tiempo del corredor y lo asigna al registro si tiene horas de salida y llegada
	 * @param poRegistro Registro del corredor
	 */
	public static void calcularTiempoCorredor (Corredor poRegistro)
	{
		long vnTiempo = 0;
		try
		{
			long vnHoraSalida = CorredorController.convertirHoraAMseg(poRegistro.getcSalida());
			long vnHoraLlegada = CorredorController.convertirHoraAMseg(poRegistro.getcLlegada());
			// Both hours must be positive and the arrival strictly later, otherwise the time stays
			// 0. Because only times of day are compared, a start of 23:50:00 with arrival 00:10:00
			// also gives 0.
			if (vnHoraLlegada>vnHoraSalida && vnHoraLlegada>0 && vnHoraSalida>0)
			{
				vnTiempo = vnHoraLlegada - vnHoraSalida;
				if (CorredorController.convertirTiempoACadenaHora(vnTiempo).equals("00:00:00")) {}
			}
		}
		catch (Exception e) {}
		// The time is written even when it could not be computed, replacing any earlier value with
		// 0.
		poRegistro.setnTiempo(vnTiempo);
	}

	/**
	 * Borra el corredor con el identificador indicado
	 * @param poDbManager Conexión activa a la base de datos
	 * @param pnId Identificador del corredor
	 */
	public static void borrarCorredor (DBManager poDbManager, long pnId)
	{
		// Errors are only printed, and the caller gets no result to check.
		try
		{
			poDbManager.borrarCorredor(pnId);
		}
		catch (Exception e){e.printStackTrace();}		
	}

	public static void borrarCorredores (DBManager poDbManager, Vector<String> pvEliminados)
	{
		try
		{
			poDbManager.borrarCorredores(pvEliminados);
		}
		catch (Exception e){e.printStackTrace();}
	}

	public static void borrarCorredoresMarcados (DBManager poDbManager)
	{
		try
		{
			poDbManager.borrarCorredoresMarcados();
		}
		catch (Exception e){e.printStackTrace();}
	}

	public static void borrarTodosCorredores (DBManager poDbManager)
	{
		try
		{
			poDbManager.borrarTodosCorredores();
		}
		catch (Exception e){e.printStackTrace();}
	}

	public static void insertarCorredor (DBManager poDbManager, Corredor poCorredor)
	{
		try
		{
			poDbManager.insertarCorredor(poCorredor);
		}
		catch (Exception e){e.printStackTrace();}		
	}

	public static void actualizarCorredor (DBManager poDbManager, Corredor poCorredor)
	{
		try
		{
			poDbManager.actualizarCorredor(poCorredor);
		}
		catch (Exception e){e.printStackTrace();}		
	}

	/**
	 * Pone a cero el campo "marca" de todos los corredores
	 * @param poDbManager Conexión activa a la base de datos
	 */
	public static void resetearMarcaCorredores (DBManager poDbManager)
	{
		try
		{
			poDbManager.resetearMarcaCorredores();
		}
		catch (Exception e){e.printStackTrace();}		
	}
	
	/**
	 * Busca un corredor por el SiCard
	 * @param poDbManager Conexión activa a la base de datos
	 * @param pcValor Número del SiCard
	 * @return Registro asociado a ese SiCard o null si no se encuentra
	 */
	public static Corredor buscarCorredor (DBManager poDbManager, String pcValor)
	{
		Corredor voResul = null;
		// Reset first so that a miss or an error leaves -1.
		nIndiceCorredor = -1;
		// A null or empty value returns null without querying the database.
		if (pcValor!=null) {if(!pcValor.equals(""))
		{
			try
			{
				voResul = poDbManager.buscarCorredorPorSiCard(pcValor);
				if (voResul!=null) nIndiceCorredor = poDbManager.getnIndiceCorredor();
			}
			catch (Exception e) {e.printStackTrace();}
		}};
		return voResul;
	}

	/**
	 * Busca un corredor por el SiCard o por el dorsal
	 * @param poDbManager Conexión activa a la base de datos
	 * @param pcValor Número del SiCard o del dorsal
	 * @param pnCampo 0 para buscar por SiCard; otro valor para buscar por dorsal
	 * @return Registro encontrado o null si no se encuentra
	 */
	public static Corredor buscarCorredor (DBManager poDbManager, String pcValor, int pnCampo)
	{
		Corredor voResul = null;
		nIndiceCorredor = -1;
		if (pcValor!=null) {if(!pcValor.equals(""))
		{
			try
			{
				if (pnCampo == 0) voResul = poDbManager.buscarCorredorPorSiCard(pcValor);
				else voResul = poDbManager.buscarCorredorPorDorsal(pcValor);
				if (voResul!=null) nIndiceCorredor = poDbManager.getnIndiceCorredor();
			}
			catch (Exception e) {e.printStackTrace();}
		}};
		return voResul;
	}

	/**
	 * Busca un corredor por el SiCard y con horas de salida y meta determinadas
	 * @param poDbManager Conexión activa a la base de datos
	 * @param pcSiCard Número del SiCard
	 * @param pcSalida Hora de salida en cadena
	 * @param pcLlegada Hora de llegada en cadena
	 * @return Registro encontrado o null si no se encuentra
	 */
	public static Corredor buscarCorredorConSalidaConMeta (DBManager poDbManager,
														   String pcSiCard,
														   String pcSalida,
														   String pcLlegada)
	{
		Corredor voResul = null;
		nIndiceCorredor = -1;
		// All three values must be non-null and non-empty; otherwise null is returned without a
		// query.
		if (pcSiCard!=null && pcSalida!=null && pcLlegada!=null) {
			if (!pcSiCard.equals("") && !pcSalida.equals("") && !pcLlegada.equals(""))
			{
				try {
					voResul = poDbManager.buscarCorredorPorSiCardSalidaMeta(pcSiCard, pcSalida, pcLlegada);
					if (voResul!=null) nIndiceCorredor = poDbManager.getnIndiceCorredor();
				}
				catch (Exception e) {e.printStackTrace();}
			}
		};
		return voResul;
	}

	/**
	 * Busca en una categoría el corredor del primer puesto, o del segundo si el puesto
	 * indicado es el primero
	 * @param poDbManager Conexión activa a la base de datos
	 * @param pnIdCat Identificador de la categoría
	 * @param pnPuesto Puesto del corredor de referencia
	 * @return Corredor encontrado o null si no hay ninguno
	 */
	public static Corredor buscarCorredorPrimeroCategoria (DBManager poDbManager, int pnIdCat, int pnPuesto)
	{
		Corredor voResul = null;
		int vnBusca = 1;
		if (pnPuesto==1) vnBusca = 2;
		nIndiceCorredor = -1;
		try
		{
			voResul = poDbManager.buscarCorredorPrimeroCategoria(pnIdCat, vnBusca);
			if (voResul!=null) nIndiceCorredor = poDbManager.getnIndiceCorredor();
		}
		catch (Exception e) {e.printStackTrace();}		
		return voResul;		
	}

	/**
	 * Busca en una categoría el corredor con el tiempo siguiente al indicado.
	 * nUltimoPuestoOkCategoria queda actualizado aunque no se encuentre ninguno.
	 * @param poDbManager Conexión a la base de datos
	 * @param pnIdCat Identificador de la categoría
	 * @param pnTiempo Tiempo de referencia
	 * @return El corredor que ha conseguido el siguiente tiempo o null
	 */
	public static Corredor buscarCorredorSiguienteCategoria (DBManager poDbManager,
																   int pnIdCat,
																   long pnTiempo)
	{
		Corredor voResul = null;
		nIndiceCorredor = -1;
		try
		{
			voResul = poDbManager.buscarCorredorSiguienteCategoria(pnIdCat, pnTiempo);
			if (voResul!=null) nIndiceCorredor = poDbManager.getnIndiceCorredor();
			// Copied even when no runner follows.
			nUltimoPuestoOkCategoria = poDbManager.getnUltimoPuestoOkCategoria();
		}
		catch (Exception e) {e.printStackTrace();}		
		return voResul;		
	}

	/**
	 * Busca un corredor de élite cuya hora de salida esté dentro de los últimos 15 segundos
	 * @param poDbManager Conexión activa a la base de datos
	 * @param paElites Array con las elites registradas
	 * @param poConfig Configuración del reloj digital
	 * @return Corredor que aparece o null si no aparece ninguno
	 */
	public static Corredor buscarCorredorEliteSalidaReciente (DBManager poDbManager, ArrayList<EliteParam> paElites, RelojDigitalParam poConfig)
	{
		Corredor voResul = null;
		boolean vbEncontrado = false;
		if (paElites!=null)
		{
			if(paElites.size()>0)
			{
				try
				{
					Date voHoraActual = new Date();
					long vnHoraActual = voHoraActual.getTime();
					long vnHoraAjustada = vnHoraActual - poConfig.getnDesfase()*1000;
					Date voHoraAjustada = new Date(vnHoraAjustada);
					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
					df.setLenient(false);
					vnHoraAjustada = CorredorController.convertirHoraAMseg(df.format(voHoraAjustada));
					// The loop stops at the first match, so when several elites started inside the
					// window, the one earliest in paElites is returned.
					for (int i=0; i<paElites.size()&&!vbEncontrado; i++)
					{
						EliteParam voElite = paElites.get(i);
						// A null SiCard or any exception from the database ends the whole search,
						// returning null even if later elites would match.
						if (voElite!=null) {if(!voElite.getcSiCard().equals(""))
						{
							Corredor voRegistro = poDbManager.buscarCorredorPorSiCard(voElite.getcSiCard());
							if (voRegistro!=null)
							{
								long vnSalida = CorredorController.convertirHoraAMseg(voRegistro.getcSalida());
								long vnDiferencia = vnHoraAjustada - vnSalida;
								// A start matches only when it is from 0 up to, but not including,
								// 15 s behind the adjusted time. With the adjusted time at
								// 10:00:10 (36010000) and a start of 10:00:00 (36000000) the
								// difference is 10000, which matches. A start still ahead gives a
								// negative difference and is skipped.
								if (vnDiferencia>=0 && vnDiferencia<MARGEN_COMPRUEBA_SALIDAS)
								{
									voResul = voRegistro;
									vbEncontrado = true;
								}
							}
						}}
					}
				}
				catch (Exception e){}
			}
		}
		return voResul;
	}
	
	/**
	 * Establece los puestos conseguidos en la carrera por todos los corredores
	 * ordenando según tiempos y estados de clasificación
	 * @param poDbManager Conexión activa a la bd
	 */
	public static void calcularPosicionesPorResultados (DBManager poDbManager)
	{
		try
		{
			poDbManager.calcularPosicionesPorResultados();
		}
		catch (Exception e){e.printStackTrace();}		
	}
	
	/**
	 * Establece los puestos de una categoría ordenando según tiempos y estados de clasificación
	 * @param poDbManager Conexión activa a la bd
	 * @param pnIdCat Índice de la categoría a procesar
	 */
	public static void calcularPosicionesPorResultados (DBManager poDbManager, int pnIdCat)
	{
		try
		{
			poDbManager.calcularPosicionesPorResultados(pnIdCat);
		}
		catch (Exception e){e.printStackTrace();}		
	}

	/**
	 * Devuelve los mejores corredores por categoría
	 * @param poDbManager Conexión activa a la bd
	 * @param paCat Array de categorías
	 * @return Array con los registros de los mejores corredores de cada categoría
	 */
	public static ArrayList<Corredor> obtenerMejoresCorredores (DBManager poDbManager, ArrayList<Categoria> paCat)
	{
		// Any failure returns null rather than an empty list.
		ArrayList<Corredor> voResul = null;
		try
		{
			voResul = poDbManager.obtenerMejoresCorredores(paCat);
		}
		catch (Exception e){}		
		return voResul;
	}

	/**
	 * Actualiza el estado de clasificación y el tiempo de un corredor dado. Si no existe
	 * ninguno, inserta un corredor nuevo con ese SiCard, la primera categoría y el primer club.
	 * @param poDbManager Conexión activa a la base de datos
	 * @param pnEstado Nuevo estado de clasificación
	 * @param pcSiCard  Número de SiCard del corredor
	 * @param pcHoraSalida Hora de salida
	 * @param pcTiempo Tiempo en formato cadena
	 * @param paCat Array de categorías
	 * @param paClu Array de clubs
	 * @return Corredor recalificado o null si no se ha encontrado ninguno
	 */
	public static Corredor recalificarCorredores (DBManager poDbManager, int pnEstado, String pcSiCard, String pcHoraSalida, String pcTiempo, ArrayList<Categoria> paCat, ArrayList<Club> paClu)
	{
		Corredor voResul = null;
		try
		{
			boolean vbHayAlguno = false;
			long vnTiempo = 0;
			boolean vbProcesar = true;
			// Only state 0 carries a time, and with state 0 the call is skipped unless pcTiempo
			// parses to more than zero. A null pcTiempo with state 0 throws into the catch and
			// nothing is done.
			if (pnEstado==0 && !pcTiempo.equals("")) vnTiempo = convertirHoraAMseg(pcTiempo); 
			if (pcSiCard==null) vbProcesar = false;
			else {if (pcSiCard.equals("")) vbProcesar = false;}
			if (pnEstado == 0) {if (vnTiempo<=0) vbProcesar = false;}
			if (vbProcesar)
			{
				voResul = poDbManager.recalificarCorredores (pnEstado, pcSiCard, pcHoraSalida, vnTiempo);
				if (voResul!=null) vbHayAlguno = true;
				// When no runner matches, a new one is inserted, but the method still returns
				// null, so the return value does not tell an insert from a skipped call.
				if (!vbHayAlguno)
				{
					int vnSiCard = 0;
					// A SiCard that is not a whole number is stored as 0 on the new record.
					try {vnSiCard = Integer.parseInt(pcSiCard);} catch (Exception e) {}
					Corredor voRegistro = new Corredor(vnSiCard);
					voRegistro.setnEstado(pnEstado);
					if (pnEstado==0) voRegistro.setnTiempo(vnTiempo);
					// 9999 is the same position importarDesdeCSV gives when none is known.
					voRegistro.setnPosicion (9999);
					if (paCat!=null) {if (paCat.size()>0)
					{
						voRegistro.setnIdCat(paCat.get(0).getnId());
						voRegistro.setcCatCorto(paCat.get(0).getcCorto());
						voRegistro.setcCatLargo(paCat.get(0).getcLargo());
					}}
					if (paClu!=null) {if (paClu.size()>0)
					{
						voRegistro.setnIdClu(paClu.get(0).getnId());
						voRegistro.setcCluCorto(paClu.get(0).getcCorto());
						voRegistro.setcCluCiudad(paClu.get(0).getcCiudad());
					}}
					poDbManager.insertarCorredor(voRegistro);
				}
			}
		}
		catch (Exception e){e.printStackTrace();}		
		return voResul;
	}

	/**
	 * Actualiza el estado de clasificación y el tiempo de un corredor dado por su dorsal
	 * @param poDbManager Conexión activa a la base de datos
	 * @param pnEstado Nuevo estado de clasificación
	 * @param pcDorsal Dorsal del corredor
	 * @param pcTiempo Tiempo en formato cadena
	 * @return Corredor recalificado o null si no se ha encontrado ninguno
	 */
	public static Corredor recalificarCorredorPorDorsal (DBManager poDbManager, int pnEstado, String pcDorsal, String pcTiempo)
	{
		Corredor voResul = null;
		long vnTiempo = 0;
		boolean vbProcesar = true;
		try
		{
			// The time is trimmed before parsing here, unlike in recalificarCorredores.
			if (pnEstado==0 && !pcTiempo.equals("")) vnTiempo = convertirHoraAMseg(pcTiempo.trim()); 
			if (pcDorsal==null) vbProcesar = false;
			else {if (pcDorsal.equals("")) vbProcesar = false;}
			if (pnEstado == 0) {if (vnTiempo<=0) vbProcesar = false;}
			if (vbProcesar) voResul = poDbManager.recalificarCorredoresPorDorsal (pnEstado, pcDorsal, vnTiempo);
		}
		catch (Exception e){e.printStackTrace();}		
		return voResul;
	}

	/**
	 * Recibe la ruta de un fichero y almacena cada una de sus lineas en un array.
	 * @param pcFichero Nombre del fichero
	 * @return Array con las líneas leídas
	 */
	public static Vector<String> leerLineasFichero (String pcFichero)
	{
		Vector<String> vvLineas = new Vector<String>();
		// Read as UTF-8, the same encoding exportarCSV writes. The file is closed on return.
		try (BufferedReader voBr = new BufferedReader(new InputStreamReader(new FileInputStream(pcFichero), "UTF-8")))
		{
			while (true)
			{
				String vcLinea = voBr.readLine();
				if (vcLinea==null) break;
				vvLineas.addElement(vcLinea);
			}
		}
		catch (Exception e){}
		return vvLineas;
	}

	/**
	 * Carga en los array de corredores, clubs y categorías los registros correspondientes
	 * obtenidos al recorrer las líneas de un fichero CSV, saltando la primera. Los clubs y
	 * las categorías, si resulta indicado, únicamente aceptan una línea por cada nombre corto
	 * diferente. Si no es indicado, deja los arrayList sin tocar.
	 * @param pvLineas Líneas del fichero
	 * @param paCor Array con corredores resultantes
	 * @param paClu Array con clubes resultantes
	 * @param paCat Array con categorías resultantes
	 * @param pcSeparador Caracter separador de campos
	 * @param pbClubs true si se deben recuperar clubs, false en otro caso
	 * @param pbCategorias true si se deben recuperar categorías, false en otro caso
	 * @param pcBase Hora a la que "empieza a medirse"
	 * @return true si se ha leído con éxito y false en otro caso
	 */
	public static boolean importarDesdeCSV (Vector<String> pvLineas,
											ArrayList<Corredor> paCor,
											ArrayList<Club> paClu,
											ArrayList<Categoria> paCat,
											String pcSeparador,
											boolean pbClubs,
											boolean pbCategorias,
											String pcBase)
	{
		boolean vbResul = true;
		try
		{
			// paCor is cleared before reading, so a failure partway returns false with the runners
			// read up to that line still in it. paClu and paCat are cleared only when their flag
			// is set.
			if (paCor!=null) paCor.clear();
			ArrayList<String> vlClavesClu = new ArrayList<String>();
			ArrayList<String> vlClavesCat = new ArrayList<String>();

			/*************************************************************************************
			* Leer líneas para clubs y categorías
			*************************************************************************************/
			if (pbClubs || pbCategorias)
			{
				if (pbClubs) paClu.clear();
				if (pbCategorias) paCat.clear();
				// Starts at 1 to skip the header line.
				if (pvLineas!=null) {for(int i=1; i<pvLineas.size(); i++)
				{
					String vcLinea = pvLineas.elementAt(i);
					// String.split takes a regular expression, so a separator such as "|" or "."
					// must be passed escaped. Trailing empty fields are dropped from the array.
					String[] vaRegistro = vcLinea.split(pcSeparador);
					/*
					 * Clubs
					 */
					Club voClub = new Club();
					// Columns follow the header written by exportarCSV: 18 club number, 19 city,
					// 20 club short name, 24 to 26 category number, short and long name.
					String vcId = vaRegistro[18].replaceAll("\"", "");
					// A club or category number that is not an integer makes the whole import
					// return false, even when only one of pbClubs and pbCategorias is set, since
					// both are parsed on every line.
					voClub.setnId(Integer.parseInt(vcId));
					voClub.setcCiudad(vaRegistro[19].replaceAll("\"", ""));
					voClub.setcCorto(vaRegistro[20].replaceAll("\"", ""));
					// The first line with a given short name wins; later lines with that short
					// name are ignored even if their number differs.
					if(!vlClavesClu.contains(voClub.getcCorto())) {if(pbClubs)
					{
						paClu.add(voClub);
						vlClavesClu.add(voClub.getcCorto());
					}}
					/*
					 * Categorías
					 */
					Categoria voCategoria = new Categoria();
					voCategoria.setnId(Integer.parseInt(vaRegistro[24].replaceAll("\"", "")));
					voCategoria.setcCorto(vaRegistro[25].replaceAll("\"", ""));
					voCategoria.setcLargo(vaRegistro[26].replaceAll("\"", ""));
					if(!vlClavesCat.contains(voCategoria.getcCorto())) {if(pbCategorias)
					{
						paCat.add(voCategoria);
						vlClavesCat.add(voCategoria.getcCorto());
					}}
				}}
			}
			
			/*************************************************************************************
			* Leer líneas para corredores
			*************************************************************************************/
			if (pvLineas!=null) {for(int i=1; i<pvLineas.size(); i++)
			{
				String vcLinea = pvLineas.elementAt(i);
				String[] vaRegistro = vcLinea.split(pcSeparador);
				/*
				 *	Corredores
				 */
				Corredor voCor = new Corredor();
				int vnSiCard = 0;
				// A SiCard or dorsal that does not parse becomes 0 instead of failing the import.
				// A line with fewer than 27 fields fails the whole import.
				try {vnSiCard = Integer.parseInt(vaRegistro[3].replaceAll("\"", ""));} catch (Exception e) {}
				voCor.setnSiCard(vnSiCard);
				int vnDorsal = 0;
				try {vnDorsal = Integer.parseInt(vaRegistro[1].replaceAll("\"", ""));} catch (Exception e) {}
				voCor.setnDorsal(vnDorsal);
				voCor.setcApellidos(vaRegistro[5].replaceAll("\"", ""));
				voCor.setcNombre(vaRegistro[6].replaceAll("\"", ""));
				voCor.setnIdClu(Integer.parseInt(vaRegistro[18].replaceAll("\"", "")));
				voCor.setcCluCorto(vaRegistro[20].replaceAll("\"", ""));
				voCor.setcCluCiudad(vaRegistro[19].replaceAll("\"", ""));
				voCor.setnIdCat(Integer.parseInt(vaRegistro[24].replaceAll("\"", "")));
				voCor.setcCatCorto(vaRegistro[25].replaceAll("\"", ""));
				voCor.setcCatLargo(vaRegistro[26].replaceAll("\"", ""));
				// The file holds start and arrival relative to pcBase, and they are stored as
				// clock times: "00:10:30" with base "10:00:00" becomes "10:10:30". An empty field
				// or an empty base gives "".
				String vcSalida = formatearHoraDesdeInicio(vaRegistro[11].replaceAll("\"", ""), pcBase);
				voCor.setcSalida(vcSalida);
				String vcLlegada = formatearHoraDesdeInicio(vaRegistro[12].replaceAll("\"", ""), pcBase);
				voCor.setcLlegada(vcLlegada);
				long vnTiempo = convertirHoraAMseg(vaRegistro[13].replaceAll("\"", ""));
				voCor.setnTiempo(vnTiempo);
				String vcEstado = vaRegistro[14].replaceAll("\"", "");
				// An empty state becomes 6, which exportarCSV writes as an empty field.
				if (vcEstado.equals(""))voCor.setnEstado(6);
				else voCor.setnEstado(Integer.parseInt(vcEstado));
				// Column 57 lies past the last header column written by exportarCSV, so files from
				// that export always get position 9999.
				if (vaRegistro.length>=58)
				{
					String vcPos = vaRegistro[57].replaceAll("\"", "");
					if (vcPos.equals("")) voCor.setnPosicion(9999);
					else voCor.setnPosicion(Integer.parseInt(vcPos));
				}
				else voCor.setnPosicion(9999);
				voCor.setnMarca(0);
				paCor.add(voCor);
			}}
		}
		catch (Exception e)
		{
			vbResul = false;
		}
		return vbResul;
	}

	/**
	 * Recibe un array con registros de corredores y un nombre de fichero, y vuelca el array de
	 * resultados en formato CSV. Las horas de salida y llegada se escriben relativas a la hora
	 * cero; el estado solo se escribe si está entre 0 y 5.
	 * @param pcFichero   Nombre del fichero a generar
	 * @param paLista Array con los registros a almacenar
	 * @param pcSeparador Separador de campos
	 * @param pcHoraCero  Hora a la que corresponde el cero de la carrera
	 * @return true si se ha escrito con éxito y false en otro caso
	 */
	public static boolean exportarCSV (String pcFichero, ArrayList<Corredor> paLista, String pcSeparador, String pcHoraCero)
	{
		boolean vbResul = true;
		Writer pStr = null;
		// %n is the platform line separator, so line endings depend on the system that writes the
		// file.
		String vcSalto = String.format("%n");
		try
		{
			FileOutputStream voFos = new FileOutputStream(pcFichero);
			pStr = new OutputStreamWriter(voFos, "UTF-8");
			pStr.write("OE0001"+pcSeparador+
					   "Dorsal"+pcSeparador+
					   "DorsalX"+pcSeparador+
					   "Nº chip"+pcSeparador+
					   "Id. de la base de datos"+pcSeparador+
					   "Apellidos"+pcSeparador+
					   "Nombre"+pcSeparador+
					   "AN"+pcSeparador+
					   "S"+pcSeparador+
					   "Bloque"+pcSeparador+
					   "nc"+pcSeparador+
					   "Salida"+pcSeparador+
					   "Meta"+pcSeparador+
					   "Tiempo"+pcSeparador+
					   "Estado clas."+pcSeparador+
					   "Crédito -"+pcSeparador+
					   "Penalización +"+pcSeparador+
					   "Comentario"+pcSeparador+
					   "Nº de club"+pcSeparador+
					   "Ciudad"+pcSeparador+
					   "Club"+pcSeparador+
					   "Nac"+pcSeparador+
					   "Situación"+pcSeparador+
					   "Región"+pcSeparador+
					   "Nº de categoría"+pcSeparador+
					   "Corto"+pcSeparador+
					   "Largo"+pcSeparador+
					   "Nº Cat. Ins."+pcSeparador+
					   "Categoría inscrita (corto)"+pcSeparador+
					   "Categoría inscrita (largo)"+pcSeparador+
					   "Ranking"+pcSeparador+
					   "Puntos de ranking"+pcSeparador+
					   "Num1"+pcSeparador+
					   "Num2"+pcSeparador+
					   "Num3"+pcSeparador+
					   "Text1"+pcSeparador+
					   "Text2"+pcSeparador+
					   "Text3"+pcSeparador+
					   "Dir. apellidos"+pcSeparador+
					   "Dir. nombre"+pcSeparador+
					   "Dirección"+pcSeparador+
					   "Línea 2"+pcSeparador+
					   "CP"+pcSeparador+
					   "Dir. ciudad"+pcSeparador+
					   "Teléfono"+pcSeparador+
					   "Móvil"+pcSeparador+
					   "Fax"+pcSeparador+
					   "Correo-e"+pcSeparador+
					   "Alquilado"+pcSeparador+
					   "Cuota de inscripción"+pcSeparador+
					   "Pagado"+pcSeparador+
					   "Equipo"+pcSeparador+
					   "Nº de recorrido"+pcSeparador+
					   "Recorrido"+pcSeparador+
					   "km"+pcSeparador+
					   "m"+pcSeparador+
					   "Puntos de control"+
					   vcSalto);
			if (paLista!=null) {for (int i=0; i<paLista.size(); i++)
			{
				Corredor voReg = paLista.get(i);
				if (voReg!=null)
				{
					// Start and arrival are written as distances from pcHoraCero.
					String vcSalida = formatearHoraDesdeCero(voReg.getcSalida(), pcHoraCero);
					String vcLlegada = formatearHoraDesdeCero(voReg.getcLlegada(), pcHoraCero);
					// A time of zero or less is written as an empty field.
					String vcTiempoCadena = (voReg.getnTiempo()<=0)?"":convertirTiempoACadenaHora(voReg.getnTiempo());
					String vcEstado = "";
					// Only states 0 to 5 are written. Any other state, such as the 6 set on
					// import, leaves the field empty.
					if (voReg.getnEstado()>=0 && voReg.getnEstado()<=5) vcEstado = ""+voReg.getnEstado();
					// Each row has 57 fields, one per header column, with the first left empty.
					// The category is written twice, in columns 24 to 26 and 27 to 29. Values are
					// written without quotes or escaping.
					pStr.write(pcSeparador+voReg.getnDorsal()+pcSeparador+pcSeparador+voReg.getnSiCard()+pcSeparador+
						 pcSeparador+
						 voReg.getcApellidos()+pcSeparador+voReg.getcNombre()+pcSeparador+
						 pcSeparador+pcSeparador+pcSeparador+pcSeparador+
						 vcSalida+pcSeparador+vcLlegada+pcSeparador+vcTiempoCadena+pcSeparador+
						 vcEstado+pcSeparador+pcSeparador+pcSeparador+pcSeparador+
						 voReg.getnIdClu()+pcSeparador+voReg.getcCluCiudad()+pcSeparador+voReg.getcCluCorto()+
						 pcSeparador+pcSeparador+pcSeparador+pcSeparador+
						 voReg.getnIdCat()+pcSeparador+voReg.getcCatCorto()+pcSeparador+voReg.getcCatLargo()+
						 pcSeparador+voReg.getnIdCat()+pcSeparador+voReg.getcCatCorto()+pcSeparador+
						 voReg.getcCatLargo()+pcSeparador+pcSeparador+pcSeparador+
						 pcSeparador+pcSeparador+pcSeparador+pcSeparador+pcSeparador+
						 pcSeparador+pcSeparador+pcSeparador+pcSeparador+pcSeparador+
						 pcSeparador+pcSeparador+pcSeparador+pcSeparador+pcSeparador+
						 pcSeparador+pcSeparador+pcSeparador+pcSeparador+pcSeparador+
						 pcSeparador+pcSeparador+pcSeparador+pcSeparador+vcSalto);
				}
			}}
			pStr.close();
		}
		catch (Exception e)
		{
			vbResul = false;
			try{if(pStr!=null)pStr.close();}catch(Exception e1){};
		}
		finally
		{
			try{if(pStr!=null)pStr.close();}catch(Exception e){};
		}
		return vbResul;
	}

	/**
	 * Suma a la hora base el tiempo indicado y devuelve la hora resultante
	 * @param pcHora - "10:00:30"
	 * @param pcBase - "12:05:00"
	 * @return "22:05:30", o cadena vacía si alguna de las dos está vacía
	 */
	public static String formatearHoraDesdeInicio (String pcHora, String pcBase)
	{
		String vcResul = "";
		try
		{
			// A null argument throws here and "" is returned after printing the trace.
			if (pcBase.equals("")) return vcResul;
			if (pcHora.equals("")) return vcResul;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return vcResul;
		}
		try
		{
			Date voHoraActual = new Date();
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
			df.setLenient(false);
			SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
			df2.setLenient(false);
			String vcFechaActual = df2.format(voHoraActual);
			SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date voHoraCero = df3.parse(vcFechaActual+" 00:00:00");
			// The sum is printed as a time of day, so it wraps past midnight: "13:00:00" over base
			// "12:00:00" gives "01:00:00".
			long vnTiempo = voHoraCero.getTime() + convertirHoraAMseg(pcBase) + convertirHoraAMseg(pcHora);
			Date voResul = new Date(vnTiempo);
			vcResul = df.format(voResul);
		}
		catch (Exception e)
		{
		}
		return vcResul;
	}

	/**
	 * Le indicamos la hora base y la hora sobre la que queremos calcular el 
	 * tiempo y obtiene la diferencia absoluta entre ambas
	 * @param pcHora - "10:00:30"
	 * @param pcBase - "12:05:00"
	 * @return "02:04:30", o cadena vacía si alguna de las dos está vacía
	 */
	public static String formatearHoraDesdeCero (String pcHora, String pcBase)
	{
		String vcResul = "";
		try
		{
			if (pcBase.equals("")) return vcResul;
			if (pcHora.equals("")) return vcResul;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return vcResul;
		}
		try
		{
			long vnTiempo = convertirHoraAMseg(pcHora) - convertirHoraAMseg(pcBase);
			// The difference is absolute, so an hour before the base prints the same as one after
			// it: "10:00:30" against "12:05:00" gives "02:04:30", and so does "14:09:30".
			if (vnTiempo<0) vnTiempo = convertirHoraAMseg(pcBase) - convertirHoraAMseg(pcHora);
			vcResul = convertirTiempoACadenaHora(vnTiempo);
		}
		catch (Exception e)
		{
		}
		return vcResul;
	}
	
	/**
	 * Construye un Date con la hora indicada sobre el día actual.
	 * Si la hora está vacía devuelve la fecha y hora actuales.
	 * @param pcHora Hora en cadena
	 * @return Fecha resultante
	 */
	public static Date convertirHoraADateConDiaActual (String pcHora)
	{
		// An empty hour returns the current date and time. A null hour does the same after
		// printing the trace.
		Date voResul = new Date();
		try
		{
			if (pcHora.equals("")) return voResul;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return voResul;
		}
		try
		{
			Date voHoraActual = new Date();
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
			df.setLenient(false);
			SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
			df2.setLenient(false);
			String vcFechaActual = df2.format(voHoraActual);
			SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date voHoraCero = df3.parse(vcFechaActual+" 00:00:00");
			// Today's local midnight plus the hour, so "08:30:00" gives today at 08:30:00.
			long vnTiempo = voHoraCero.getTime() + convertirHoraAMseg(pcHora);
			voResul = new Date(vnTiempo);
		}
		catch (Exception e)
		{
		}
		return voResul;
	}

	/**
	 * Convertir una cadena de hora en milisegundos.
	 * La cadena puede tener el formato hh:mm:ss, mm:ss o ss.
	 * Devuelve 0 si la cadena está vacía o no tiene un formato reconocido.
	 * @param pcHora - Hora en cadena
	 * @return long
	 */
	public static long convertirHoraAMseg (String pcHora)
	{
		long vnHora = 0;
		try
		{
			if (!pcHora.equals(""))
			{
				// The parts are not range-checked, so "00:90:00" gives 5400000, the same as
				// "01:30:00". A part that fails to parse ends the sum with the parts already
				// added, so "10:xx:05" gives 36000000. More than three parts gives 0.
				String[] vaHora = pcHora.split(":");
				if (vaHora.length==3)
				{
					vnHora += (Long.parseLong(vaHora[0].replaceAll("\"", "")))*60*60*1000;
					vnHora += (Long.parseLong(vaHora[1].replaceAll("\"", "")))*60*1000; 
					vnHora += (Long.parseLong(vaHora[2].replaceAll("\"", "")))*1000;
				}
				else if (vaHora.length==2)
				{
					vnHora += (Long.parseLong(vaHora[0].replaceAll("\"", "")))*60*1000; 
					vnHora += (Long.parseLong(vaHora[1].replaceAll("\"", "")))*1000;
				}
				else if (vaHora.length==1)
				{
					vnHora += (Long.parseLong(vaHora[0].replaceAll("\"", "")))*1000;
				}
			}
		}
		catch (Exception e){e.printStackTrace();}
		return vnHora;
	}

	/**
	 * Convierte un tiempo en milisegundos en una cadena hora 00:00:00
	 * @param pnTiempo - Tiempo en milisegundos
	 * @return Cadena con formato HH:mm:ss
	 */
	public static String convertirTiempoACadenaHora (long pnTiempo)
	{
		String vcTiempo = "";
		try
		{
			Date voHoraActual = new Date();
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
			df.setLenient(false);
			SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
			df2.setLenient(false);
			String vcFechaActual = df2.format(voHoraActual);
			SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The value is added to today's local midnight and printed as a time of day, so it
			// wraps at 24 hours: 90000000 ms (25 h) prints "01:00:00" and -1000 prints "23:59:59".
			// Milliseconds are dropped.
			Date voHoraCero = df3.parse(vcFechaActual+" 00:00:00");
			long vnMilis = voHoraCero.getTime();
			vnMilis+=pnTiempo;
			Date voTiempo = new Date(vnMilis);
			vcTiempo = df.format(voTiempo);
		}
		catch (Exception e)
		{
		}
		return vcTiempo;
	}
}
