/*
 * Tests the category list screen. Rows are added or edited through ACategoriaModif, marked and
 * deleted, and accepting commits the result to AScratch's category list. The EntornoPrueba helpers
 * drive the editor with the field ids in CAMPOS and fill them with values in the same order.
 */
package jaru.sic.gui.android;

import android.view.View;
import android.widget.ListView;

import jaru.sic.logic.Categoria;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ACategoriasTest {
	/**
	 * A new list screen is built before each test on a freshly started environment.
	 */
	private ACategorias oLista;

	@Before
	public void arrancar() {
		EntornoPrueba.arrancar(false);
		oLista = Robolectric.buildActivity(ACategorias.class).setup().get();
	}

	@After
	public void cerrar() {
		EntornoPrueba.cerrar();
	}

	/**
	 * editar fills these ids by position, so values go in the order id, short name, long name.
	 */
	private static final int[] CAMPOS = {R.id.txtIdCategoria, R.id.txtCortoCategoria, R.id.txtLargoCategoria};

	private void editar(String... paValores) {
		EntornoPrueba.editar(oLista, ACategoriaModif.class, CAMPOS, paValores);
	}

	private View fila(int pnPos) {
		return EntornoPrueba.fila(oLista, pnPos);
	}

	/**
	 * Turns each category into "id short long; " so that one assertion checks both the contents
	 * and their order.
	 */
	private static String texto() {
		String vcTexto = "";
		for (Categoria voCategoria : AScratch.getaCategorias())
			vcTexto += voCategoria.getnId() + " " + voCategoria.getcCorto() + " " + voCategoria.getcLargo() + "; ";
		return vcTexto;
	}

	@Test
	public void anadirEditarBorrarYAceptar() {
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		editar("1", "M21", "Hombres 21");
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		editar("2", "F21", "Mujeres 21");
		ListView voVista = oLista.getListView();
		// Tapping row 0 and tapping the description text of row 1 both open the editor on that
		// row, and each edit replaces the row's values in place.
		voVista.performItemClick(fila(0), 0, 0);
		editar("3", "M35", "Hombres 35");
		fila(1).findViewById(R.id.txtDescCategoria).performClick();
		editar("4", "F35", "Mujeres 35");
		assertEquals("3 M35 Hombres 35; 4 F35 Mujeres 35; ", texto());
		fila(0).findViewById(R.id.chkSelFilaCategoria).performClick();
		// Deleting removes the marked row from the adapter only; AScratch still holds both
		// categories until accept.
		shadowOf(oLista).clickMenuItem(R.id.borrar);
		assertEquals(1, voVista.getAdapter().getCount());
		assertEquals(2, AScratch.getaCategorias().size());

		// Accepting commits the deletion, so only the unmarked category 4 remains.
		shadowOf(oLista).clickMenuItem(R.id.aceptar);
		assertEquals("4 F35 Mujeres 35; ", texto());
	}

	// Un id que no es número deja el editor abierto; cancelar un alta no añade nada, y borrar
	// todas las filas deja la lista vacía.
	@Test
	public void cancelarAltaYBorrarTodas() {
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		// An empty id keeps the editor open. The next helper call then cancels an add and deletes
		// every row.
		assertFalse(EntornoPrueba.editar(oLista, ACategoriaModif.class, CAMPOS, "", "M21", "Hombres 21").isFinishing());
		EntornoPrueba.cancelarAltaYBorrarTodas(oLista, ACategoriaModif.class, CAMPOS, R.id.chkSelFilaCategoria, AScratch.getaCategorias(), "1", "M21", "Hombres 21");
	}
}
