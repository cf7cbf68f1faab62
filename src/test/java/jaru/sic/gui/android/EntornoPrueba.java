package jaru.sic.gui.android;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import jaru.sic.gui.animacion.GameSurface;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts AScratch as the program does (it sets up the shared state every screen
 * reads) and plays the window's part for its surface; cerrar() destroys it again.
 */
public class EntornoPrueba {
	private static ActivityController<AScratch> oControlador;

	public static AScratch arrancar(boolean pbSuperficie) {
		oControlador = Robolectric.buildActivity(AScratch.class).setup();
		if (pbSuperficie)
			crearSuperficie(oControlador.get());
		return oControlador.get();
	}

	public static GameSurface superficie(AScratch poActividad) {
		return (GameSurface) ((ViewGroup) poActividad.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void crearSuperficie(AScratch poActividad) {
		GameSurface voSurface = superficie(poActividad);
		voSurface.layout(0, 0, 1024, 512);
		ShadowSurfaceView.FakeSurfaceHolder voHolder = shadowOf(voSurface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback voCallback : voHolder.getCallbacks()) {
			voCallback.surfaceCreated(voHolder);
			voCallback.surfaceChanged(voHolder, PixelFormat.RGBA_8888, 1024, 512);
		}
	}

	public static void cerrar() {
		if (oControlador != null)
			oControlador.pause().stop().destroy();
		oControlador = null;
	}

	/**
	 * Runs the editor that the list started for a result: fills each view by id (a Spinner takes
	 * the value as its position), accepts and hands the editor's result back to the list; returns the
	 * editor.
	 */
	public static Activity editar(Activity poLista, Class<? extends Activity> poEditor, int[] paIds, String... paValores) {
		return cerrarEditor(poLista, poEditor, R.id.aceptar, paIds, paValores);
	}

	/** The same, leaving the editor with cancel. */
	public static void cancelar(Activity poLista, Class<? extends Activity> poEditor) {
		cerrarEditor(poLista, poEditor, R.id.cancelar, new int[0]);
	}

	private static Activity cerrarEditor(Activity poLista, Class<? extends Activity> poEditor, int pnBoton, int[] paIds, String... paValores) {
		Intent voIntent = shadowOf(poLista).getNextStartedActivityForResult().intent;
		Activity voEditor = Robolectric.buildActivity(poEditor, voIntent).setup().get();
		for (int i = 0; i < paIds.length; i++) {
			View voVista = voEditor.findViewById(paIds[i]);
			if (voVista instanceof Spinner)
				((Spinner) voVista).setSelection(Integer.parseInt(paValores[i]));
			else
				((EditText) voVista).setText(paValores[i]);
		}
		shadowOf(voEditor).clickMenuItem(pnBoton);
		shadowOf(poLista).receiveResult(voIntent, shadowOf(voEditor).getResultCode(), shadowOf(voEditor).getResultIntent());
		return voEditor;
	}

	/**
	 * Cancelling an add leaves paDatos empty; then one row is added with paValores, marked with its
	 * pnMarca check box and removed, and the list view shows no rows.
	 */
	public static void cancelarAltaYBorrarTodas(ListActivity poLista, Class<? extends Activity> poEditor, int[] paIds,
			int pnMarca, List<?> paDatos, String... paValores) {
		shadowOf(poLista).clickMenuItem(R.id.anadir);
		cancelar(poLista, poEditor);
		assertEquals(0, paDatos.size());
		shadowOf(poLista).clickMenuItem(R.id.anadir);
		editar(poLista, poEditor, paIds, paValores);
		fila(poLista, 0).findViewById(pnMarca).performClick();
		shadowOf(poLista).clickMenuItem(R.id.borrar);
		assertNull(fila(poLista, 0));
		assertEquals(0, poLista.getListView().getCount());
	}

	/** Row pnPos of the list, once the main looper has laid the rows out. */
	public static View fila(ListActivity poLista, int pnPos) {
		shadowOf(Looper.getMainLooper()).idle();
		return poLista.getListView().getChildAt(pnPos);
	}

	/** Waits up to five seconds for the condition, checking every 50 ms. */
	public static boolean esperar(java.util.function.BooleanSupplier poCondicion) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (poCondicion.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return poCondicion.getAsBoolean();
	}
}
