/*
 * Runs AScratch against a stub punch server started by ServidorPrueba, which serves two punches at
 * station 100 from a temporary file. The test fills the AConfCpi form with that server's port and
 * a zero hour of 10:30:00, turns radio controls on and returns the form's result to AScratch. It
 * then waits until both runners have times. It also checks that the next request asks from the
 * last punch read, and that deleted runners are not fetched again.
 */
package jaru.srv.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import jaru.sic.bd.DBManager;
import jaru.sic.gui.android.AScratch;
import jaru.sic.gui.android.EntornoPrueba;
import jaru.sic.gui.android.R;
import jaru.sic.gui.android.ServidorPrueba;
import jaru.sic.logic.CorredorController;
import jaru.sic.logic.EstacionController;
import jaru.sic.logic.EstacionParam;
import jaru.srv.gui.android.AConfCpi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HiloTransmisionesCpiTest {
	@Rule
	public TemporaryFolder oTmp = new TemporaryFolder();
	private ServidorPrueba oServidor;

	/**
	 * Destroys the activity and stops the server process, if one was started.
	 */
	@After
	public void cerrar() {
		EntornoPrueba.cerrar();
		if (oServidor != null)
			oServidor.parar();
	}

	/**
	 * Returns -1 for a missing runner, so the wait below keeps polling until both exist.
	 */
	private static long tiempo(DBManager poDb, String pcSiCard) {
		return CorredorController.buscarCorredor(poDb, pcSiCard) == null ? -1
				: CorredorController.buscarCorredor(poDb, pcSiCard).getnTiempo();
	}

	@Test
	public void picadasDeRadiocontrolesEnMeta() throws Exception {
		File voPicadas = oTmp.newFile("picadas.txt");
		// Two punches at station 100, for cards 2001234 and 2005678, at 10:45:12.250 and
		// 10:47:03.500.
		Files.write(voPicadas.toPath(), ("1;7;100;2001234;2001-01-01 10:45:12.250;r1\n"
				+ "2;7;100;2005678;2001-01-01 10:47:03.500;r2\n").getBytes(StandardCharsets.UTF_8));
		// The server starts first so its free port can go into the form.
		oServidor = new ServidorPrueba("stubs/ServidorPicadas.java", voPicadas.getPath());
		AScratch voApp = EntornoPrueba.arrancar(false);
		AScratch.getaEstaciones().add(new EstacionParam(EstacionController.ESTACION_META, "100", "Meta"));

		shadowOf(voApp).clickMenuItem(R.id.menuConfCpi);
		ShadowActivity.IntentForResult voPeticion = shadowOf(voApp).getNextStartedActivityForResult();
		AConfCpi voConf = Robolectric.buildActivity(AConfCpi.class, voPeticion.intent).setup().get();
		// Values pair with vaIds by index.
		String[] vaValores = { "127.0.0.1", "" + oServidor.nPuerto, "7", "01/01/2001", "10:30:00", "0", "1" };
		int[] vaIds = { R.id.txtCpiServidor, R.id.txtCpiPuerto, R.id.txtCpiIdEvento, R.id.txtCpiFechaInicial,
				R.id.txtCpiHoraInicial, R.id.txtCpiIdMarcaje, R.id.txtCpiRetardo };
		for (int i = 0; i < vaIds.length; i++)
			((EditText) voConf.findViewById(vaIds[i])).setText(vaValores[i]);
		((CheckBox) voConf.findViewById(R.id.chkCpiUsaRadiocontroles)).setChecked(true);
		shadowOf(voConf).clickMenuItem(R.id.aceptar);
		// Hands the form's result back to AScratch as the framework would.
		shadowOf(voApp).receiveResult(voPeticion.intent, shadowOf(voConf).getResultCode(), shadowOf(voConf).getResultIntent());

		// Sin salida, el tiempo se cuenta desde la hora cero (10:30:00)
		DBManager voDb = AScratch.getoDbManager();
		assertTrue(EntornoPrueba.esperar(() -> tiempo(voDb, "2001234") > 0 && tiempo(voDb, "2005678") > 0));
		// 10:45:12.250 − 10:30:00 is 912,250 ms; the expected 912,000 shows the fraction of a
		// second is dropped.
		assertEquals(912000, tiempo(voDb, "2001234"));
		// 10:47:03.500 − 10:30:00 is 1,023,500 ms, stored as 1,023,000.
		assertEquals(1023000, tiempo(voDb, "2005678"));

		// La siguiente consulta pide desde la última picada leída y no las vuelve a traer
		shadowOf(voApp).clickMenuItem(R.id.menuConfCpi);
		ParametroServidorCpi voCpi = (ParametroServidorCpi) shadowOf(voApp).getNextStartedActivityForResult().intent
				.getSerializableExtra("ConfCpi");
		// "2" is the first field of the last line read.
		assertEquals("2", voCpi.getcPicada());
		CorredorController.borrarTodosCorredores(voDb);
		// Had the punches been fetched again in these 2.5 s, the deleted runner would be back.
		Thread.sleep(2500);
		assertNull(CorredorController.buscarCorredor(voDb, "2001234"));
	}
}
