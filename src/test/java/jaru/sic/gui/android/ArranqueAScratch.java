package jaru.sic.gui.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import jaru.sic.gui.animacion.GameSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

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
		AScratch voActividad = (AScratch) Robolectric.buildActivity(voClase, voIntent).setup().get();
		EntornoPrueba.crearSuperficie(voActividad);
		Thread.sleep(4000);
		Bitmap voImagen = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888);
		EntornoPrueba.superficie(voActividad).draw(new Canvas(voImagen));
		File voFichero = new File("target/ascratch.png").getAbsoluteFile();
		try (FileOutputStream voSalida = new FileOutputStream(voFichero)) {
			voImagen.compress(Bitmap.CompressFormat.PNG, 100, voSalida);
		}
		System.out.println("Pantalla de AScratch: " + voFichero);
	}
}
