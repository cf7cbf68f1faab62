/*
 * Tests the club list screen. Clubs are added and edited through AClubModif and marked for
 * deletion, and changes reach AScratch's club list only when the list is accepted. CAMPOS lists
 * the editor fields in the order the helper fills them.
 */
package jaru.sic.gui.android;

import android.view.View;
import android.widget.ListView;

import jaru.sic.logic.Club;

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
public class AClubsTest {
	private AClubs oLista;

	@Before
	public void arrancar() {
		EntornoPrueba.arrancar(false);
		oLista = Robolectric.buildActivity(AClubs.class).setup().get();
	}

	@After
	public void cerrar() {
		EntornoPrueba.cerrar();
	}

	/**
	 * Values are matched by position: id, short name, city.
	 */
	private static final int[] CAMPOS = {R.id.txtIdClub, R.id.txtCortoClub, R.id.txtCiudadClub};

	private void editar(String... paValores) {
		EntornoPrueba.editar(oLista, AClubModif.class, CAMPOS, paValores);
	}

	private View fila(int pnPos) {
		return EntornoPrueba.fila(oLista, pnPos);
	}

	/**
	 * Flattens the app-wide club list to "id short city; " per club, so order is checked too.
	 */
	private static String texto() {
		String vcTexto = "";
		for (Club voClub : AScratch.getaClubs())
			vcTexto += voClub.getnId() + " " + voClub.getcCorto() + " " + voClub.getcCiudad() + "; ";
		return vcTexto;
	}

	@Test
	public void anadirEditarBorrarYAceptar() {
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		editar("1", "COLEGA", "Madrid");
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		editar("2", "ADOL", "Lugo");
		ListView voVista = oLista.getListView();
		// Row 0 is opened by an item click and row 1 by clicking its description text; each edit
		// overwrites that row.
		voVista.performItemClick(fila(0), 0, 0);
		editar("3", "COLEG", "Alcala");
		fila(1).findViewById(R.id.txtDescClub).performClick();
		editar("4", "ADOLU", "Lugo");
		assertEquals("3 COLEG Alcala; 4 ADOLU Lugo; ", texto());
		fila(0).findViewById(R.id.chkSelFilaClub).performClick();
		// Only the adapter loses the marked row; AScratch still holds two clubs until accept.
		shadowOf(oLista).clickMenuItem(R.id.borrar);
		assertEquals(1, voVista.getAdapter().getCount());
		assertEquals(2, AScratch.getaClubs().size());

		// Accepting removes club 3 and keeps club 4.
		shadowOf(oLista).clickMenuItem(R.id.aceptar);
		assertEquals("4 ADOLU Lugo; ", texto());
	}

	// Un id que no es número deja el editor abierto; cancelar un alta no añade nada, y borrar
	// todas las filas deja la lista vacía.
	@Test
	public void cancelarAltaYBorrarTodas() {
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		// A non-numeric id ("x") keeps the editor open, so the add is not completed.
		assertFalse(EntornoPrueba.editar(oLista, AClubModif.class, CAMPOS, "x", "COLEGA", "Madrid").isFinishing());
		EntornoPrueba.cancelarAltaYBorrarTodas(oLista, AClubModif.class, CAMPOS, R.id.chkSelFilaClub, AScratch.getaClubs(), "1", "COLEGA", "Madrid");
	}
}
