/*
 * Tests the server settings screen. Each case fills the fields, accepts through the menu and reads
 * the stored ConfServidor back from AScratch. EntornoPrueba starts a fresh environment before each
 * test and closes it after, so settings do not carry over from one case to the next.
 */
package jaru.sic.gui.android;

import android.widget.CheckBox;
import android.widget.EditText;

import jaru.ori.logic.ConfServidor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ACambiaParametrosTest {
	@Before
	public void arrancar() {
		EntornoPrueba.arrancar(false);
	}

	@After
	public void cerrar() {
		EntornoPrueba.cerrar();
	}

	/**
	 * Fills every field with fixed values except the port and checks that accepting finishes the
	 * screen; the tests differ only in the port.
	 */
	private void aceptar(String pcPuerto) {
		ACambiaParametros voPantalla = Robolectric.buildActivity(ACambiaParametros.class).setup().get();
		((EditText) voPantalla.findViewById(R.id.txtServidor)).setText("localhost");
		((EditText) voPantalla.findViewById(R.id.txtPuerto)).setText(pcPuerto);
		((EditText) voPantalla.findViewById(R.id.txtServlet)).setText("otro/Servlet");
		((EditText) voPantalla.findViewById(R.id.txtRetardo)).setText("5");
		((CheckBox) voPantalla.findViewById(R.id.chkTxDatos)).setChecked(true);
		shadowOf(voPantalla).clickMenuItem(R.id.aceptar);
		assertTrue(voPantalla.isFinishing());
	}

	@Test
	public void aceptarGuardaLaConfiguracion() {
		aceptar("8080");
		// The saved settings are read from the application-wide holder, because the screen itself
		// is already finishing.
		ConfServidor voConf = AScratch.getoConfServidor();
		assertEquals("localhost", voConf.getcServidor());
		assertEquals(8080, voConf.getnPuerto());
		assertEquals("otro/Servlet", voConf.getcServlet());
		assertEquals(5, voConf.getnRetardo());
		assertTrue(voConf.isbTxDatos());
	}

	@Test
	public void puertoVacioDejaPuertoServletYRetardo() {
		// With an empty port, the servlet and delay stay at 80, "servlet/SiPunchTxController" and
		// 10, even though the fields held "otro/Servlet" and 5.
		aceptar("");
		ConfServidor voConf = AScratch.getoConfServidor();
		assertEquals(80, voConf.getnPuerto());
		assertEquals("servlet/SiPunchTxController", voConf.getcServlet());
		assertEquals(10, voConf.getnRetardo());
	}
}
