/*
 * Tests the runner list against the database behind AScratch.getoDbManager(). setUp adds two
 * runners through ACorredorModif and delivers each editor result back to the list. The tests then
 * search and sort through the spinners, mark and delete rows, and recompute positions. Reopening
 * the screen with abrir() shows what accept saved.
 */
package jaru.sic.gui.android;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import jaru.sic.logic.Corredor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ACorredoresTest {
	private ACorredores oLista;

	@Before
	public void setUp() {
		EntornoPrueba.arrancar(false);
		oLista = abrir();
		// Zubia takes 45 minutes and Alonso 30; these times decide the order when sorting by
		// classification and recomputing positions.
		anadir("1001", "Zubia", "Ana", "10:00:00", "10:45:00");
		anadir("2002", "Alonso", "Luis", "10:05:00", "10:35:00");
	}

	@After
	public void tearDown() {
		EntornoPrueba.cerrar();
	}

	private ACorredores abrir() {
		return Robolectric.buildActivity(ACorredores.class).setup().get();
	}

	/** Alta por el editor: menú añadir, rellenar, calcular tiempo, estado OK, aceptar. */
	private void anadir(String pcSiCard, String pcApellidos, String pcNombre, String pcSalida, String pcLlegada) {
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		ShadowActivity.IntentForResult voPedido = shadowOf(oLista).getNextStartedActivityForResult();
		ACorredorModif voModif = Robolectric.buildActivity(ACorredorModif.class, voPedido.intent).setup().get();
		((EditText) voModif.findViewById(R.id.txtCorSiCard)).setText(pcSiCard);
		((EditText) voModif.findViewById(R.id.txtCorApellidos)).setText(pcApellidos);
		((EditText) voModif.findViewById(R.id.txtCorNombre)).setText(pcNombre);
		((EditText) voModif.findViewById(R.id.txtCorSalida)).setText(pcSalida);
		((EditText) voModif.findViewById(R.id.txtCorLlegada)).setText(pcLlegada);
		// The calculate button runs before accept, so the stored time is already derived from
		// start and finish.
		voModif.findViewById(R.id.botCorCalcular).performClick();
		((Spinner) voModif.findViewById(R.id.lstCorEstado)).setSelection(0);
		shadowOf(voModif).clickMenuItem(R.id.aceptar);
		assertEquals(Activity.RESULT_OK, shadowOf(voModif).getResultCode());
		// Handing the editor's result intent to the list is what adds the new runner there.
		shadowOf(oLista).receiveResult(voPedido.intent, Activity.RESULT_OK, shadowOf(voModif).getResultIntent());
	}

	/** Apellidos de las filas de la lista, en orden. */
	private String filas() {
		ListAdapter voAdapter = oLista.getListAdapter();
		String vcResul = "";
		for (int i = 0; i < voAdapter.getCount(); i++)
			vcResul += ((Cursor) voAdapter.getItem(i)).getString(3) + ";";
		return vcResul;
	}

	/**
	 * The field and order spinners are set by position before the text, and the search button then
	 * applies all three.
	 */
	private void buscar(int pnCampo, String pcTexto, int pnOrden) {
		((Spinner) oLista.findViewById(R.id.lstCorCampo)).setSelection(pnCampo);
		((Spinner) oLista.findViewById(R.id.lstCorOrden)).setSelection(pnOrden);
		((EditText) oLista.findViewById(R.id.txtCorValor)).setText(pcTexto);
		oLista.findViewById(R.id.botCorBuscar).performClick();
	}

	/**
	 * Builds a row view for the given position and clicks its checkbox; enBd then shows the mark
	 * stored as 1 in the database.
	 */
	private void marcar(int pnFila) {
		((CheckBox) oLista.getListAdapter().getView(pnFila, null, oLista.getListView())
				.findViewById(R.id.chkSelFilaCorredor)).performClick();
	}

	/**
	 * Gives each stored runner as surname/mark/position, in database order.
	 */
	private String enBd() {
		String vcResul = "";
		for (Corredor voCor : AScratch.getoDbManager().leerTodosCorredores())
			vcResul += voCor.getcApellidos() + "/" + voCor.getnMarca() + "/" + voCor.getnPosicion() + ";";
		return vcResul;
	}

	@Test
	public void anadeBuscaYOrdena() {
		ArrayList<Corredor> vaBd = AScratch.getoDbManager().leerTodosCorredores();
		assertEquals(2, vaBd.size());
		Corredor voCor = vaBd.get(0);
		assertEquals(1001, voCor.getnSiCard());
		assertEquals("Ana", voCor.getcNombre());
		assertEquals("10:45:00", voCor.getcLlegada());
		// From 10:00:00 to 10:45:00 is 45 × 60000 = 2,700,000 ms.
		assertEquals(45 * 60000L, voCor.getnTiempo());
		assertEquals(0, voCor.getnEstado());
		// Until positions are recomputed, every runner has position 9999.
		assertEquals(9999, voCor.getnPosicion());
		assertEquals(2002, vaBd.get(1).getnSiCard());

		buscar(0, "2002", 0);
		assertEquals("Alonso;", filas());
		// Field 0 finds "2002" but not "200", so it is not a prefix match on SiCard.
		buscar(0, "200", 0);
		assertEquals("", filas());
		// Field 2 matches the lower-case "zub" against "Zubia"; an empty text lists every runner,
		// ascending.
		buscar(2, "zub", 0);
		assertEquals("Zubia;", filas());
		buscar(2, "", 0);
		assertEquals("Alonso;Zubia;", filas());
		((Spinner) oLista.findViewById(R.id.lstCorOrden)).setSelection(1);
		// Order index 1 reverses the list through the sort button, without a new search.
		oLista.findViewById(R.id.botCorOrdenar).performClick();
		assertEquals("Zubia;Alonso;", filas());
		// Por clasificación (estado, tiempo)
		buscar(3, "", 0);
		assertEquals("Alonso;Zubia;", filas());

		// aceptar guarda campo, texto y orden para la próxima vez
		buscar(2, "a", 1);
		shadowOf(oLista).clickMenuItem(R.id.aceptar);
		// The reopened screen restores text "a" and the descending order, so both runners come
		// back reversed.
		oLista = abrir();
		assertEquals("a", ((EditText) oLista.findViewById(R.id.txtCorValor)).getText().toString());
		assertEquals("Zubia;Alonso;", filas());
	}

	@Test
	public void marcaYBorraSoloAlAceptar() {
		marcar(0);
		// Marking writes the mark to the database at once.
		assertEquals("Zubia/1/9999;Alonso/0/9999;", enBd());
		// borrar solo quita de la lista las filas marcadas
		shadowOf(oLista).clickMenuItem(R.id.borrar);
		assertEquals("Alonso;", filas());
		// Delete only hides the row. Cancel clears the mark and keeps both runners.
		shadowOf(oLista).clickMenuItem(R.id.cancelar);
		assertEquals("Zubia/0/9999;Alonso/0/9999;", enBd());

		oLista = abrir();
		marcar(0);
		// Accepting with a marked row deletes that runner from the database.
		shadowOf(oLista).clickMenuItem(R.id.aceptar);
		assertEquals("Alonso/0/9999;", enBd());
	}

	// Una fila marcada que vuelve a pintarse (al desplazar la lista) conserva su marca.
	@Test
	public void marcaSeConservaAlVolverAPintarLaFila() {
		View voFila = oLista.getListAdapter().getView(0, null, oLista.getListView());
		CheckBox voMarca = (CheckBox) voFila.findViewById(R.id.chkSelFilaCorredor);
		voMarca.performClick();
		// Passing voFila back in as the recycled view keeps the checkbox checked, and the database
		// still holds mark 1.
		oLista.getListAdapter().getView(0, voFila, oLista.getListView());
		assertTrue(voMarca.isChecked());
		assertEquals("Zubia/1/9999;Alonso/0/9999;", enBd());
	}

	@Test
	public void recalculaPuestosPorTiempo() {
		shadowOf(oLista).clickMenuItem(R.id.recalcular);
		// Positions follow time: Alonso at 30 minutes gets 1, Zubia at 45 gets 2, and both rows
		// stay listed.
		assertEquals("Zubia/0/2;Alonso/0/1;", enBd());
		assertEquals(2, oLista.getListAdapter().getCount());
	}
}
