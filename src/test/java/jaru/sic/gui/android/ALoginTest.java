/*
 * Tests login against a real server. ServidorPrueba runs the stub server with a temporary users
 * file, and ConfServidor is pointed at it. The login screen is opened from the main menu. Replies
 * arrive asynchronously, so entrar polls until the message label changes. The server is stopped in
 * @After.
 */
package jaru.sic.gui.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import jaru.ori.logic.ConfServidor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ALoginTest {
	@Rule
	public TemporaryFolder oTmp = new TemporaryFolder();
	private ServidorPrueba oServidor;

	@After
	public void cerrar() {
		EntornoPrueba.cerrar();
		if (oServidor != null)
			oServidor.parar();
	}

	// Pulsa el botón y espera a que ALogin recoja la respuesta
	private static String entrar(ALogin poLogin, String pcUsuario, String pcClave) throws InterruptedException {
		((EditText) poLogin.findViewById(R.id.txtUsuario)).setText(pcUsuario);
		((EditText) poLogin.findViewById(R.id.txtClave)).setText(pcClave);
		// The reply arrives later, so the text shown right after the click is kept as the value to
		// wait past.
		poLogin.findViewById(R.id.botLogin).performClick();
		TextView voMensaje = poLogin.findViewById(R.id.lblMensaje);
		String vcEsperando = voMensaje.getText().toString();
		// Up to 200 × 50 ms = 10 s. Idling the main looper lets posted UI updates run; on timeout
		// the unchanged text is returned and the assertion fails.
		for (int i = 0; i < 200 && voMensaje.getText().toString().equals(vcEsperando); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return voMensaje.getText().toString();
	}

	@Test
	public void loginContraServidorDeEventos() throws Exception {
		File voUsuarios = oTmp.newFile("usuarios.txt");
		// The assertions map the fields after user and password: event id 12, name, start hour,
		// type 1, station 100, origin 2.
		Files.write(voUsuarios.toPath(), "juez;clave1;12;Trofeo;09:15:00;1;100;2\n".getBytes(StandardCharsets.UTF_8));
		oServidor = new ServidorPrueba("stubs/ServidorEventos.java", voUsuarios.getPath());
		AScratch voApp = EntornoPrueba.arrancar(false);
		ConfServidor voConf = AScratch.getoConfServidor();
		voConf.setcServidor("127.0.0.1");
		// Uses the port of the server that was just started.
		voConf.setnPuerto(oServidor.nPuerto);
		shadowOf(voApp).clickMenuItem(R.id.menuLogin);
		// The login screen is built from the intent that the menu click started.
		ALogin voLogin = Robolectric.buildActivity(ALogin.class, shadowOf(voApp).getNextStartedActivity()).setup().get();

		// A wrong password shows MI00000 and leaves the event id at -1.
		assertEquals(voApp.getString(R.string.SIC_MI00000), entrar(voLogin, "juez", "mala"));
		assertEquals(-1, voConf.getnIdEvento());

		// The message returned here is ignored; success is checked through the event fields stored
		// in ConfServidor.
		entrar(voLogin, "juez", "clave1");
		assertEquals(12, voConf.getnIdEvento());
		assertEquals("Trofeo", voConf.getcEvento());
		assertEquals("09:15:00", voConf.getcHIniEvento());
		assertEquals(1, voConf.getnTipoEvento());
		assertEquals("100", voConf.getcEstacion());
		assertEquals(2, voConf.getnOrigEvento());
	}
}
