package jaru.sic.gui.android;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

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

	/** Rellena el editor que abrió la lista, acepta y devuelve su resultado a la lista. */
	private void editar(String pcCodigo, String pcDesc, int pnTipo) {
		Intent voIntent = shadowOf(oLista).getNextStartedActivityForResult().intent;
		AEstacionModif voModif = Robolectric.buildActivity(AEstacionModif.class, voIntent).setup().get();
		((EditText) voModif.findViewById(R.id.txtEstacion)).setText(pcCodigo);
		((EditText) voModif.findViewById(R.id.txtDesc)).setText(pcDesc);
		((Spinner) voModif.findViewById(R.id.lstTipo)).setSelection(pnTipo);
		shadowOf(voModif).clickMenuItem(R.id.aceptar);
		shadowOf(oLista).receiveResult(voIntent, shadowOf(voModif).getResultCode(), shadowOf(voModif).getResultIntent());
	}

	private View fila(int pnPos) {
		shadowOf(Looper.getMainLooper()).idle();
		return oLista.getListView().getChildAt(pnPos);
	}

	private static String texto(EstacionParam poEstacion) {
		return poEstacion.getnTipo() + " " + poEstacion.getcEstacion() + " " + poEstacion.getcDescripcion();
	}

	@Test
	public void anadirEditarBorrarYAceptar() {
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		editar("100", "Meta", 2);
		shadowOf(oLista).clickMenuItem(R.id.anadir);
		editar("31", "Control", 0);
		ListView voVista = oLista.getListView();
		voVista.performItemClick(fila(0), 0, 0);
		editar("101", "Meta final", 2);
		fila(1).findViewById(R.id.txtDesc).performClick();
		editar("32", "Control 2", 0);
		ArrayList<EstacionParam> vaEstaciones = AScratch.getaEstaciones();
		assertEquals("2 101 Meta final", texto(vaEstaciones.get(0)));
		assertEquals("0 32 Control 2", texto(vaEstaciones.get(1)));
		fila(0).findViewById(R.id.chkSelFila).performClick();
		shadowOf(oLista).clickMenuItem(R.id.borrar);
		assertEquals(1, voVista.getAdapter().getCount());
		assertEquals(2, vaEstaciones.size());

		shadowOf(oLista).clickMenuItem(R.id.aceptar);
		assertEquals(1, AScratch.getaEstaciones().size());
		assertEquals("0 32 Control 2", texto(AScratch.getaEstaciones().get(0)));
	}
}
