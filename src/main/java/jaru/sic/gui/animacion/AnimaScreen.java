package jaru.sic.gui.animacion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Plays a sprite sheet of rowCount×colCount frames row by row, repeats the whole sheet, then holds
 * the last frame for nEspera ms before finishing.
 */
public class AnimaScreen extends ObjetoAnimacion{	
	// General
	private int rowIndex=3;
	private int colIndex=3;
	// Repite todo
	private int nContaGeneral=3;
	private int nRepiteGeneral=3;
	// Cambio fotograma
	private int nContaFotograma=5;
	private int nRepiteFotograma=5;
	
	private int nEspera=3000;// MiliSegundos

	private long nComienzo=0;// NanoSegundos
	
	private boolean finish=false;
	
	// Varios
	private GameSurface gameSurface;
	
	/**
	 * Fixed 3×3 grid; each repeat value also seeds its own countdown.
	 */
	public AnimaScreen(GameSurface gameSurface, Bitmap image, int x, int y, int pnRepiteGeneral, int pnRepiteFotograma, int pnEspera) {
		super(image, 3,3, x, y);
		this.gameSurface = gameSurface;
		
		this.nRepiteGeneral = pnRepiteGeneral;
		this.nContaGeneral = pnRepiteGeneral;
		this.nRepiteFotograma=pnRepiteFotograma;
		this.nContaFotograma=pnRepiteFotograma;
		this.nEspera=pnEspera;
	}

	public AnimaScreen(GameSurface gameSurface, Bitmap image, int x, int y, int numFilas, int numCols
			, int pnRepiteGeneral, int pnRepiteFotograma, int pnEspera) {
		super(image, numFilas,numCols, x, y);
		this.gameSurface = gameSurface;
		
		this.nRepiteGeneral = pnRepiteGeneral;
		this.nContaGeneral = pnRepiteGeneral;
		this.nRepiteFotograma=pnRepiteFotograma;
		this.nContaFotograma=pnRepiteFotograma;
		this.nEspera=pnEspera;
	}

	/**
	 * Each frame stays for nRepiteFotograma+1 calls: with 5, the counter goes 5→0 over five calls
	 * and the sixth advances the column.
	 */
	public void update() {
		// Actualizar contadores del fotograma
		if (nContaFotograma>0) {
			nContaFotograma--;
		}
		else {
			// Cambiar Fotograma
			colIndex=colIndex+1;
			// Reiniciar contador Fotograma
			nContaFotograma=nRepiteFotograma;
		}

		// Comprobar limites
		if (colIndex >= colCount) {
			colIndex=0;
			rowIndex=rowIndex+1;
			if (rowIndex >= rowCount) {
				// Es el último caso
				nContaGeneral--;
				if (nContaGeneral>0) {
					// Reiniciar bandas
					rowIndex=0;
					colIndex=0;
				}
				else
				{
					// Esperar nEspera milisegundos en el último fotograma
					if (nComienzo==0)
						nComienzo=System.nanoTime();
					// nComienzo of 0 marks that the final wait has not started yet.
					long nAhora = System.nanoTime();
					// Calcular la diferencia entre el comienzo y este momento
					long nDiferencia = (nAhora - nComienzo) / 1000000;
					if (nDiferencia >= nEspera) {
						// ha transcurrido la espera
						finish=true;
						nComienzo=0;
						// Only the pass counter is rewound; row, column and frame counter stay
						// until reiniciar.
						nContaGeneral = nRepiteGeneral;
					}
					else {
						// seguir contando
						colIndex=colCount-1;
						rowIndex=rowCount-1;
					}
				}
			}
		}
	}
	
	public void draw(Canvas canvas) {
		// No pintar en el último caso
		if (!finish) {
			Bitmap voImagen = this.createSubImageAt(rowIndex, colIndex);
			// Crear un objeto rectangulo con las dimensiones del game surface
			Rect voDst=new Rect(x,y,gameSurface.getWidth(),gameSurface.getHeight());
			// Rect takes right and bottom, so the frame is stretched from (x,y) to the surface's
			// bottom-right corner.
			canvas.drawBitmap(voImagen, null, voDst, null);
		}
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	
	public void reiniciar() {
		rowIndex=0;
		colIndex=0;

		nContaFotograma=nRepiteFotograma;
		nContaGeneral=nRepiteGeneral;
		
		nComienzo=0;
		
		finish=false;
	}

}
