package jaru.sic.gui.animacion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import jaru.sic.gui.android.AScratch;
import jaru.sic.logic.Corredor;
import jaru.sic.logic.CorredorController;
import jaru.sic.logic.RelojDigitalParam;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Renders the race clock as a 1024×512 image split into bands and stretches it over the whole
 * surface.
 */
public class Crono {
	private RelojDigitalParam oConfig;
	
	// Dimensiones
	private final int nAncho=1024;
	private final int nAlto=512;
	
	// Posiciones
	private final int nPosVert1=0;
	private final int nPosVert2=102;
	private final int nPosVert3=204;
	private final int nPosVert4=332;
	private final int nPosVert5=460;

	private final int nPosHorz1=0;
	private final int nPosHorz2=716;

	private boolean finish=false;

	private String cHoraAjustada="10:30:00";

	private Corredor oCorredor=null;
	private Corredor oCorredorSig=null;
	
	private long nTiempoPrimero=0;
	private long nTiempo=0;
	private long nDifPrimero=0;
	private long nTiempoCambio=0;
	
	private int nCats=0;
	
	// Varios
	private GameSurface gameSurface;
	
	public Crono(GameSurface gameSurface) {
		this.gameSurface = gameSurface;
	}

	public RelojDigitalParam getoConfig() {
		return oConfig;
	}

	public void setoConfig(RelojDigitalParam oConfig) {
		this.oConfig = oConfig;
	}

	public Corredor getoCorredor() {
		return oCorredor;
	}

	public void setoCorredor(Corredor oCorredor) {
		this.oCorredor = oCorredor;
	}

	public long getnTiempoPrimero() {
		return nTiempoPrimero;
	}

	public void setnTiempoPrimero(long nTiempoPrimero) {
		this.nTiempoPrimero = nTiempoPrimero;
	}

	public int getnCats() {
		return nCats;
	}

	public void setnCats(int nCats) {
		this.nCats = nCats;
	}

	public void update() {
		try {
			// Obtener la hora actual en milisegundos
			Date voHoraActual = new Date();
			// nDesfase is in seconds, so it is multiplied by 1000 before subtracting from the
			// millisecond clock.
			long vnHoraActual = voHoraActual.getTime();
			// Restar el desfase para obtener la hora ajustada
			long vnHoraAjustada = vnHoraActual - (oConfig.getnDesfase() * 1000);
			Date voHoraAjustada=new Date(vnHoraAjustada);
		
			// Crear el manejo de la hora en formato cadena
		    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		    df.setLenient(false);
		    
		    // Formatted in the default time zone; replaced below by the elapsed time when the
		    // runner has a start.
		    cHoraAjustada = df.format(voHoraAjustada);
		    
			if (oCorredor != null) {
				// Hay datos de corredor. Calcular hora ajustada
				if (!oCorredor.getcSalida().equals("")) {
					// Tiene salida. Ajustar la hora
					long vnSalida=CorredorController.convertirHoraAMseg(oCorredor.getcSalida());
					
					// Elapsed ms since the runner's start on the adjusted clock; with no start
					// nTiempo keeps its previous value.
					nTiempo = CorredorController.convertirHoraAMseg(cHoraAjustada) - vnSalida;

					cHoraAjustada = CorredorController.convertirTiempoACadenaHora(nTiempo);
				}
				
				// Comparar con el primero
				if (nTiempoPrimero > 0) {
					// Positive means slower than the leader; nTiempoPrimero of 0 means there is no
					// leader, so the difference stays 0.
					nDifPrimero = nTiempo - nTiempoPrimero;
				}
				else {
					nDifPrimero = 0;
				}
				
				// Corredor siguiente
				oCorredorSig = CorredorController.buscarCorredorSiguienteCategoria(AScratch.getoDbManager(),oCorredor.getnIdCat(),nTiempo);
				
				// Comprobar si hay que incrementar el tiempo de cambio
				if (nTiempoCambio == 0 || nTiempoCambio < nTiempo && oCorredorSig != null) {
					// Asignar
					if (oCorredorSig != null)
						nTiempoCambio = oCorredorSig.getnTiempo();
				}
			}
		} catch (Exception e) {
			// Any exception in the block shows the fixed placeholder; nTiempo and nDifPrimero keep
			// their last values.
			cHoraAjustada = "10:30:00";
		}
	}

