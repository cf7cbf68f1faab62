package jaru.sic.gui.android;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import jaru.sic.logic.Categoria;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ACategoriasTest {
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

	/** Rellena el editor que abrió la lista, acepta y devuelve su resultado a la lista. */
	private void editar(String pcId, String pcCorto, String pcLargo) {
		Intent voIntent = shadowOf(oLista).getNextStartedActivityForResult().intent;
		ACategoriaModif voModif = Robolectric.buildActivity(ACategoriaModif.class, voIntent).setup().get();
		((EditText) voModif.findViewById(R.id.txtIdCategoria)).setText(pcId);
		((EditText) voModif.findViewById(R.id.txtCortoCategoria)).setText(pcCorto);
		((EditText) voModif.findViewById(R.id.txtLargoCategoria)).setText(pcLargo);
		shadowOf(voModif).clickMenuItem(R.id.aceptar);
		shadowOf(oLista).receiveResult(voIntent, shadowOf(voModif).getResultCode(), shadowOf(voModif).getResultIntent());
	}

	private View fila(int pnPos) {
		shadowOf(Looper.getMainLooper()).idle();
		return oLista.getListView().getChildAt(pnPos);
	}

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
		voVista.performItemClick(fila(0), 0, 0);
		editar("3", "M35", "Hombres 35");
		fila(1).findViewById(R.id.txtDescCategoria).performClick();
		editar("4", "F35", "Mujeres 35");
		assertEquals("3 M35 Hombres 35; 4 F35 Mujeres 35; ", texto());
		fila(0).findViewById(R.id.chkSelFilaCategoria).performClick();
		shadowOf(oLista).clickMenuItem(R.id.borrar);
		assertEquals(1, voVista.getAdapter().getCount());
		assertEquals(2, AScratch.getaCategorias().size());

		shadowOf(oLista).clickMenuItem(R.id.aceptar);
		assertEquals("4 F35 Mujeres 35; ", texto());
	}
}
