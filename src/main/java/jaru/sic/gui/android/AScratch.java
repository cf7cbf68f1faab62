/*
 * Main screen that hosts the animation surface and keeps, in static fields, the race state that
 * other screens read and change. Readings come from the radio-control polling thread through the
 * listener and from static calls, and orders arrive as text lines. Both go into synchronized
 * queues that one background thread drains every 100 ms, updating the runner database and then
 * choosing which animated screen to show. Each screen change here follows the same order: stop the
 * surface with pararSuperficie, fill that screen's object, reiniciar it, then set the new state
 * through mostrarPantalla.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;

import jaru.ori.logic.ConfServidor;
import jaru.sic.bd.DBManager;
import jaru.sic.gui.animacion.GameSurface;
import jaru.sic.gui.animacion.InfoCorredor;
import jaru.sic.logic.Categoria;
import jaru.sic.logic.Club;
import jaru.sic.logic.Corredor;
import jaru.sic.logic.CorredorController;
import jaru.sic.logic.EliteController;
import jaru.sic.logic.EliteParam;
import jaru.sic.logic.EstacionController;
import jaru.sic.logic.EstacionParam;
import jaru.sic.logic.LecturaSimple;
import jaru.sic.logic.OrdenSimple;
import jaru.sic.logic.RelojDigitalParam;
import jaru.srv.gui.android.AConfCpi;
import jaru.srv.logic.EventoHiloCpi;
import jaru.srv.logic.EventoHiloCpiListener;
import jaru.srv.logic.HiloTransmisionesCpi;
import jaru.srv.logic.ParametroServidorCpi;
import jaru.srv.logic.RegistroCpi;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Actividad principal: muestra la superficie de animación (reloj de salidas, resultados,
 * seguimiento) y guarda en campos estáticos el estado que comparten todas las pantallas.
 * Las lecturas, órdenes y picadas de radiocontroles se encolan y las procesa un único hilo.
 */
public class AScratch extends Activity implements EventoHiloCpiListener, SurfaceHolder.Callback {
	/**
	 * Request code for AConfCpi, matched in onActivityResult.
	 */
	private static final int ACTIVIDAD_CONFCPI = 1;
	/**
	 * Sleep in ms between queue passes. A queued item waits about this long, plus the processing
	 * time of the items ahead of it.
	 */
	private static final long ESPERA_PROCESO = 100;
	/**
	 * Minimum gap in ms between elite-start checks. It is measured inside the 100 ms loop, so
	 * checks happen roughly once per second.
	 */
	private static final long ESPERA_SEGUIMIENTO = 1000;

	// Estado compartido, creado una vez por aplicación
	private static Application oApp = null;
	/**
	 * These fields are set together in onCreate, only when the Application changes, and then
	 * outlive each Activity instance.
	 */
	private static Resources oRes = null;
	private static DBManager oDbManager = null;
	private static ConfServidor oConfServidor = null;
	private static RelojDigitalParam oConfReloj = null;
	private static ArrayList<EstacionParam> aEstaciones = null;
	private static ArrayList<EliteParam> aElites = null;
	private static ArrayList<Categoria> aCategorias = null;
	private static ArrayList<Club> aClubs = null;
	/**
	 * Base time for finish readings of runners with no recorded start.
	 */
	private static String cHoraCero;
	private static String cValorBuscaListaCorredor;
	private static int nCampoOrdenaListaCorredor;
	private static boolean bOrdenListaCorredor;
	/**
	 * Written by the UI thread (menu) and by the queue thread (orders), and read by both, hence
	 * volatile.
	 */
	private static volatile int nModoEjecucion;
	/**
	 * Mode to return to from results: mostrarResultados saves the current mode here unless results
	 * are already showing.
	 */
	private static volatile int nModoAnt;
	/**
	 * Last state passed to mostrarPantalla; it can also be set from outside through
	 * setnEstadoEjecucion.
	 */
	private static volatile int nEstadoEjecucion;

	// Superficie visible y colas de proceso
	private static GameSurface oSurface = null;
	/**
	 * True only between surfaceCreated and surfaceDestroyed. While it is false, pararSuperficie
	 * refuses to prepare screens, so readings still update the database but show nothing.
	 */
	private static volatile boolean bSuperficie = false;
	/**
	 * Vector is synchronized, so other threads can add while the queue thread removes. Only the
	 * queue thread removes, always from index 0, which keeps arrival order.
	 */
	private static final Vector<LecturaSimple> vLecturas = new Vector<LecturaSimple>();
	private static final Vector<OrdenSimple> vOrdenes = new Vector<OrdenSimple>();
	/**
	 * Marks which thread is the live queue thread. procesarCola loops only while it is the current
	 * thread, so replacing or nulling this field makes an older thread stop after its current
	 * pass.
	 */
	private static volatile Thread oHiloProceso = null;
	/**
	 * Card number plus start time of the last elite runner shown, so each start is shown once.
	 */
	private static String cUltimaSalidaElite;

