/*
 * Tests the digital clock settings screen. The offset button computes the device time minus the
 * official time and stores it in AScratch's RelojDigitalParam straight away. Accept saves the
 * offset, the sound flag and the start interval. A non-numeric offset stops accept from saving
 * anything, so the defaults remain.
 */
package jaru.sic.gui.android;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import jaru.sic.logic.RelojDigitalParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ARelojDigitalTest {
	@Before
	public void arrancar() {
		EntornoPrueba.arrancar(false);
	}

	@After
	public void cerrar() {
		EntornoPrueba.cerrar();
	}

	@Test
	public void desfaseYAceptarGuardanLaConfiguracion() throws Exception {
		ARelojDigital voReloj = Robolectric.buildActivity(ARelojDigital.class).setup().get();
		((EditText) voReloj.findViewById(R.id.txtHOficial)).setText("12:00:00");
		// The offset button fills txtDesfase from the official time entered above.
		voReloj.findViewById(R.id.botDesfase).performClick();
		// Igual que el código: hora del dispositivo menos las 12:00:00 de hoy, en segundos.
		Date voAhora = new Date();
		// The device time minus today's 12:00:00, in seconds. At 12:00:30 this gives 30; before
		// noon it is negative.
		long vnEsperado = (voAhora.getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.parse(new SimpleDateFormat("yyyy-MM-dd").format(voAhora) + " 12:00:00").getTime()) / 1000;
		String vcDesfase = ((EditText) voReloj.findViewById(R.id.txtDesfase)).getText().toString();
		// A 2-second margin covers the time between the click and this calculation.
		assertEquals(vnEsperado, Integer.parseInt(vcDesfase), 2);
		// The button has already stored the offset in the settings before accept.
		assertEquals(vcDesfase, "" + AScratch.getoConfReloj().getnDesfase());

		((EditText) voReloj.findViewById(R.id.txtDesfase)).setText("45");
		((CheckBox) voReloj.findViewById(R.id.chkUsaSonido)).setChecked(false);
		((Spinner) voReloj.findViewById(R.id.lstIntervalo)).setSelection(2);
		// Spinner index 2 is saved as an interval of 120.
		shadowOf(voReloj).clickMenuItem(R.id.aceptar);
		RelojDigitalParam voConf = AScratch.getoConfReloj();
		assertEquals(45, voConf.getnDesfase());
		assertFalse(voConf.isbUsaSonido());
		assertEquals(120, voConf.getnIntervaloSalidas());
		assertTrue(voReloj.isFinishing());
	}

	@Test
	public void desfaseNoNumericoNoGuardaNada() {
		ARelojDigital voReloj = Robolectric.buildActivity(ARelojDigital.class).setup().get();
		((EditText) voReloj.findViewById(R.id.txtDesfase)).setText("abc");
		((CheckBox) voReloj.findViewById(R.id.chkUsaSonido)).setChecked(false);
		((Spinner) voReloj.findViewById(R.id.lstIntervalo)).setSelection(2);
		// "abc" cannot be parsed, so offset 0, sound on and interval 60 all stay as they were.
		shadowOf(voReloj).clickMenuItem(R.id.aceptar);
		RelojDigitalParam voConf = AScratch.getoConfReloj();
		assertEquals(0, voConf.getnDesfase());
		assertTrue(voConf.isbUsaSonido());
		assertEquals(60, voConf.getnIntervaloSalidas());
	}
}