	public void draw(Canvas canvas) {
		// No pintar en el último caso
		if (!finish) {
			// Crear un Bitmap de fondo
			Bitmap voImg = Bitmap.createBitmap(nAncho, nAlto, Bitmap.Config.ARGB_8888);
			
			// Crear una copia modificable
			Bitmap voImgDst = voImg.copy(Bitmap.Config.ARGB_8888, true);
			// Crear un canvas para dibujar sobre la imagen de fondo
			Canvas voCanvas=new Canvas(voImgDst);
			
			// Crear y configurar un paint
			Paint paint2= new Paint();
			
			// Cyan 10px separators: full-width lines at y 102, 204 and 460, a vertical one at x
			// 716 between 204 and 460, and one at y 332 from x 716 to 1023
			// splitting the right column.
			paint2.setColor(Color.CYAN);
			// Dibujar una linea horizontal
			voCanvas.drawRect(0, nPosVert2 // izq arriba
					, nAncho-1,nPosVert2+10 // der abajo
					, paint2); 
			// Dibujar una linea horizontal
			voCanvas.drawRect(0, nPosVert3 // izq arriba
					, nAncho - 1,nPosVert3+10 // der abajo
					, paint2); 
			// Dibujar una linea vertical
			voCanvas.drawRect(nPosHorz2, nPosVert3 // izq arriba
					, nPosHorz2+10,nPosVert5 // der abajo
					, paint2); 
			// Dibujar una linea horizontal
			voCanvas.drawRect(nPosHorz2, nPosVert4 // izq arriba
					, nAncho-1,nPosVert4+10 // der abajo
					, paint2); 
			// Dibujar una linea horizontal
			voCanvas.drawRect(0, nPosVert5 // izq arriba
					, nAncho-1,nPosVert5+10 // der abajo
					, paint2); 

			if (oCorredor != null) {
				// Crear un Paint blanco
				Paint paint = new Paint();
				Rect textBounds = new Rect();
				
				// Pintar el corredor arriba a la izquierda
				paint.setColor(Color.WHITE);
				Typeface font = Typeface.create("arial", Typeface.BOLD);
				paint.setTypeface(font);
				paint.setTextSize(36);
				// SiCard is always shown; the bib only when positive.
				String vcTexto=""+oCorredor.getnSiCard();
				if (oCorredor.getnDorsal() > 0) {
					vcTexto += " " + oCorredor.getnDorsal();
				}
				if (!oCorredor.getcApellidos().equals("")) {
					vcTexto += " " + oCorredor.getcApellidos();
				}
				if (!oCorredor.getcNombre().equals("")) {
					vcTexto += ", " + oCorredor.getcNombre();
				}
				voCanvas.drawText(vcTexto,10,nPosVert1+77,paint);
				
				vcTexto="";
				if (!oCorredor.getcCluCorto().equals("")) {
					vcTexto=oCorredor.getcCluCorto();
				}
				// The category prefix appears only when nCats is positive.
				if (nCats > 0) {
					vcTexto=oCorredor.getcCatCorto()+" - "+vcTexto;
				}
				voCanvas.drawText(vcTexto,10,nPosVert2+77,paint);
				
				// Pintar el tiempo, debajo, en grande izquierda
				if (nTiempo > 0) {
					paint.setTextSize(150);
					vcTexto=CorredorController.convertirTiempoACadenaHora(nTiempo);
					paint.getTextBounds(vcTexto, 0, vcTexto.length(), textBounds);
					// Subtracting the bounds centre centres the text on the point: x 358 is half
					// of 716, the left column, and y 332 is the line between the right-hand rows;
					// exactCenterY is negative because bounds are measured from the baseline.
					voCanvas.drawText(vcTexto
							,(nPosHorz2/2)-textBounds.exactCenterX()
							,nPosVert4-textBounds.exactCenterY()
							,paint);
				}
				
				// Pintar la diferencia con el primero (verde si es menor, rojo si no), arriba derecha
				paint.setTextSize(60);
				String vcSigno="+";
				long vnValorDif=nDifPrimero;
				// Ahead of the leader shows green with "-"; level or behind shows red with "+".
				if (nDifPrimero < 0) {
					paint.setColor(Color.GREEN);
					vcSigno="-";
					vnValorDif=nDifPrimero*-1;
				}
				else
					paint.setColor(Color.RED);
				vcTexto=vcSigno+CorredorController.convertirTiempoACadenaHora(vnValorDif);
				paint.getTextBounds(vcTexto, 0, vcTexto.length(), textBounds);
				voCanvas.drawText(vcTexto
						,870-textBounds.exactCenterX()
						,nPosVert3+64-textBounds.exactCenterY()
						,paint);
					
				// Pintar la posición del corredor siguiente en la categoría, abajo derecha
				paint.setColor(Color.WHITE);
				vcTexto="";
				if (oCorredorSig != null) {
					if (oCorredorSig.getnPosicion() > 0) {
						vcTexto=""+oCorredorSig.getnPosicion();
					}
				}
				else {
					// With no next runner the slot shows the category's last valid position plus
					// one; a next runner with position 0 leaves it blank.
					vcTexto=""+(CorredorController.getnUltimoPuestoOkCategoria()+1);
				}
				paint.getTextBounds(vcTexto, 0, vcTexto.length(), textBounds);
				voCanvas.drawText(vcTexto
						,870-textBounds.exactCenterX()
						,nPosVert4+64-textBounds.exactCenterY()
						,paint);
				
				// Pintar el corredor siguiente, debajo y todo el ancho, en pequeño
				if (oCorredorSig != null) {
					paint.setTextSize(24);
					vcTexto="";
					if (!oCorredorSig.getcCluCorto().equals("")) {
						vcTexto="("+oCorredorSig.getcCluCorto()+")";
					}
					String vcTiempoSig=CorredorController.convertirTiempoACadenaHora(oCorredorSig.getnTiempo());
					if (oCorredorSig.getcApellidos().equals("") && oCorredorSig.getcNombre().equals("")) {
						vcTexto=vcTiempoSig+" "+oCorredorSig.getnSiCard()+" "+vcTexto;
					}
					else {
						vcTexto=vcTiempoSig+" "+oCorredorSig.getApellidosNombre()+" "+vcTexto;
					}
					voCanvas.drawText(vcTexto,10,nPosVert5+47,paint);
				}
			}
			// Crear un objeto rectangulo con las dimensiones del game surface
			Rect voDst=new Rect(0,0,gameSurface.getWidth(),gameSurface.getHeight());
			// The 1024×512 image is stretched to the surface size, so its aspect ratio follows the
			// surface.
			canvas.drawBitmap(voImgDst, null, voDst, null);
		}
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	
	public void reiniciar() {
		finish=false;
		nTiempoCambio=0;
		oCorredorSig=null;
		// Also clears shared CorredorController state used for the position fallback; nTiempo and
		// nDifPrimero are not reset.
		CorredorController.setnUltimoPuestoOkCategoria(0);
	}

}