	/**
	 * One polling thread per Activity instance, created anew in every onCreate.
	 */
	private HiloTransmisionesCpi oHiloCpi = null;

	// ================================================================================================
	// Métodos de ciclo de vida del Activity
	// ================================================================================================

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// State is rebuilt only when the Application object differs, so a recreated Activity, for
		// example after rotation, keeps its lists, modes and pending queue items.
		if (oApp != getApplication()) {
			oApp = getApplication();
			oRes = getResources();
			oDbManager = new DBManager(oApp);
			oConfServidor = new ConfServidor();
			oConfReloj = new RelojDigitalParam();
			aEstaciones = new ArrayList<EstacionParam>();
			aElites = new ArrayList<EliteParam>();
			aCategorias = new ArrayList<Categoria>();
			aClubs = new ArrayList<Club>();
			// Default zero hour; ACambiaParametros-style callers can change it through
			// setcHoraCero.
			cHoraCero = "10:30:00";
			cValorBuscaListaCorredor = "";
			nCampoOrdenaListaCorredor = 0;
			bOrdenListaCorredor = true;
			nModoEjecucion = GameSurface.MODO_AUTO;
			nModoAnt = GameSurface.MODO_AUTO;
			nEstadoEjecucion = GameSurface.ESTADO_SPLASH;
			cUltimaSalidaElite = "";
			vLecturas.clear();
			vOrdenes.clear();
		}
		// Opened on every onCreate and closed in onDestroy, so each Activity instance pairs an
		// open with a close on the shared DBManager.
		oDbManager.open();

		// The surface is recreated on each onCreate, so the static oSurface points at the newest
		// Activity's view. bSuperficie stays false until surfaceCreated runs.
		oSurface = new GameSurface(this, this);
		bSuperficie = false;
		oSurface.getHolder().addCallback(this);
		setContentView(oSurface);

		// Polls the radio-control server starting from default parameters. Its events arrive in
		// handleEventoHiloCpiEvent.
		oHiloCpi = new HiloTransmisionesCpi();
		oHiloCpi.setoCpi(new ParametroServidorCpi());
		oHiloCpi.addEventListener(this);
		oHiloCpi.start();

