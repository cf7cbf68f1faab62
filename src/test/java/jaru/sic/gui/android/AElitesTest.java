/*
 * Tests the elite SiCard list. Entries are added and edited through AEliteModif, which has a
 * single field. The list keeps its entries sorted by SiCard as a number, and deletions reach
 * AScratch only on accept. EntornoPrueba starts the environment before each test and closes it
 * after.
 */
package jaru.sic.gui.android;

import android.view.View;
import android.widget.ListView;

import jaru.sic.logic.EliteParam;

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
public class AElitesTest {
	private AElites oLista;

	@Before
	public void arrancar() {
		EntornoPrueba.arrancar(false);
		oLista = Robolectric.buildActivity(AElites.class).setup().get();
	}

	@After
	public void cerrar() {
		EntornoPrueba.cerrar();
	}

	/**
	 * The editor has a single field, the SiCard.
	 */
	private static final int[] CAMPOS = {R.id.txtSiCard};

	private void editar(String... paValores) {
		EntornoPrueba.editar(oLista, AEliteModif.class, CAMPOS, paValores);
	}

	private View fila(int pnPos) {
		return EntornoPrueba.fila(oLista, pnPos);
	}

	/**
	 * Joins the SiCards with a trailing space, so order is checked.
	 */
	private static String texto(ArrayList<EliteParam> paElites) {
		String vcTexto = "";
		for (EliteParam voElite : paElites)
			vcTexto += voElite.getcSiCard() + " ";
		return vcTexto;
	}

	@Test
	public void anadirEditarBorrarYAceptar() {
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		editar("300");
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		editar("200");
		// La lista se muestra ordenada por SiCard como número.
		assertEquals("200 300 ", texto(AScratch.getaElites()));
		ListView voVista = oLista.getListView();
		// Row 0 is 200, which becomes 1000 and moves after 300. Row 0 is then 300, which becomes
		// 100, giving "100 1000": a numeric order, not text order.
		voVista.performItemClick(fila(0), 0, 0);
		editar("1000");
		fila(0).findViewById(R.id.txtDescFilaElite).performClick();
		editar("100");
		assertEquals("100 1000 ", texto(AScratch.getaElites()));
		// Row 1 is now 1000, the entry marked for deletion.
		fila(1).findViewById(R.id.chkSelFilaElite).performClick();
		shadowOf(oLista).clickMenuItem(R.id.borrar);
		assertEquals(1, voVista.getAdapter().getCount());
		// AScratch still holds both entries until accept.
		assertEquals(2, AScratch.getaElites().size());

		shadowOf(oLista).clickMenuItem(R.id.aceptar);
		assertEquals("100 ", texto(AScratch.getaElites()));
	}

	// Cancelar un alta no añade nada, y borrar todas las filas deja la lista vacía.
	@Test
	public void cancelarAltaYBorrarTodas() {
		EntornoPrueba.cancelarAltaYBorrarTodas(oLista, AEliteModif.class, CAMPOS, R.id.chkSelFilaElite, AScratch.getaElites(), "300");
	}
}
