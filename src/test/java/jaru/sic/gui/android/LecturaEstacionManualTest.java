/*
 * Tests the manual reading form against a started AScratch that has no surface and has station 100
 * registered as meta. anadir fills station, card and hour and presses the add button. The test
 * then counts toasts and the runners in AScratch's database. cambiar presses the change menu and
 * checks the card label, input type and cleared field for each identification type in turn.
 */
package jaru.sic.gui.android;

import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import jaru.sic.logic.EstacionController;
import jaru.sic.logic.EstacionParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LecturaEstacionManualTest {

	@Before
	public void setUp() {
		// false skips the surface; the form only needs AScratch's shared state.
		EntornoPrueba.arrancar(false);
		AScratch.getaEstaciones().add(new EstacionParam(EstacionController.ESTACION_META, "100", "Meta"));
	}

	@After
	public void tearDown() {
		EntornoPrueba.cerrar();
	}

	/**
	 * Each call builds a new form, so it reads the configuration current at that moment.
	 */
	private LecturaEstacionManual abrir() {
		return Robolectric.buildActivity(LecturaEstacionManual.class).setup().get();
	}

	private EditText campo(LecturaEstacionManual poForm, int pnId) {
		return (EditText) poForm.findViewById(pnId);
	}

	private void anadir(LecturaEstacionManual poForm, String pcEstacion, String pcSiCard, String pcHora) {
		campo(poForm, R.id.txtEstacion).setText(pcEstacion);
		campo(poForm, R.id.txtSiCard).setText(pcSiCard);
		campo(poForm, R.id.txtHora).setText(pcHora);
		poForm.findViewById(R.id.botAnadir).performClick();
	}

	private int corredores() {
		return AScratch.getoDbManager().leerTodosCorredores().size();
	}

	@Test
	public void lecturaNoValidaNoLlegaAScratch() throws Exception {
		LecturaEstacionManual voForm = abrir();
		// Each row is one invalid reading: no card, no station, station 000, a card of zeros, and
		// hour 00:00:00.
		String[][] vaMalas = { { "100", "", "11:00:00" }, { "", "555", "11:00:00" }, { "000", "555", "11:00:00" },
				{ "100", "0000000", "11:00:00" }, { "100", "555", "00:00:00" } };
		for (String[] vaMala : vaMalas)
			anadir(voForm, vaMala[0], vaMala[1], vaMala[2]);
		assertEquals(vaMalas.length, ShadowToast.shownToastCount());
		assertEquals(AScratch.getOApp().getString(R.string.SIC_MI00002), ShadowToast.getTextOfLatestToast());
		// Gives any background handling time to store something before checking that nothing was
		// stored.
		Thread.sleep(500);
		assertEquals(0, corredores());

		// Una lectura válida en meta sí llega: crea el corredor y limpia la tarjeta.
		anadir(voForm, "100", "555", "11:00:00");
		// An unchanged toast count means the valid reading raised no message.
		assertEquals(vaMalas.length, ShadowToast.shownToastCount());
		assertEquals("", campo(voForm, R.id.txtSiCard).getText().toString());
		assertTrue(EntornoPrueba.esperar(() -> corredores() == 1));
		assertEquals(555, AScratch.getoDbManager().leerTodosCorredores().get(0).getnSiCard());
	}

	private void cambiar(LecturaEstacionManual poForm, int pnEtiqueta, int pnTipo) {
		// Text is put in the card field first so the check can show that changing the type clears
		// it.
		campo(poForm, R.id.txtSiCard).setText("123");
		shadowOf(poForm).clickMenuItem(R.id.cambiar);
		assertEquals(poForm.getString(pnEtiqueta), ((TextView) poForm.findViewById(R.id.lblSiCard)).getText().toString());
		assertEquals(pnTipo, campo(poForm, R.id.txtSiCard).getInputType());
		assertEquals("", campo(poForm, R.id.txtSiCard).getText().toString());
	}

	@Test
	public void cambiarAlternaTipoDeTarjeta() {
		LecturaEstacionManual voForm = abrir();
		cambiar(voForm, R.string.SIC_ML00025, InputType.TYPE_CLASS_TEXT);
		// Without event type 3, two presses return to the numeric card type.
		cambiar(voForm, R.string.SIC_ML00001, InputType.TYPE_CLASS_NUMBER);

		// Con eventos de tipo 3 hay un tercer tipo de identificación.
		AScratch.getoConfServidor().setnTipoEvento(3);
		// The form is reopened so it picks up the new event type.
		voForm = abrir();
		cambiar(voForm, R.string.SIC_ML00025, InputType.TYPE_CLASS_TEXT);
		cambiar(voForm, R.string.SIC_ML00026, InputType.TYPE_CLASS_NUMBER);
		cambiar(voForm, R.string.SIC_ML00001, InputType.TYPE_CLASS_NUMBER);
	}
}