		// The field is assigned before start(). Otherwise the new thread could compare itself with
		// an old or null oHiloProceso and leave at once. The assignment also retires any queue
		// thread left by an earlier instance.
		oHiloProceso = new Thread(new Runnable() {
			@Override
			public void run() {
				procesarCola();
			}
		});
		oHiloProceso.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The animation stays stopped while the Activity is hidden, and onResume brings it back to
		// the clock only if the surface still exists.
		oSurface.setnEstado(GameSurface.ESTADO_PARADO);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sin superficie, surfaceCreated arrancará el hilo de animación.
		if (bSuperficie && oSurface.getnEstado() == GameSurface.ESTADO_PARADO)
			oSurface.setnEstado(GameSurface.ESTADO_RELOJ);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shutdown order: stop the animation, stop polling, retire the queue thread by clearing
		// its field, then close the database. The queue thread is not interrupted, so it ends
		// after its current pass and sleep.
		oSurface.setnEstado(GameSurface.ESTADO_DESTRUIDO);
		oHiloCpi.stop();
		oHiloProceso = null;
		oDbManager.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.scratch, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case (R.id.menuLogin): startActivity(new Intent(this, ALogin.class)); break;
		case (R.id.menuParametros): startActivity(new Intent(this, ACambiaParametros.class)); break;
		case (R.id.menuConfCpi): {
			Intent voIntent = new Intent(this, AConfCpi.class);
			// The parameters travel as a Serializable extra under "ConfCpi", the same key read
			// back in onActivityResult.
			voIntent.putExtra("ConfCpi", oHiloCpi.getoCpi());
			startActivityForResult(voIntent, ACTIVIDAD_CONFCPI);
			break;
		}
		case (R.id.menuReloj): startActivity(new Intent(this, ARelojDigital.class)); break;
		case (R.id.menuEstaciones): startActivity(new Intent(this, AEstaciones.class)); break;
		case (R.id.menuElites): startActivity(new Intent(this, AElites.class)); break;
		case (R.id.menuCategorias): startActivity(new Intent(this, ACategorias.class)); break;
		case (R.id.menuClubs): startActivity(new Intent(this, AClubs.class)); break;
		case (R.id.menuCorredores): startActivity(new Intent(this, ACorredores.class)); break;
		case (R.id.menuImportarCsv): startActivity(new Intent(this, AImportarCSV.class)); break;
		case (R.id.menuExportarCsv): startActivity(new Intent(this, AExportarCSV.class)); break;
		case (R.id.menuLecturaManual): startActivity(new Intent(this, LecturaEstacionManual.class)); break;
		// These run cambiarModo on the UI thread, while the AUTO, SEGUIMIENTO and RESULTADOS
		// orders run it on the queue thread.
		case (R.id.menuModoAuto): cambiarModo(GameSurface.MODO_AUTO); break;
		case (R.id.menuModoSeguimiento): cambiarModo(GameSurface.MODO_SEGUIMIENTO); break;
		case (R.id.menuModoResultados): cambiarModo(GameSurface.MODO_RESULTADOS); break;
		case (R.id.menuAcercaDe): {
			// The About screen opens only when the surface exists; otherwise this menu item does
			// nothing.
			if (pararSuperficie()) {
				oSurface.getoAcercaDe().reiniciar();
				mostrarPantalla(GameSurface.ESTADO_ACERCADE);
			}
			break;
		}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen or a missing Intent keeps the current parameters and leaves the
		// polling thread running.
		if (requestCode == ACTIVIDAD_CONFCPI && resultCode == Activity.RESULT_OK && data != null) {
			oHiloCpi.setoCpi((ParametroServidorCpi) data.getSerializableExtra("ConfCpi"));
			// El hilo duerme aún el retardo anterior: se relanza para consultar ya con el nuevo
			oHiloCpi.stop();
			oHiloCpi.start();
		}
	}

	// La superficie avisa aquí, después de GameSurface, de cuándo existe.
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// This flag lets pararSuperficie start preparing screens.
		bSuperficie = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// After this, no screen changes are prepared until a new surface is created.
		bSuperficie = false;
	}

	// Picadas del servidor de radiocontroles: cada una es una lectura más.
	@Override
	public void handleEventoHiloCpiEvent(EventoHiloCpi hle) {
		// Starts from the stored last id and raises it to the largest numeric id in the batch,
		// skipping ids that do not parse. An unparsable stored id counts as 0. Example: stored
		// "120" and ids "121", "x", "125" give a stored "125".
		ParametroServidorCpi voCpi = oHiloCpi.getoCpi();
		long vnPicada = 0;
		try {
			vnPicada = Long.parseLong(voCpi.getcPicada());
		} catch (Exception e) {}
		for (RegistroCpi voReg : hle.getvContenido()) {
			// Each record only becomes a queued reading here. Processing happens later, on the
			// queue thread, in arrival order.
			setPropiedadesLectura(voReg.getcEstacion(), voReg.getcSiCard(), voReg.obtenerHoraMarcaje());
			try {
				vnPicada = Math.max(vnPicada, Long.parseLong(voReg.getcId()));
			} catch (Exception e) {}
		}
		voCpi.setcPicada("" + vnPicada);
	}

	// ================================================================================================
	// Proceso de lecturas, órdenes y seguimiento
	// ================================================================================================

	public static void setPropiedadesLectura(String pcEstacion, String pcSiCard, String pcHora) {
		// LecturaSimple takes card, time and station, in that order, unlike this method's
		// parameters.
		vLecturas.add(new LecturaSimple(pcSiCard, pcHora, pcEstacion));
	}

	public static void setOrden(String pcOrden) {
		// Queued as raw text; parsing happens in procesarOrden on the queue thread.
		vOrdenes.add(new OrdenSimple(pcOrden));
	}

	private static void procesarCola() {
		// Starting from 0 makes the first pass run the elite check at once.
		long vnSeguimiento = 0;
		while (Thread.currentThread() == oHiloProceso) {
			// Each item is removed before it is processed, so an exception drops that item and the
			// rest of the pass but keeps the thread alive. Items still queued are handled on the
			// next pass.
			try {
				while (!vLecturas.isEmpty()) {
					// Within a pass, readings drain before orders, so an order queued together
					// with readings applies after them.
					LecturaSimple voLectura = vLecturas.remove(0);
					voLectura.setbProcesado(true);
					procesarLectura(voLectura);
				}
				while (!vOrdenes.isEmpty()) {
					OrdenSimple voOrden = vOrdenes.remove(0);
					voOrden.setbProcesado(true);
					procesarOrden(voOrden.getcOrden());
				}
				if (System.currentTimeMillis() - vnSeguimiento >= ESPERA_SEGUIMIENTO) {
					vnSeguimiento = System.currentTimeMillis();
					comprobarSalidaElite();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Interruption ends the thread; normal shutdown instead clears oHiloProceso.
				Thread.sleep(ESPERA_PROCESO);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static void procesarLectura(LecturaSimple poLectura) {
		String vcSiCard = poLectura.getcSiCard();
		String vcHora = poLectura.getcHora();
		// May be null for an unknown card. Finish readings still recalculate, start readings skip
		// it, and control readings pass it to esCorredorEnCarrera.
		Corredor voCorredor = CorredorController.buscarCorredor(oDbManager, vcSiCard);
		// The station's role chosen from aEstaciones decides the action; any other value does
		// nothing.
		switch (EstacionController.buscarModoEstacion(aEstaciones, poLectura.getcEstacion())) {
		case EstacionController.ESTACION_META: {
			String vcSalida = (voCorredor != null) ? voCorredor.getcSalida() : "";
			// Finish time counts from the runner's own start if one is stored, otherwise from
			// cHoraCero. With no start, a finish at 11:17:30 is measured from the default
			// 10:30:00.
			String vcBase = vcSalida.equals("") ? cHoraCero : vcSalida;
			String vcTiempo = CorredorController.formatearHoraDesdeCero(vcHora, vcBase);
			// The order is recalculate, re-rank, then re-read the runner, so mostrarCorredor sees
			// the new time and position rather than the values from before this reading.
			CorredorController.recalificarCorredores(oDbManager, 0, vcSiCard, vcSalida, vcTiempo, aCategorias, aClubs);
			CorredorController.calcularPosicionesPorResultados(oDbManager);
			voCorredor = CorredorController.buscarCorredor(oDbManager, vcSiCard);
			if (voCorredor != null)
				mostrarCorredor(voCorredor);
			break;
		}
		case EstacionController.ESTACION_SALIDA: {
			if (voCorredor != null) {
				// A start punch overwrites any stored start; unknown cards are ignored.
				voCorredor.setcSalida(vcHora);
				CorredorController.actualizarCorredor(oDbManager, voCorredor);
			}
			break;
		}
		case EstacionController.ESTACION_CONTROL: {
			// Control punches only show the timer in follow mode, and only for runners
			// esCorredorEnCarrera accepts under the clock settings.
			if (nModoEjecucion == GameSurface.MODO_SEGUIMIENTO
					&& CorredorController.esCorredorEnCarrera(voCorredor, oConfReloj))
				mostrarCrono(voCorredor);
			break;
		}
		}
	}

	private static void procesarOrden(String pcOrden) {
		// Splits on runs of spaces or semicolons after trimming, and the command word is
		// case-insensitive. "dorsal;M21 57 35:12" gives DORSAL with "M21", 57 and "35:12". An
		// empty line matches nothing and is ignored. A non-numeric third word throws, and
		// procesarCola drops the order.
		String[] vaPalabras = pcOrden.trim().split("[ ;]+");
		String vcOrden = vaPalabras[0].toUpperCase();
		if (vcOrden.equals("AUTO"))
			cambiarModo(GameSurface.MODO_AUTO);
		else if (vcOrden.equals("SEGUIMIENTO"))
			cambiarModo(GameSurface.MODO_SEGUIMIENTO);
		else if (vcOrden.equals("RESULTADOS"))
			cambiarModo(GameSurface.MODO_RESULTADOS);
		else if (vcOrden.equals("ELITE") && vaPalabras.length > 1)
			EliteController.anadirCorredorElite(aElites, vaPalabras[1]);
		else if (vcOrden.equals("DORSAL") && vaPalabras.length > 2) {
			// The fourth word is optional and becomes "" when absent.
			String vcTiempo = (vaPalabras.length > 3) ? vaPalabras[3] : "";
			CorredorController.recalificarCorredorPorDorsal(oDbManager,
					Integer.parseInt(vaPalabras[2]), vaPalabras[1], vcTiempo);
			CorredorController.calcularPosicionesPorResultados(oDbManager);
		}
	}

	// En modo seguimiento, con el reloj o el crono en pantalla, muestra una vez a la élite que acaba de salir.
	private static void comprobarSalidaElite() {
		// Runs only in follow mode with the clock or timer on screen, so it never interrupts
		// results, runner info or About.
		if (nModoEjecucion != GameSurface.MODO_SEGUIMIENTO || oSurface == null
				|| (oSurface.getnEstado() != GameSurface.ESTADO_RELOJ && oSurface.getnEstado() != GameSurface.ESTADO_CRONO))
			return;
		// Returns null when no elite runner has started recently, and then nothing changes.
		Corredor voCorredor = CorredorController.buscarCorredorEliteSalidaReciente(oDbManager, aElites, oConfReloj);
		if (voCorredor != null) {
			// Because the key includes the start time, a new start for the same card is shown
			// again.
			String vcSalida = voCorredor.getnSiCard() + " " + voCorredor.getcSalida();
			if (!vcSalida.equals(cUltimaSalidaElite)) {
				cUltimaSalidaElite = vcSalida;
				mostrarCrono(voCorredor);
			}
		}
	}

	private static void cambiarModo(int pnModo) {
		// Results are not stored as a plain mode switch; mostrarResultados handles the
		// previous-mode bookkeeping.
		if (pnModo == GameSurface.MODO_RESULTADOS) {
			mostrarResultados();
			return;
		}
		// Both current and previous mode take the new value, so no earlier mode stays remembered.
		nModoEjecucion = pnModo;
		nModoAnt = pnModo;
		if (oSurface != null) {
			oSurface.setnModo(pnModo);
			oSurface.setnModoAnt(pnModo);
		}
	}

	private static void mostrarResultados() {
		// The query runs before the surface is stopped, so the animation keeps playing during
		// database work. When there is no surface, the query result is discarded.
		ArrayList<Corredor> vaMejores = CorredorController.obtenerMejoresCorredores(oDbManager, aCategorias);
		if (!pararSuperficie())
			return;
		// Repeated results requests keep the mode from before the first one: AUTO, then RESULTADOS
		// twice, leaves nModoAnt at AUTO.
		if (nModoEjecucion != GameSurface.MODO_RESULTADOS)
			nModoAnt = nModoEjecucion;
		nModoEjecucion = GameSurface.MODO_RESULTADOS;
		oSurface.setnModoAnt(nModoAnt);
		oSurface.setnModo(nModoEjecucion);
		oSurface.getoResultados().setaCorredores(vaMejores);
		oSurface.getoResultados().setaCategorias(aCategorias);
		oSurface.getoResultados().reiniciar();
		mostrarPantalla(GameSurface.ESTADO_RESULTADOS);
	}

	private static void mostrarCorredor(Corredor poCorredor) {
		long vnDif = 0;
		// Difference to the runner that lookup returns: own time minus its time, or 0 when none is
		// found.
		Corredor voPrimero = CorredorController.buscarCorredorPrimeroCategoria(oDbManager,
				poCorredor.getnIdCat(), poCorredor.getnPosicion());
		if (voPrimero != null)
			vnDif = poCorredor.getnTiempo() - voPrimero.getnTiempo();
		if (!pararSuperficie())
			return;
		InfoCorredor voInfo = oSurface.getoInfoCorredor();
		voInfo.setoCorredor(poCorredor);
		voInfo.setnCats(aCategorias.size());
		voInfo.setnDifPrimero(vnDif);
		voInfo.reiniciar();
		int vnPosicion = poCorredor.getnPosicion();
		// Position picks the screen: 1 goes to the scratch screen, 2–5 to the top five, 6–8 to the
		// top eight, and anything else, including 0, to the plain info screen.
		if (vnPosicion == 1) {
			oSurface.getoScratch().reiniciar();
			mostrarPantalla(GameSurface.ESTADO_SCRATCH);
		} else if (vnPosicion >= 2 && vnPosicion <= 5) {
			oSurface.getoTop5().reiniciar();
			mostrarPantalla(GameSurface.ESTADO_TOP5);
		} else if (vnPosicion >= 6 && vnPosicion <= 8) {
			oSurface.getoTop8().reiniciar();
			mostrarPantalla(GameSurface.ESTADO_TOP8);
		} else
			mostrarPantalla(GameSurface.ESTADO_INFOCORREDOR);
	}

	private static void mostrarCrono(Corredor poCorredor) {
		long vnPrimero = 0;
		// The timer gets that runner's time for comparison, or 0 when the lookup finds nobody.
		Corredor voPrimero = CorredorController.buscarCorredorPrimeroCategoria(oDbManager, poCorredor.getnIdCat(), 0);
		if (voPrimero != null)
			vnPrimero = voPrimero.getnTiempo();
		if (!pararSuperficie())
			return;
		oSurface.getoCrono().setoCorredor(poCorredor);
		oSurface.getoCrono().setnTiempoPrimero(vnPrimero);
		oSurface.getoCrono().setnCats(aCategorias.size());
		oSurface.getoCrono().reiniciar();
		mostrarPantalla(GameSurface.ESTADO_CRONO);
	}

	// Detiene el hilo de animación para preparar una pantalla; false si aún no hay superficie.
	private static boolean pararSuperficie() {
		// True means the animation was set to the stopped state and callers may fill a screen
		// before choosing the next state.
		if (oSurface == null || !bSuperficie)
			return false;
		oSurface.setnEstado(GameSurface.ESTADO_PARADO);
		return true;
	}

	private static void mostrarPantalla(int pnEstado) {
		// Records the requested state before applying it to the surface; this assumes
		// pararSuperficie already confirmed a surface.
		nEstadoEjecucion = pnEstado;
		oSurface.setnEstado(pnEstado);
	}

	// ================================================================================================
	// Getter & Setter
	// ================================================================================================

	public static Application getOApp() {
		return oApp;
	}

	public static Resources getORes() {
		return oRes;
	}

	public static DBManager getoDbManager() {
		return oDbManager;
	}

	public static ConfServidor getoConfServidor() {
		return oConfServidor;
	}

	public static void setoConfServidor(ConfServidor poConfServidor) {
		oConfServidor = poConfServidor;
	}

	public static RelojDigitalParam getoConfReloj() {
		return oConfReloj;
	}

	public static void setoConfReloj(RelojDigitalParam poConfReloj) {
		oConfReloj = poConfReloj;
		// Setters also push new settings to the current surface; before any surface exists, only
		// the static copy changes.
		if (oSurface != null)
			oSurface.setoConfReloj(poConfReloj);
	}

	public static ArrayList<EstacionParam> getaEstaciones() {
		return aEstaciones;
	}

	public static void setaEstaciones(ArrayList<EstacionParam> paEstaciones) {
		aEstaciones = paEstaciones;
		if (oSurface != null)
			oSurface.setaEstaciones(paEstaciones);
	}

	public static ArrayList<EliteParam> getaElites() {
		return aElites;
	}

	public static void setaElites(ArrayList<EliteParam> paElites) {
		aElites = paElites;
		if (oSurface != null)
			oSurface.setaElites(paElites);
	}

	public static ArrayList<Categoria> getaCategorias() {
		return aCategorias;
	}

	public static void setaCategorias(ArrayList<Categoria> paCategorias) {
		aCategorias = paCategorias;
		if (oSurface != null)
			oSurface.setaCategorias(paCategorias);
	}

	public static ArrayList<Club> getaClubs() {
		return aClubs;
	}

	public static void setaClubs(ArrayList<Club> paClubs) {
		aClubs = paClubs;
		if (oSurface != null)
			oSurface.setaClubs(paClubs);
	}

	public static String getcHoraCero() {
		return cHoraCero;
	}

	public static void setcHoraCero(String pcHoraCero) {
		cHoraCero = pcHoraCero;
	}

	public static String getcValorBuscaListaCorredor() {
		return cValorBuscaListaCorredor;
	}

	public static void setcValorBuscaListaCorredor(String pcValor) {
		cValorBuscaListaCorredor = pcValor;
	}

	public static int getnCampoOrdenaListaCorredor() {
		return nCampoOrdenaListaCorredor;
	}

	public static void setnCampoOrdenaListaCorredor(int pnCampo) {
		nCampoOrdenaListaCorredor = pnCampo;
	}

	public static boolean isbOrdenListaCorredor() {
		return bOrdenListaCorredor;
	}

	public static void setbOrdenListaCorredor(boolean pbOrden) {
		bOrdenListaCorredor = pbOrden;
	}

	public static void setnModoEjecucion(int pnModo) {
		nModoEjecucion = pnModo;
	}

	public static void setnModoAnt(int pnModo) {
		nModoAnt = pnModo;
	}

	public static void setnEstadoEjecucion(int pnEstado) {
		nEstadoEjecucion = pnEstado;
	}
}
