/*
 * Tests the control station list. Stations are added and edited through AEstacionModif with
 * number, description and type, then marked and deleted, and deletions are committed to AScratch
 * only on accept. Unlike elites, the rows keep the order they were added in.
 */
package jaru.sic.gui.android;

import android.view.View;
import android.widget.ListView;

import jaru.sic.logic.EstacionParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AEstacionesTest {
	private AEstaciones oLista;

	@Before
	public void arrancar() {
		EntornoPrueba.arrancar(false);
		oLista = Robolectric.buildActivity(AEstaciones.class).setup().get();
	}

	@After
	public void cerrar() {
		EntornoPrueba.cerrar();
	}

	/**
	 * The third value goes to the lstTipo spinner and comes back as getnTipo; "2" gives type 2 and
	 * "0" gives type 0.
	 */
	private static final int[] CAMPOS = {R.id.txtEstacion, R.id.txtDesc, R.id.lstTipo};

	private void editar(String... paValores) {
		EntornoPrueba.editar(oLista, AEstacionModif.class, CAMPOS, paValores);
	}

	private View fila(int pnPos) {
		return EntornoPrueba.fila(oLista, pnPos);
	}

	/**
	 * Formats a station as "type number description" for comparison.
	 */
	private static String texto(EstacionParam poEstacion) {
		return poEstacion.getnTipo() + " " + poEstacion.getcEstacion() + " " + poEstacion.getcDescripcion();
	}

	@Test
	public void anadirEditarBorrarYAceptar() {
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		editar("100", "Meta", "2");
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		editar("31", "Control", "0");
		ListView voVista = oLista.getListView();
		// Row 0 holds station 100 and row 1 holds station 31. After the edits they become 101 and
		// 32 and keep their places, so the list is not sorted by number.
		voVista.performItemClick(fila(0), 0, 0);
		editar("101", "Meta final", "2");
		fila(1).findViewById(R.id.txtDesc).performClick();
		editar("32", "Control 2", "0");
		ArrayList<EstacionParam> vaEstaciones = AScratch.getaEstaciones();
		assertEquals("2 101 Meta final", texto(vaEstaciones.get(0)));
		assertEquals("0 32 Control 2", texto(vaEstaciones.get(1)));
		fila(0).findViewById(R.id.chkSelFila).performClick();
		shadowOf(oLista).clickMenuItem(R.id.borrar);
		assertEquals(1, voVista.getAdapter().getCount());
		// The list fetched before the delete still has two stations; the adapter shows one.
		assertEquals(2, vaEstaciones.size());

		shadowOf(oLista).clickMenuItem(R.id.aceptar);
		// Fetched again after accept, only station 32 remains.
		assertEquals(1, AScratch.getaEstaciones().size());
		assertEquals("0 32 Control 2", texto(AScratch.getaEstaciones().get(0)));
	}

	// Cancelar un alta no añade nada, y borrar todas las filas deja la lista vacía.
	@Test
	public void cancelarAltaYBorrarTodas() {
		EntornoPrueba.cancelarAltaYBorrarTodas(oLista, AEstacionModif.class, CAMPOS, R.id.chkSelFila, AScratch.getaEstaciones(), "100", "Meta", "2");
	}
}
