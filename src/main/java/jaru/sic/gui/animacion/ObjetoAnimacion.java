package jaru.sic.gui.animacion;

import android.graphics.Bitmap;

/**
 * Base de las animaciones: una hoja de imágenes cortada en rowCount × colCount celdas iguales,
 * dibujada en la posición (x, y).
 */
public class ObjetoAnimacion {

	private Bitmap image;
	protected final int rowCount;
	protected final int colCount;
	private final int width;
	private final int height;
	protected int x;
	protected int y;

	public ObjetoAnimacion(Bitmap image, int rowCount, int colCount, int x, int y) {
		this.image = image;
		this.rowCount = rowCount;
		this.colCount = colCount;
		this.x = x;
		this.y = y;
		this.width = image.getWidth() / colCount;
		this.height = image.getHeight() / rowCount;
	}

	/**
	 * Devuelve la celda (row, col) de la hoja.
	 */
	protected Bitmap createSubImageAt(int row, int col) {
		return Bitmap.createBitmap(image, col * width, row * height, width, height);
	}

}
