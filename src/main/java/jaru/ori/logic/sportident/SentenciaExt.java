/*
 * Converts between punch frames and the station, card number, date and time held in the inherited
 * SentenciaSI fields. procesarSentencia decodes a received frame into those fields. crearSentencia
 * fills the fields and builds a 19-byte frame, either from the current clock or from given date
 * and time strings. Station, card number, weekday and seconds sit in bytes 3 to 11, and a CRC over
 * bytes 1 to 15 goes into bytes 16 and 17. Both directions set nTipoId to 0.
 */
package jaru.ori.logic.sportident;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SentenciaExt extends SentenciaSI implements Serializable{
	
	/**
	 * Returns false when an exception is caught or the check fails; in that case no field is set.
	 */
	public boolean procesarSentencia(byte[] paEntrada) {
		try {			
			// Byte 1 must be -45, the signed value of the 0xD3 that crearSentencia writes at the
			// same position. The 16, 17 and 15 match where crearSentencia stores its CRC and how
			// many bytes it covers.
			boolean vbResul = comprobarCRC(paEntrada, 16, 17, 15) && paEntrada[1] == -45;
			
			if (vbResul)
			{
				// vnEspecial is either 0 or 128. When the high bit of byte 3 is set, only its
				// lowest bit is kept as the high part of the station number.
				int vnEspecial = (paEntrada[3] & 0x80);
				int vnCN1;
				
				if (vnEspecial <= 0)
					vnCN1 = paEntrada[3]&0xff;
				else
					vnCN1 = paEntrada[3]&0x01;
				int vnCN0 = paEntrada[4]&0xff;
				
				// Example: bytes 3 and 4 of 0x01 and 0x2C give 1*256 + 44 = 300.
				super.setcEstacion(Integer.toString(vnCN1*256 + vnCN0));
				
				int vnSN3 = paEntrada[5]&0xff;
				int vnSN2 = paEntrada[6]&0xff;
				int vnSN1 = paEntrada[7]&0xff;
				int vnSN0 = paEntrada[8]&0xff;
				int vnPinza;

				// Example: SN3 0, SN2 2, SN1 3, SN0 0xE8 gives 100000*2 + 1000 = 201000. With SN3
				// nonzero the three low bytes are read as one 24-bit value, so 2, 30, 132, 251
				// gives 1966080 + 33792 + 251 = 2000123.
				if (vnSN3 == 0) {
					
					if (vnSN2 <= 1) {

						vnPinza = vnSN1*256 + vnSN0;
					} else if (vnSN2 <= 4){
						
						vnPinza = 100000*vnSN2 + (vnSN1*256 + vnSN0);
					} else {
						
						vnPinza = 65536*vnSN2 + vnSN1*256 + vnSN0;
					}
						
				} else {
					
					vnPinza = 65536*vnSN2 + vnSN1*256 + vnSN0;
				}
				
				super.setcSiCard(""+vnPinza);
				
				// Hora en segundos dentro de medio día (bytes 10-11), con el bit AM/PM en el byte 9
				int vnAMPM = paEntrada[9]&0x01;
				// Example: bytes 10 and 11 of 0x93 and 0xA8 give 37800 seconds, which is 10:30:00,
				// or 22:30:00 when the AM/PM bit is set.
				int vnHoraGlobal = (paEntrada[11]&0xff) + (paEntrada[10]&0xff)*256;
				String vcCeroH = "";
				String vcCeroM = "";
				String vcCeroS = "";
				
				int vnHoras = vnHoraGlobal/3600;
				vnHoras += 12*vnAMPM;
				int vnMinutos = (vnHoraGlobal%3600)/60;
				int vnSegundos = (vnHoraGlobal%3600)%60;
				
				if (vnHoras < 10) vcCeroH = "0";
				if (vnMinutos < 10) vcCeroM = "0";
				if (vnSegundos < 10) vcCeroS = "0";
				
				// The date field is set empty; the weekday bits of byte 9 are not read back.
				super.setcFechaPaso("");
				super.setcHoraPaso(vcCeroH + vnHoras + ":" + vcCeroM + vnMinutos + ":" + vcCeroS + vnSegundos);
				
				super.setnTipoId(0);
			}
			
			return vbResul;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public byte[] crearSentencia(String pcEstacion, String pcSiCard) {

		try {
			super.setcEstacion(pcEstacion);
			super.setcSiCard(pcSiCard);
			
			// Reads the local clock in the default time zone. If anything here throws, the
			// delegate call below still runs with whatever date and time the parent already held.
			Calendar voHora = Calendar.getInstance();
			int vnHoras = voHora.get(Calendar.HOUR_OF_DAY);
			int vnMinutos = voHora.get(Calendar.MINUTE);
			int vnSegundos = voHora.get(Calendar.SECOND);
			String vcFecha = format(voHora.getTime(), "yyyy-MM-dd");
			
			String vcCeroH = "";
			String vcCeroM = "";
			String vcCeroS = "";
			
			if (vnHoras < 10) vcCeroH = "0";
			if (vnMinutos < 10) vcCeroM = "0";
			if (vnSegundos < 10) vcCeroS = "0";
			
			super.setcHoraPaso(vcCeroH + vnHoras + ":" + vcCeroM+ vnMinutos + ":" + vcCeroS + vnSegundos);
			super.setcFechaPaso(vcFecha);
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return crearSentencia(pcEstacion, pcSiCard, super.getcFechaPaso(), super.getcHoraPaso());
	}
	
	public byte[] crearSentencia(String pcEstacion, String pcSiCard, String pcFecha, String pcHora)
	{
		// Bytes 0, 1, 2 and 18 are fixed; indices 3 to 17 are filled below.
		byte vaSentencia[] = {0x02, (byte)0xD3, 0x0D, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x03};
		int vnAMPM = 0;
		// Entry i is 2*i, so the weekday lands in bits 1 to 3 of byte 9, leaving bit 0 for AM/PM.
		byte vaDiaSemana[] = {0x00, 0x02, 0x04, 0x06, 0x08, 0x0A, 0x0C};
		
		try {
			String vcHora;
			int vnHora = 0;
			super.setcEstacion(pcEstacion);
			super.setcSiCard(pcSiCard);
			super.setcFechaPaso(pcFecha);
			super.setcHoraPaso(pcHora);
			
			// pcHora must start with two hour digits. Example: "14:05:09" becomes "02:05:09" with
			// vnAMPM 1.
			vcHora = pcHora.substring(0, 2);		
			vnHora = Integer.parseInt(vcHora);
			
			// La trama lleva la hora en formato de 12 horas más un bit AM/PM
			if (vnHora >= 12) {
				vnAMPM = 1;
				vnHora -= 12;
				
				if (vnHora < 10) {
					
					vcHora = "0" + vnHora;
				} else {
					
					vcHora = "" + vnHora;
				}
				vcHora +=  pcHora.substring(2);
			} else {
				
				vcHora = pcHora;
			}
			
			// Station goes in high byte first; any bits above 16 are dropped.
			vaSentencia[3] = (byte) ((Integer.parseInt(pcEstacion) >> 8) & 0xFF);
			vaSentencia[4] = (byte) (Integer.parseInt(pcEstacion) & 0xFF);

			int vnNumeroExten = Integer.parseInt(pcSiCard);
			int vnNumeroExtenParcial = 0;
			int vnSerie = 0;
			int vnSerieAnt = 0;
			
			// From 1000000 up, other than 0xFF0000 to 0xFFFFFF, the range picks a series code for
			// byte 5. A number in that span but outside every listed range keeps series 0 and
			// partial value 0.
			if (vnNumeroExten >= 1000000 && (vnNumeroExten < 0xFF0000 || vnNumeroExten > 0xFFFFFF)) {
					
				if (vnNumeroExten >= 1000000 && vnNumeroExten <= 1999999) {
					
					vnSerie = 1;
					vnNumeroExtenParcial = vnNumeroExten;
					
				} else if (vnNumeroExten >= 2000000 && vnNumeroExten <= 2999999) {
					
					vnSerie = 2;
					vnNumeroExtenParcial = vnNumeroExten;
				} else if (vnNumeroExten >= 4000000 && vnNumeroExten <= 4999999) {
					
					vnSerie = 4;
					vnNumeroExtenParcial = vnNumeroExten;
				} else if (vnNumeroExten >= 6000000 && vnNumeroExten <= 6999999) {
					
					vnSerie = 6;
					vnNumeroExtenParcial = vnNumeroExten;
				} else if (vnNumeroExten >= 7000000 && vnNumeroExten <= 9999999) {
					
					vnSerie = 15;
					vnNumeroExtenParcial = vnNumeroExten;
				} else if (vnNumeroExten >= 14000000 && vnNumeroExten <= 14999999) {
					
					vnSerie = 14;
					vnNumeroExtenParcial = vnNumeroExten;
				}
				
			} else {
				
				// Smaller numbers use series 0 and a range code for byte 6, with that range's
				// multiple of 100000 removed. Example: 201000 gives range 2 and partial 1000, so
				// bytes 5 to 8 are 0, 2, 3, 0xE8, which procesarSentencia turns back into 201000.
				vnSerie = 0;

				if (vnNumeroExten <= 65000) {
					
					vnSerieAnt = 1;
					vnNumeroExtenParcial = vnNumeroExten;
				} else if (vnNumeroExten <= 265000) {
					
					vnSerieAnt = 2;
					vnNumeroExtenParcial = vnNumeroExten - 200000;
				} else if (vnNumeroExten <= 365000) {
					
					vnSerieAnt = 3;
					vnNumeroExtenParcial = vnNumeroExten - 300000;
				} else if (vnNumeroExten <= 465000) {
					
					vnSerieAnt = 4;
					vnNumeroExtenParcial = vnNumeroExten - 400000;
				} else if (vnNumeroExten <= 1000000) {
					
					vnNumeroExtenParcial = vnNumeroExten;
				} else if (vnNumeroExten >= 0xFF0000 && vnNumeroExten <= 0xFFFFFF) {
					
					vnNumeroExtenParcial = vnNumeroExten;
				} 
			}
			
			int vnSN2 = vnNumeroExtenParcial/65536;
			int vnSN1 = (vnNumeroExtenParcial%65536)/256;
			int vnSN0 = (vnNumeroExtenParcial%65536)%256;
			
			// From 500000 on, byte 6 holds the third byte of the partial value instead of the
			// range code. Example: 2000123 gives bytes 2, 30, 132, 251.
			if (vnNumeroExten >= 500000) vnSerieAnt = vnSN2;
			
			int vnSN3 = vnSerie;
			vnSN2 = vnSerieAnt;
			
			vaSentencia[5] = (byte) (vnSN3 & 0xFF);
			vaSentencia[6] = (byte) (vnSN2 & 0xFF);
			vaSentencia[7] = (byte) (vnSN1 & 0xFF);
			vaSentencia[8] = (byte) (vnSN0 & 0xFF);

	    	// Example: "02:05:09" gives 7509 seconds = 0x1D55, stored as 0x1D in byte 10 and 0x55
	    	// in byte 11.
	    	int vnHoras = Integer.parseInt(vcHora.substring(0, 2));
	    	int vnMinutos = Integer.parseInt(vcHora.substring(3,  5));
	    	int vnSegundos = Integer.parseInt(vcHora.substring(6));
	    	int vnTmpTotal = vnHoras*3600 + vnMinutos*60 + vnSegundos;
			vaSentencia[10] = (byte) ((vnTmpTotal >> 8) & 0xFF);
			vaSentencia[11] = (byte) (vnTmpTotal & 0xFF);
			
			Date voFecha = parse(pcFecha, "yyyy-MM-dd");
			Calendar voCalendar = Calendar.getInstance();
			voCalendar.setTimeInMillis(voFecha.getTime());
			// Calendar numbers Sunday as 1, so this gives an index from 0 to 6 into vaDiaSemana.
			int vnDiaSemana = voCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			
			vaSentencia[9] |= vaDiaSemana[vnDiaSemana];
			
			if (vnAMPM == 1) vaSentencia[9] |= 0x01;
			
			// El CRC se calcula sobre los bytes 1 a 15
			byte vaSemi[] = new byte[15];
			
			for (int i = 0; i < 15; i++) {
				vaSemi[i] = vaSentencia[i+1];
			}

			int vnCRC = CRCCalculator.crc(vaSemi);
			// The CRC is stored high byte first.
			vaSentencia[16] = (byte) ((vnCRC >> 8) & 0xFF);
			vaSentencia[17] = (byte) (vnCRC & 0xFF);
			super.setnTipoId(0);
			
		} catch (Exception e) {
			// On any failure the trace is printed and the partly filled frame is still returned;
			// bytes not yet written keep their template values.
			e.printStackTrace();
		}
		return vaSentencia;
	}

	/**
	 * Uses a new formatter on each call, so no formatter state is shared between calls.
	 */
	public String format(Date pdFecha, String pcFormato) throws Exception{
		SimpleDateFormat df = new SimpleDateFormat(pcFormato);
		df.setLenient(false);
		return df.format(pdFecha);
	}
	
	/**
	 * Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them over.
	 * It throws ParseException on text that does not match.
	 */
	public Date parse(String pcFecha, String pcFormato) throws Exception{
		SimpleDateFormat df = new SimpleDateFormat(pcFormato);
		df.setLenient(false);
		return df.parse(pcFecha);
	}
	
}
