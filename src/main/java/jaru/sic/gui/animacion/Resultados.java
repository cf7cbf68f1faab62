/*
 * Shows a results board one category at a time: a header with the category's short name, then up
 * to eight finished runners, each with position, card number, name, club, time and gap to the
 * category leader. update() drives the paging. When bCambio is set, it locates the leader with
 * buscarCorredorPrimeroCategoria, which fills nIndice, and stores the leader's time in
 * nTiempoPrimero. After nEspera milliseconds it moves nCat on, and it sets finish once every
 * category has been shown or when the runner list is null or empty. draw() reads nCat, nIndice and
 * nTiempoPrimero. The runner list, categories and oConfig must be set through their setters before
 * update() runs.
 */
package jaru.sic.gui.animacion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import jaru.ori.OScratch.R;
import jaru.sic.gui.android.AScratch;
import jaru.sic.logic.Categoria;
import jaru.sic.logic.Corredor;
import jaru.sic.logic.CorredorController;
import jaru.sic.logic.RelojDigitalParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Resultados {
	
	private RelojDigitalParam oConfig;
	
	// ATRIBUTOS DE INSTANCIA
	private final int nAncho = 1024;
	private final int nAlto = 512;
	private final int nPosVert1 = 0;
	private final int nPosVert2 = 102;
	/**
	 * Bottom line of each of the 8 runner rows, roughly 51 pixels apart below the header that ends
	 * at 102.
	 */
	private final int[] aPosVertFilas = {153, 204, 256, 307, 358, 409, 460, 512}; // 8 filas
	private final int nPosHorz1 = 0;
	private final int nPosHorz2 = 102;
	private final int nPosHorz3 = 921;
	
	/**
	 * In milliseconds; the constructor replaces it with pnEspera.
	 */
	private int nEspera = 3000;		// 3 segundos de espera predefinida
	/**
	 * System.nanoTime() when the current category started showing; 0 means the timer is not yet
	 * started.
	 */
	private long nComienzo = 0;
	private boolean finish = false;
	private String cHoraAjustada = "10:30:00";
	private ArrayList<Corredor> aCorredores = null;
	private ArrayList<Categoria> aCategorias = null;
	/**
	 * Index in aCorredores of the first row to draw; -1 when no leader was found.
	 */
	private int nIndice = 0;
	private long nTiempoPrimero = 0;
	/**
	 * Tells the next update() to look up the leader of category nCat again.
	 */
	private boolean bCambio = true;
	private int nCat = 0;
	private GameSurface gameSurface;
	
	public Resultados(	GameSurface gameSurface, int pnEspera)
	{
		this.gameSurface = gameSurface;
		nEspera = pnEspera;
		nCat = 0;
		bCambio = true;
		nIndice = 0;
		nTiempoPrimero = 0;
	}
	
	//GET Y SET
	public RelojDigitalParam getoConfig() {
		return oConfig;
	}

	public void setoConfig(RelojDigitalParam oConfig) {
		this.oConfig = oConfig;
	}
	
	public ArrayList<Corredor> getaCorredores() {
		return aCorredores;
	}

	public void setaCorredores(ArrayList<Corredor> aCorredores) {
		this.aCorredores = aCorredores;
	}
	
	public ArrayList<Categoria> getaCategorias() {
		return aCategorias;
	}

	public void setaCategorias(ArrayList<Categoria> aCategorias) {
		this.aCategorias = aCategorias;
	}

	public void update()
	{ 
		try
		{
			if (aCorredores != null)
			{
				if (aCorredores.size() > 0)
				{
					// Calcular hora ajustada
					Date voHoraActual = new Date();
					long vnHoraActual = voHoraActual.getTime();
					long vnHoraAjustada = vnHoraActual - (oConfig.getnDesfase() * 1000);
					Date voHoraAjustada = new Date(vnHoraAjustada);
					SimpleDateFormat df = new SimpleDateFormat( "HH:mm:ss");
					df.setLenient(false);
					cHoraAjustada = df.format(voHoraAjustada);
					
					if (bCambio)
					{
						Corredor voPrimero;
						if ((aCategorias != null) && (aCategorias.size() != 0))
						{
							// Passing 9999 makes the search look for position 1. As a side effect,
							// it sets nIndice to that runner's list index.
							voPrimero = buscarCorredorPrimeroCategoria(aCorredores,aCategorias.get(nCat).getnId(),9999);
						}
						else
						{
							// Without categories, every runner is shown from the start of the
							// list, and the first one gives the reference time.
							nCat = 0;
							nIndice = 0;
							voPrimero = aCorredores.get(0);
						}
						
						bCambio = false;
						// Restarts the display timer for the newly selected category.
						nComienzo = 0;
						
						if (voPrimero != null)
						{
							nTiempoPrimero = voPrimero.getnTiempo();
						}
						else
						{
							nTiempoPrimero = 0;
						}
					}
					
					if (nComienzo == 0)
					{
						nComienzo = System.nanoTime();
					}
					
					long nAhora = System.nanoTime();
					// Nanoseconds are turned into milliseconds: with nEspera 3000, the category
					// changes after 3 seconds.
					long nDiferencia = (nAhora - nComienzo) / 1000000;
					
					if (nDiferencia >= nEspera)
					{
						nCat++;
						bCambio = true;
						nIndice = 0;
						nTiempoPrimero = 0;
						
						// Past the last category, the board finishes. Otherwise, the next update()
						// looks up the leader for the new nCat.
						if ((aCategorias == null) || (nCat >= aCategorias.size()))
						{
							finish = true;
							nComienzo = 0;
						}
					}
				}
				else
				{
					finish = true;
				}
			}
			else
			{
				finish = true;
			}
		}
		catch (Exception e) 
		{ 
			// Any failure here keeps the paging state and only resets the clock text.
			cHoraAjustada = "10:30:00"; 
		}
	}
	
	public void draw(Canvas canvas)
	{
		if (!finish)
		{
			Bitmap voImg = Bitmap.createBitmap(nAncho,nAlto,Bitmap.Config.ARGB_8888);
			Bitmap voImgDst = voImg.copy(Bitmap.Config.ARGB_8888, true);  
			Canvas voCanvas = new Canvas(voImgDst);
			
			Paint paint2 = new Paint();
			paint2.setColor(Color.CYAN);
			// Líneas horizontales que separan filas
			voCanvas.drawRect(0, 100, nAncho-1, 104, paint2);
			for (int i=0; i < aPosVertFilas.length; i++)
			{
				voCanvas.drawRect(0, aPosVertFilas[i], nAncho-1, aPosVertFilas[i] + 2, paint2);
			}
			
			Paint paint = new Paint();
			
			paint.setColor(Color.WHITE);
			paint.setTypeface(Typeface.create("arial", Typeface.BOLD));
			paint.setTextSize(48);
			
			// The header combines two string resources and, when categories exist, the current
			// category's short name.
			String vcTexto = AScratch.getOApp().getString(R.string.SIC_ML00086) + " " + AScratch.getOApp().getString(R.string.SIC_ML00074);
			
			if ((aCategorias != null) && (aCategorias.size() > 0))
			{
				vcTexto = vcTexto + " " + aCategorias.get(nCat).getcCorto();
			}
			
			// Texto de categoría
			voCanvas.drawText(vcTexto, 10, 77, paint);
			
			boolean vbComparaCat = true;
			if (aCategorias == null)
			{
				vbComparaCat = false;
			}
			else if (aCategorias.size() == 0)
			{
				vbComparaCat = false;
			}
			
			// Recorrer corredores de categoría
			for (int i=0; i<8; i++)
			{
				// If nIndice is -1, row 0 is skipped and row 1 shows list index 0, so rows start
				// from the top of the list.
				if (((nIndice + i) >= 0) && ((nIndice + i) < aCorredores.size()))
				{
					Corredor oCorredor = aCorredores.get(nIndice + i);
					
					if (oCorredor != null)
					{
						int vnIdCat = -1;
						
						if (vbComparaCat)
						{
							vnIdCat = aCategorias.get(nCat).getnId();
						}
						
						// Sólo mostrar los que han cruzado la meta
						if ((oCorredor.getnEstado() == 0) && ((oCorredor.getnIdCat() == vnIdCat) || (!vbComparaCat)))
						{
							paint.setTextSize(36);
							vcTexto = "" + oCorredor.getnPosicion();
							voCanvas.drawText(vcTexto, 10, aPosVertFilas[i] - 10, paint);
							
							paint.setTextSize(24);
							vcTexto = "" + oCorredor.getnSiCard();
							if (!oCorredor.getcApellidos().equals(""))
							{
								vcTexto = vcTexto + " " + oCorredor.getcApellidos();
							}
							if (!oCorredor.getcNombre().equals(""))
							{
								vcTexto = vcTexto + ", " + oCorredor.getcNombre();
							}
							voCanvas.drawText(vcTexto, nPosHorz2, aPosVertFilas[i] - 25, paint);
							
							paint.setTextSize(18);
							vcTexto = "";
							if (!oCorredor.getcCluCorto().equals(""))
							{
								vcTexto = oCorredor.getcCluCorto();
							}
							voCanvas.drawText(vcTexto, nPosHorz2, aPosVertFilas[i] - 7, paint);
							
							// Time and gap are shown only when both the leader's and the runner's
							// times are positive.
							if ((nTiempoPrimero > 0) && (oCorredor.getnTiempo() > 0))
							{
								paint.setTextSize(24);
								vcTexto = CorredorController.convertirTiempoACadenaHora(oCorredor.getnTiempo());
								voCanvas.drawText(vcTexto, nPosHorz3, aPosVertFilas[i] - 25, paint);
								
								if (nTiempoPrimero != oCorredor.getnTiempo())
								{
									paint.setTextSize(18);
									String vcSigno = "+";
									// If the leader has 3600 and the runner has 3725, the
									// difference of 125 is formatted in red with "+". A negative
									// difference is flipped to positive and shown in green with
									// "-".
									long vnValorDif = oCorredor.getnTiempo() - nTiempoPrimero;
									if (vnValorDif < 0)
									{
										paint.setColor(Color.GREEN);
										vcSigno = "-";
										vnValorDif = vnValorDif * -1;
									}
									else
									{
										paint.setColor(Color.RED);
									}
									vcTexto = vcSigno + CorredorController.convertirTiempoACadenaHora(vnValorDif);
									voCanvas.drawText(vcTexto, nPosHorz3 + 10, aPosVertFilas[i] - 7, paint);
								}
							}
							
							// Restores white so the next row's text does not inherit the gap
							// colour.
							paint.setColor(Color.WHITE);
						}
					}
				}
			}
			
			Rect voDst = new Rect(0, 0, gameSurface.getWidth(), gameSurface.getHeight());
			
			canvas.drawBitmap(voImgDst, null, voDst, null);
		}
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	
	public void reiniciar()
	{
		finish = false;
		nCat = 0;
		bCambio = true;
		nIndice = 0;
		nTiempoPrimero = 0;
	}
	
	/**
	 * Walks the list in order and stops at the first runner whose category matches pnIdCat and
	 * whose position equals vnBusca. It stores that runner's index in nIndice and returns the
	 * runner. If no runner matches or the list is null, it returns null with nIndice at -1. A
	 * pnPuesto of 1 searches for position 2; any other value searches for position 1.
	 */
	private Corredor buscarCorredorPrimeroCategoria(	ArrayList<Corredor> paLista,
													int pnIdCat,
													int pnPuesto)
	{
		Corredor voResul = null;
		boolean vbEncontrado = false;
		int vnBusca = 1;
		
		if (pnPuesto == 1)
		{
			vnBusca = 2;
		}
		
		// Set before the search, so that a failed search leaves -1 for draw() to start from.
		nIndice = -1;
		
		if (paLista != null)
		{
			try
			{
				if (paLista.size() > 0)
				{
					for (int i=0; i<paLista.size() && vbEncontrado == false; i++)
					{
						Corredor voRegistro = paLista.get(i);
						
						if ((voRegistro.getnIdCat() == pnIdCat) && (voRegistro.getnPosicion() == vnBusca))
						{
							voResul = voRegistro;
							nIndice = i;
							vbEncontrado = true;
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
			
		return voResul;
	}

}
