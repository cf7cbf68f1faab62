package jaru.sic.gui.android;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import jaru.sic.gui.animacion.GameSurface;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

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
