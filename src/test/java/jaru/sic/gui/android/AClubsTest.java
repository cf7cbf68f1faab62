package jaru.sic.gui.android;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import jaru.sic.logic.Club;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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

	/** Rellena el editor que abrió la lista, acepta y devuelve su resultado a la lista. */
	private void editar(String pcId, String pcCorto, String pcCiudad) {
		Intent voIntent = shadowOf(oLista).getNextStartedActivityForResult().intent;
		AClubModif voModif = Robolectric.buildActivity(AClubModif.class, voIntent).setup().get();
		((EditText) voModif.findViewById(R.id.txtIdClub)).setText(pcId);
		((EditText) voModif.findViewById(R.id.txtCortoClub)).setText(pcCorto);
		((EditText) voModif.findViewById(R.id.txtCiudadClub)).setText(pcCiudad);
		shadowOf(voModif).clickMenuItem(R.id.aceptar);
		shadowOf(oLista).receiveResult(voIntent, shadowOf(voModif).getResultCode(), shadowOf(voModif).getResultIntent());
	}

	private View fila(int pnPos) {
		shadowOf(Looper.getMainLooper()).idle();
		return oLista.getListView().getChildAt(pnPos);
	}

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
		voVista.performItemClick(fila(0), 0, 0);
		editar("3", "COLEG", "Alcala");
		fila(1).findViewById(R.id.txtDescClub).performClick();
		editar("4", "ADOLU", "Lugo");
		assertEquals("3 COLEG Alcala; 4 ADOLU Lugo; ", texto());
		fila(0).findViewById(R.id.chkSelFilaClub).performClick();
		shadowOf(oLista).clickMenuItem(R.id.borrar);
		assertEquals(1, voVista.getAdapter().getCount());
		assertEquals(2, AScratch.getaClubs().size());

		shadowOf(oLista).clickMenuItem(R.id.aceptar);
		assertEquals("4 ADOLU Lugo; ", texto());
	}
}
