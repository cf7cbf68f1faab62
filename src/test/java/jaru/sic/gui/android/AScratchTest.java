/*
 * Drives AScratch under Robolectric with a live GameSurface, checking what the surface ends up
 * showing after menu choices, station readings, orders and SMS messages. setUp starts the activity
 * through EntornoPrueba with its surface created, and adds stations 100 (meta), 1 (salida) and 31
 * (control) and category 1 to AScratch's static lists. Runners are inserted straight into the
 * database through CorredorController, and the tests read them back with buscarCorredor. The game
 * loop runs on its own thread, so tests poll the surface with EntornoPrueba.esperar instead of
 * asserting at once. tearDown destroys the activity so the next test starts a fresh one.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import jaru.sic.bd.DBManager;
import jaru.sic.gui.animacion.GameSurface;
import jaru.sic.gui.animacion.GameThread;
import jaru.sic.logic.Categoria;
import jaru.sic.logic.Corredor;
import jaru.sic.logic.CorredorController;
import jaru.sic.logic.EliteParam;
import jaru.sic.logic.EstacionController;
import jaru.sic.logic.EstacionParam;
import jaru.srv.gui.android.AConfCpi;
import jaru.srv.logic.ParametroServidorCpi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AScratchTest {
	/**
	 * Filled in setUp for every test and shared by the helpers corredor and buscar.
	 */
	private AScratch oApp;
	private GameSurface oSurface;
	private DBManager oDb;

	@Before
	public void setUp() {
		// Passing true runs the surface callbacks at 1024x512 so the loop can draw; the database
		// handle is read after the start because the activity sets up that shared state.
		oApp = EntornoPrueba.arrancar(true);
		oSurface = EntornoPrueba.superficie(oApp);
		oDb = AScratch.getoDbManager();
		// Readings in the tests name these codes: 100 makes a finish, 1 a start and 31 a control
		// passage.
		AScratch.getaEstaciones().add(new EstacionParam(EstacionController.ESTACION_META, "100", "Meta"));
		AScratch.getaEstaciones().add(new EstacionParam(EstacionController.ESTACION_SALIDA, "1", "Salida"));
		AScratch.getaEstaciones().add(new EstacionParam(EstacionController.ESTACION_CONTROL, "31", "Control"));
		AScratch.getaCategorias().add(new Categoria(1, "M21", "Hombres élite"));
	}

	@After
	public void tearDown() {
		// Pauses, stops and destroys the activity and clears the controller.
		EntornoPrueba.cerrar();
	}

	/**
	 * Inserts a category-1 runner whose estado is 0 when a time is given and 6 otherwise; 9999 is
	 * the position the tests give to unplaced runners. For example, corredor(2001, 1, "10:00:00",
	 * 30 * 60000, 1) is a first-placed finisher in 30 minutes.
	 */
	private void corredor(int pnSiCard, int pnDorsal, String pcSalida, long pnTiempo, int pnPosicion) {
		Corredor voCorredor = new Corredor(pnSiCard);
		voCorredor.setnDorsal(pnDorsal);
		voCorredor.setnIdCat(1);
		voCorredor.setcSalida(pcSalida);
		voCorredor.setnTiempo(pnTiempo);
		voCorredor.setnEstado(pnTiempo > 0 ? 0 : 6);
		voCorredor.setnPosicion(pnPosicion);
		CorredorController.insertarCorredor(oDb, voCorredor);
	}

	/**
	 * Looks a runner up by SiCard text and returns null when there is none, as the assertNull in
	 * the unknown-orders test relies on.
	 */
	private Corredor buscar(String pcSiCard) {
		return CorredorController.buscarCorredor(oDb, pcSiCard);
	}

	@Test
	public void arrancaEnElRelojYCadaMenuAbreSuPantalla() throws Exception {
		// esperar polls every 50 ms for up to 5 s.
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getnEstado() == GameSurface.ESTADO_RELOJ));
		ShadowActivity voShadow = shadowOf(oApp);
		// vaMenus and vaPantallas are parallel arrays: menu i must start screen i, so an entry
		// added to one needs its match at the same index in the other.
		int[] vaMenus = {R.id.menuLogin, R.id.menuParametros, R.id.menuReloj, R.id.menuEstaciones,
				R.id.menuElites, R.id.menuCategorias, R.id.menuClubs, R.id.menuCorredores,
				R.id.menuImportarCsv, R.id.menuExportarCsv, R.id.menuLecturaManual};
		Class<?>[] vaPantallas = {ALogin.class, ACambiaParametros.class, ARelojDigital.class, AEstaciones.class,
				AElites.class, ACategorias.class, AClubs.class, ACorredores.class,
				AImportarCSV.class, AExportarCSV.class, LecturaEstacionManual.class};
		for (int i = 0; i < vaMenus.length; i++) {
			oApp.onOptionsItemSelected(new RoboMenuItem(vaMenus[i]));
			// getNextStartedActivity takes the intent off the queue, so each check sees only the
			// screen this menu started.
			assertEquals(vaPantallas[i].getName(), voShadow.getNextStartedActivity().getComponent().getClassName());
		}

		// The radio-control settings go out with the poller's parameters and come back to it.
		oApp.onOptionsItemSelected(new RoboMenuItem(R.id.menuConfCpi));
		// This menu starts for a result and carries ParametroServidorCpi under the extra
		// "ConfCpi"; the test changes the server and returns the same object as RESULT_OK.
		ShadowActivity.IntentForResult voPeticion = voShadow.getNextStartedActivityForResult();
		assertEquals(AConfCpi.class.getName(), voPeticion.intent.getComponent().getClassName());
		ParametroServidorCpi voCpi = (ParametroServidorCpi) voPeticion.intent.getSerializableExtra("ConfCpi");
		voCpi.setcServidor("127.0.0.1");
		voShadow.receiveResult(voPeticion.intent, Activity.RESULT_OK, new Intent().putExtra("ConfCpi", voCpi));
		// Reopening the menu shows what AScratch now hands out, which proves the returned settings
		// were kept.
		assertEquals("127.0.0.1", parametrosPoller().getcServidor());

		oApp.onOptionsItemSelected(new RoboMenuItem(R.id.menuModoSeguimiento));
		assertEquals(GameSurface.MODO_SEGUIMIENTO, oSurface.getnModo());
		oApp.onOptionsItemSelected(new RoboMenuItem(R.id.menuAcercaDe));
		assertEquals(GameSurface.ESTADO_ACERCADE, oSurface.getnEstado());

		// Pausing stops the display; resuming returns to the clock.
		oApp.onPause();
		assertEquals(GameSurface.ESTADO_PARADO, oSurface.getnEstado());
		oApp.onResume();
		assertEquals(GameSurface.ESTADO_RELOJ, oSurface.getnEstado());
		// Setting a screen while the loop runs replaces the loop thread instead of adding one.
		oSurface.setnEstado(GameSurface.ESTADO_RELOJ);
		// Counts live GameThread instances across the whole JVM; exactly one must remain after the
		// state change.
		assertEquals(1, Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof GameThread && t.isAlive()).count());
	}

	/**
	 * Selects the ConfCpi menu again and reads the parameters from the request it starts; that
	 * request is taken off the activity's queue.
	 */
	private ParametroServidorCpi parametrosPoller() {
		oApp.onOptionsItemSelected(new RoboMenuItem(R.id.menuConfCpi));
		return (ParametroServidorCpi) shadowOf(oApp).getNextStartedActivityForResult().intent.getSerializableExtra("ConfCpi");
	}

	@Test
	public void lecturaEnMetaMuestraTiempoPuestoYDiferencia() throws Exception {
		// 2001 finished first in 30:00; 2002 started at 10:05:00 and has no time yet.
		corredor(2001, 1, "10:00:00", 30 * 60000, 1);
		corredor(2002, 2, "10:05:00", 0, 9999);
		AScratch.setPropiedadesLectura("100", "2002", "10:40:20");
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getnEstado() == GameSurface.ESTADO_TOP5));
		Corredor voMostrado = oSurface.getoInfoCorredor().getoCorredor();
		assertEquals(2002, voMostrado.getnSiCard());
		// 10:40:20 − 10:05:00 = 35:20, that is 2,120,000 ms.
		assertEquals(35 * 60000 + 20000, voMostrado.getnTiempo());
		assertEquals(2, voMostrado.getnPosicion());
		// The gap to the leader is 35:20 − 30:00 = 5:20 = 320,000 ms.
		assertEquals(5 * 60000 + 20000, oSurface.getoInfoCorredor().getnDifPrimero());
		assertEquals(1, oSurface.getoInfoCorredor().getnCats());

		// The winner is shown with the scratch animation, timed from the zero hour without a start.
		AScratch.setcHoraCero("10:00:00");
		// 3003 is not in the database; counted from 10:00:00, it finishes in 20:00, ahead of
		// 2001's 30:00, so it becomes first.
		AScratch.setPropiedadesLectura("100", "3003", "10:20:00");
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getnEstado() == GameSurface.ESTADO_SCRATCH));
		assertEquals(20 * 60000, buscar("3003").getnTiempo());
		assertEquals(1, buscar("3003").getnPosicion());
	}

	@Test
	public void segundaLlegadaMuestraSuPanelElTiempoEntero() throws Exception {
		corredor(2001, 1, "10:00:00", 0, 9999);
		corredor(2002, 2, "10:00:00", 0, 9999);
		AScratch.setPropiedadesLectura("100", "2001", "10:30:00");
		// A finisher with a start but no earlier time first gets the single-runner panel.
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getnEstado() == GameSurface.ESTADO_INFOCORREDOR));
		// The sleep makes the second reading arrive while the first panel is still up.
		Thread.sleep(1500);
		// The second finisher arrives while the first one's panel shows; its own panel lasts 5 s.
		AScratch.setPropiedadesLectura("100", "2002", "10:31:00");
		// The new arrival passes through the TOP5 state before its own panel.
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getnEstado() == GameSurface.ESTADO_TOP5));
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getnEstado() == GameSurface.ESTADO_INFOCORREDOR));
		Thread.sleep(3000);
		// Still showing 2002 after 3 s means the second panel's time started when it appeared.
		assertEquals(GameSurface.ESTADO_INFOCORREDOR, oSurface.getnEstado());
		assertEquals(2002, oSurface.getoInfoCorredor().getoCorredor().getnSiCard());
	}

	@Test
	public void lecturaEnSalidaPoneLaHoraDeSalida() throws Exception {
		corredor(2001, 1, "", 0, 9999);
		AScratch.setPropiedadesLectura("1", "2001", "11:02:00");
		// A reading at station 1 sets the empty start to the reading's hour; it is handled off the
		// test thread, so the test waits for it.
		assertTrue(EntornoPrueba.esperar(() -> "11:02:00".equals(buscar("2001").getcSalida())));
	}

	@Test
	public void modoSeguimientoMuestraElCronoDeLaEliteQueSale() throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		// 4004 started 2 s ago and 5005 a minute ago; only 4004 is added as an elite.
		String vcAhora = df.format(new Date(new Date().getTime() - 2000));
		corredor(4004, 4, vcAhora, 0, 9999);
		corredor(5005, 5, df.format(new Date(new Date().getTime() - 60000)), 0, 9999);
		AScratch.getaElites().add(new EliteParam("4004"));
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getnEstado() == GameSurface.ESTADO_RELOJ));
		Thread.sleep(1500);
		// In the default mode the elite's start leaves the display on the clock.
		assertEquals(GameSurface.ESTADO_RELOJ, oSurface.getnEstado());

		oApp.onOptionsItemSelected(new RoboMenuItem(R.id.menuModoSeguimiento));
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getnEstado() == GameSurface.ESTADO_CRONO));
		assertEquals(4004, oSurface.getoCrono().getoCorredor().getnSiCard());

		// An elite who starts while that chrono shows takes it over.
		corredor(6006, 6, df.format(new Date(new Date().getTime() + 1000)), 0, 9999);
		// 6006 starts 1 s from now and goes to the head of the elite list.
		AScratch.getaElites().add(0, new EliteParam("6006"));
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getoCrono().getoCorredor().getnSiCard() == 6006));
		assertEquals(GameSurface.ESTADO_CRONO, oSurface.getnEstado());

		// A runner in race passing a control is shown too.
		AScratch.setPropiedadesLectura("31", "5005", "10:00:00");
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getoCrono().getoCorredor().getnSiCard() == 5005));
	}

	@Test
	public void modoResultadosLlenaResultadosYVuelveAlModoAnterior() throws Exception {
		corredor(2001, 1, "10:00:00", 30 * 60000, 1);
		// A first category with no finisher yet leaves the next one's results in.
		AScratch.getaCategorias().add(0, new Categoria(2, "D10", "Damas 10"));
		// Follow mode is chosen first so the test can see the results mode return to it.
		oApp.onOptionsItemSelected(new RoboMenuItem(R.id.menuModoSeguimiento));
		oApp.onOptionsItemSelected(new RoboMenuItem(R.id.menuModoResultados));
		assertEquals(GameSurface.ESTADO_RESULTADOS, oSurface.getnEstado());
		assertEquals(2001, oSurface.getoResultados().getaCorredores().get(0).getnSiCard());
		assertEquals(GameSurface.MODO_RESULTADOS, oSurface.getnModo());
		// Marking the results as finished makes the loop go back to the clock and the previous
		// mode.
		oSurface.getoResultados().setFinish(true);
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getnEstado() == GameSurface.ESTADO_RELOJ));
		assertEquals(GameSurface.MODO_SEGUIMIENTO, oSurface.getnModo());
	}

	// Sin lista de categorías, los resultados dan hasta nueve por categoría.
	@Test
	public void modoResultadosSinCategoriasDaNueveDeCadaUna() {
		// With no category list, ten category-1 finishers (31 to 40 min) and one category-2
		// finisher (50 min) are stored.
		AScratch.getaCategorias().clear();
		for (int i = 1; i <= 10; i++)
			corredor(2000 + i, i, "10:00:00", (30 + i) * 60000, i);
		Corredor voOtro = new Corredor(3001);
		voOtro.setnIdCat(2);
		voOtro.setnTiempo(50 * 60000);
		voOtro.setnEstado(0);
		CorredorController.insertarCorredor(oDb, voOtro);
		oApp.onOptionsItemSelected(new RoboMenuItem(R.id.menuModoResultados));
		// Nine of the category-1 runners fill indexes 0 to 8 and 3001, alone in category 2, lands
		// at index 9, for 10 in all.
		assertEquals(10, oSurface.getoResultados().getaCorredores().size());
		assertEquals(3001, oSurface.getoResultados().getaCorredores().get(9).getnSiCard());
	}

	@Test
	public void ordenesPorSms() throws Exception {
		corredor(2001, 17, "10:00:00", 0, 9999);
		// The orders arrive in upper, lower and mixed case and all take effect; "dorsal;17;3" sets
		// the estado of bib 17 to 3.
		enviarSms("ELITE 7007");
		enviarSms("dorsal;17;3");
		assertTrue(EntornoPrueba.esperar(() -> buscar("2001").getnEstado() == 3));
		assertEquals("7007", AScratch.getaElites().get(0).getcSiCard());
		enviarSms("Seguimiento");
		assertTrue(EntornoPrueba.esperar(() -> oSurface.getnModo() == GameSurface.MODO_SEGUIMIENTO));
	}

	@Test
	public void ordenesYLecturasDesconocidasNoCambianNada() throws Exception {
		// Empty, unknown and incomplete orders come first.
		AScratch.setOrden("");
		AScratch.setOrden("BORRAR TODO");
		AScratch.setOrden("DORSAL");
		// Station 999 is not registered, and a start reading for a card with no runner must create
		// nothing.
		AScratch.setPropiedadesLectura("999", "6006", "10:40:00");
		AScratch.setPropiedadesLectura("1", "6006", "10:40:00");
		AScratch.setPropiedadesLectura("100", "8008", "10:45:00");
		// The 6006 check runs only after the meta reading sent last has created 8008.
		assertTrue(EntornoPrueba.esperar(() -> buscar("8008") != null));
		assertNull(buscar("6006"));
		assertEquals(GameSurface.MODO_AUTO, oSurface.getnModo());
		assertEquals(0, AScratch.getaElites().size());
	}

	// A GSM SMS-DELIVER PDU with a 7-bit text, as the radio hands it to the receiver.
	private void enviarSms(String pcTexto) {
		java.io.ByteArrayOutputStream voPdu = new java.io.ByteArrayOutputStream();
		// Fixed header bytes written as they are; the packed text follows them.
		byte[] vaCabecera = {0x00, 0x04, 0x0B, (byte) 0x91, 0x43, 0x65, (byte) 0x87, 0x09, 0x21, (byte) 0xF0,
				0x00, 0x00, 0x62, 0x21, (byte) 0x81, 0x01, 0x00, 0x00, 0x00};
		voPdu.write(vaCabecera, 0, vaCabecera.length);
		// The length field counts characters, that is 7-bit septets, not bytes.
		voPdu.write(pcTexto.length());
		// Packs each character's low 7 bits after the previous ones and writes each full byte. For
		// "ELITE 7007", the first character leaves 7 bits and writes nothing; the second brings 14
		// bits, writes one byte and keeps 6; in all, 70 bits make 8 bytes.
		int vnBits = 0, vnAcum = 0;
		for (char c : pcTexto.toCharArray()) {
			vnAcum |= (c & 0x7F) << vnBits;
			vnBits += 7;
			while (vnBits >= 8) {
				voPdu.write(vnAcum & 0xFF);
				vnAcum >>= 8;
				vnBits -= 8;
			}
		}
		// The 6 bits left over from the example still take one more byte, so that text fills 9
		// bytes.
		if (vnBits > 0)
			voPdu.write(vnAcum & 0xFF);
		Intent voIntent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		voIntent.putExtra("pdus", new Object[] {voPdu.toByteArray()});
		voIntent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(voIntent);
		// Runs the main looper so the SMS receiver has handled the broadcast before the helper
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
