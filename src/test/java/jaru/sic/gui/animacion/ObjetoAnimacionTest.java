/*
 * Checks sprite drawing by giving each cell of a test sheet its own color and sampling one pixel
 * of the drawn bitmap. color makes red depend on the row and green on the column, and hoja paints
 * 4x4-pixel cells with those colors. One test steps AnimaScreen through a 2x2 sheet. The other
 * draws RelojDigitalGraf with a 2x12 sheet, before and after update with a time offset.
 */
package jaru.sic.gui.animacion;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import jaru.sic.logic.RelojDigitalParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjetoAnimacionTest {

	private static int color(int pnFila, int pnCol) {
		// For example, row 1 and column 11 give rgb(140, 220, 7); the third component is fixed.
		return Color.rgb(40 + pnFila * 100, pnCol * 20, 7);
	}

	// Hoja de celdas de 4x4 px, cada una de un color
	private static Bitmap hoja(int pnFilas, int pnCols) {
		// Pixel (x, y) belongs to cell (y / 4, x / 4), so a sheet is 4 pixels per column wide and
		// 4 per row high.
		Bitmap voHoja = Bitmap.createBitmap(pnCols * 4, pnFilas * 4, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < pnCols * 4; x++)
			for (int y = 0; y < pnFilas * 4; y++)
				voHoja.setPixel(x, y, color(y / 4, x / 4));
		return voHoja;
	}

	private static GameSurface superficie(int pnAncho, int pnAlto) {
		// No attribute set; layout alone gives the surface its size.
		GameSurface voSurface = new GameSurface(RuntimeEnvironment.getApplication(), null);
		voSurface.layout(0, 0, pnAncho, pnAlto);
		return voSurface;
	}

	@Test
	public void animaScreenRecorreLasCeldas() {
		// A 2x2 sheet on a 40x40 surface; the pixel at (20, 20) shows which cell is drawn.
		AnimaScreen voAnima = new AnimaScreen(superficie(40, 40), hoja(2, 2), 0, 0, 2, 2, 1, 0, 60000);
		voAnima.reiniciar();
		Bitmap voPantalla = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// Fila a fila y, al acabar, se queda en la última celda durante la espera
		int[][] vaCeldas = { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, 1 } };
		for (int[] vaCelda : vaCeldas) {
			voAnima.draw(new Canvas(voPantalla));
			assertEquals(color(vaCelda[0], vaCelda[1]), voPantalla.getPixel(20, 20));
			voAnima.update();
		}
	}

	@Test
	public void relojDibujaCadaCifra() {
		RelojDigitalGraf voReloj = new RelojDigitalGraf(superficie(262, 73), hoja(2, 12), 0, 0);
		Bitmap voPantalla = Bitmap.createBitmap(262, 73, Bitmap.Config.ARGB_8888);
		// Antes de update muestra 10:30:00 con el aspecto normal (fila 0)
		voReloj.draw(new Canvas(voPantalla));
		// The sample points x = 18, 56, 86 and 115 must show cells 1, 0, 11 and 3 of row 0.
		assertEquals(color(0, 1), voPantalla.getPixel(18, 36));
		assertEquals(color(0, 0), voPantalla.getPixel(56, 36));
		assertEquals(color(0, 11), voPantalla.getPixel(86, 36));
		assertEquals(color(0, 3), voPantalla.getPixel(115, 36));

		// Desfase para que la hora ajustada caiga en el segundo 57: aviso de salida (fila 1)
		int vnSegundo = Calendar.getInstance().get(Calendar.SECOND);
		// The offset is the current second plus 3, wrapped to 0–59.
		voReloj.setoConfig(new RelojDigitalParam((vnSegundo + 3) % 60, false, 60));
		voReloj.update();
		voReloj.draw(new Canvas(voPantalla));
		// After update the same kinds of cells come from row 1.
		assertEquals(color(1, 11), voPantalla.getPixel(86, 36));
		assertEquals(color(1, 5), voPantalla.getPixel(200, 36));
	}
}
