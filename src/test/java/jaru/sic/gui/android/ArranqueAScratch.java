package jaru.sic.gui.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import jaru.sic.gui.animacion.GameSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start of the app here: runs the manifest's launcher activity under Robolectric, plays the
 * window's part for its surface, and after a few seconds writes what the surface shows to
 * target/ascratch.png. Run with: mvn -q test -Dtest=ArranqueAScratch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArranqueAScratch {
	@Test
	public void arrancar() throws Exception {
		Context voContexto = RuntimeEnvironment.getApplication();
		Intent voIntent = voContexto.getPackageManager().getLaunchIntentForPackage(voContexto.getPackageName());
		Class<? extends Activity> voClase = Class.forName(voIntent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity voActividad = Robolectric.buildActivity(voClase, voIntent).setup().get();
		GameSurface voSurface = (GameSurface) ((ViewGroup) voActividad.findViewById(android.R.id.content)).getChildAt(0);
		voSurface.layout(0, 0, 1024, 512);
		ShadowSurfaceView.FakeSurfaceHolder voHolder = shadowOf(voSurface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback voCallback : voHolder.getCallbacks()) {
			voCallback.surfaceCreated(voHolder);
			voCallback.surfaceChanged(voHolder, PixelFormat.RGBA_8888, 1024, 512);
		}
		Thread.sleep(4000);
		Bitmap voImagen = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888);
		voSurface.draw(new Canvas(voImagen));
		File voFichero = new File("target/ascratch.png").getAbsoluteFile();
		try (FileOutputStream voSalida = new FileOutputStream(voFichero)) {
			voImagen.compress(Bitmap.CompressFormat.PNG, 100, voSalida);
		}
		System.out.println("Pantalla de AScratch: " + voFichero);
	}
}
