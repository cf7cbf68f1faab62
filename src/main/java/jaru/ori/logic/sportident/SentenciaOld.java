package jaru.ori.logic.sportident;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <name>Maneja el formato antiguo de sentencias de SportIdent</name>
 * <p>
 * Sentencia de respuesta<br>
 *
 * STX,'S',db,estacion,serie,pinzaMsb,pinzaLsb,0,horaMsb,horaLsb,0,ckMsb,ckLsb,ETX </p>
 *
 */
public class SentenciaOld extends SentenciaSI implements Serializable {

    /**
     * Procesa una sentancia hexadecimal
     *
     * @param sentencia bytes de la sentancia
     * @return false si la trama no pasa la comprobación o se produce un error al procesarla, true en otro caso.
     */
    @Override
    public boolean procesarSentencia(byte[] sentencia) {
        boolean bRes = true;
        try {
            // Only a frame that passes the check and has 'S' in byte 1 is decoded. Any other frame
            // leaves the fields as they were and returns false, as an exception does.
            bRes = comprobarCRC(sentencia, 11, 12, 10) && sentencia[1] == (byte) 'S';
            if (bRes) {
                int estacion, numero, hora, min, seg, pm, segGlobal;
                estacion = sentencia[3] & 0xFF;
                setcEstacion(Integer.toString(estacion));
                // The card number is big-endian in bytes 5-6, in the range 0..65535. For example,
                // 0x04,0xD2 gives 1234.
                numero = (sentencia[6] & 0xFF) + (sentencia[5] & 0xFF) * 256;
                /* rellena con ceros hasta cinco cifras */
                String cCad = "";
                // Pads the number to five digits so it stays apart from the series digits. Series
                // 4 with number 1234 gives "401234".
                if (numero < 10000) {
                    cCad = "0";
                    if (numero < 1000) {
                        cCad = "00";
                    }
                    if (numero < 100) {
                        cCad = "000";
                    }
                    if (numero < 10) {
                        cCad = "0000";
                    }
                }
                setcSiCard(Integer.toString(sentencia[4] & 0xFF) + cCad + Integer.toString(numero));
                // Bit 0 of byte 2 is the AM/PM flag. The higher bits, which crearSentencia fills
                // with the weekday, are ignored here.
                pm = sentencia[2] & 0x01; /* 0: AM, 1: PM */
                // Bytes 8-9 hold big-endian seconds within the half day. For example, 0x2B,0x25 is
                // 11045 s, which is 03:04:05, or 15:04:05 with the PM flag.
                segGlobal = (sentencia[9] & 0xFF) + (sentencia[8] & 0xFF) * 256;
                hora = segGlobal / 3600;
                hora += pm * 12;
                min = segGlobal % 3600 / 60;
                seg = segGlobal % 3600 % 60;
                String hh = "", mm = "", ss = "";
                if (hora < 10) {
                    hh = "0";
                }
                if (min < 10) {
                    mm = "0";
                }
                if (seg < 10) {
                    ss = "0";
                }
                setcHoraPaso(hh + hora + ":" + mm + min + ":" + ss + seg);
                // The frame carries no date, so any previous date is cleared.
                setcFechaPaso("");
                setnTipoId(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRes = false;
        }
        return bRes;
    }

    /**
     * Crea UNA sentencia de serie para convertirse en una cadena de caracteres
     * a partir de calculos con los parametros y la fecha del sistema
     *
     * @param id_estacion identificador de la estacion
     * @param sicard Identificador numerico de la SportCard
     * @return Sentencia de serie ya convertida a bytes
     */
    @Override
    public byte[] crearSentencia(String id_estacion, String sicard) {
        try {
            // If reading the clock fails, the fields keep their earlier values and are still used
            // to build the frame.
            setcEstacion(id_estacion);
            setcSiCard(sicard);
            Calendar ahora = Calendar.getInstance();
            int hora = ahora.get(Calendar.HOUR_OF_DAY);
            int minuto = ahora.get(Calendar.MINUTE);
            int segundo = ahora.get(Calendar.SECOND);
            String fecha = format(ahora.getTime(), "yyyy-MM-dd");
            String hh = "", mm = "", ss = "";
            if (hora < 10) {
                hh = "0";
            }
            if (minuto < 10) {
                mm = "0";
            }
            if (segundo < 10) {
                ss = "0";
            }
            setcHoraPaso(hh + hora + ":" + mm + minuto + ":" + ss + segundo);
            setcFechaPaso(fecha);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crearSentencia(id_estacion, sicard, getcFechaPaso(), getcHoraPaso());
    }

    /**
     * Crea UNA sentencia de serie para convertirse en una cadena de caracteres
     * a partir de los parametros
     *
     * @param id_estacion identificador de la estacion
     * @param sicard String con el identificador numerico de la SportCard
     * @param fecha String de la sentencia de serie "yyyy-MM-dd"
     * @param hora String de la sentencia de serie hh:mm:ss
     * @return Sentencia de serie ya convertida a bytes
     */
    @Override
    public byte[] crearSentencia(String id_estacion, String sicard, String fecha, String hora) {
        // STX 'S' db est ser pp pp 0 hh hh 0 CK1 CK2 ETX
        byte[] sentencia = {2, 'S', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3};
        int i;
        int nAP = 0; // si es 0: AM; es 1: PM
        byte[] sDias = {0, 2, 4, 6, 8, 10, 12};
        try {
            setcEstacion(id_estacion);
            setcSiCard(sicard);
            setcFechaPaso(fecha);
            setcHoraPaso(hora);
            int nHH;
            String cHH;
            // hora must be "HH:mm:ss" with two-digit fields. The frame stores 12-hour time plus a
            // PM flag, so 15:04:05 becomes 03:04:05 with nAP set to 1.
            cHH = hora.substring(0, 2);
            nHH = Integer.parseInt(cHH);
            if (nHH >= 12) {
                nAP = 1;
                nHH -= 12;
                if (nHH < 10) {
                    cHH = "0" + nHH;
                } else {
                    cHH = "" + nHH;
                }
                cHH = cHH + hora.substring(2);
            } else {
                cHH = hora;
            }
            // Only the low 8 bits of the station are kept, so 300 is sent as 44.
            sentencia[3] = (byte) (Integer.parseInt(id_estacion) & 0xFF);

            // serie y numero de la SportCard
            String sAux = sicard;
            int serie, numero;
            // Five digits or fewer means series 1. Otherwise the last five digits are the number
            // and the rest is the series, so "401234" is series 4, number 1234. A number above
            // 65535 or a series above 255 loses its high bits.
            if (sAux.length() <= 5) {
                serie = 1;
                numero = Integer.parseInt(sAux);
            } else {
                serie = Integer.parseInt(sAux.substring(0, sAux.length() - 5));
                numero = Integer.parseInt(sAux.substring(sAux.length() - 5));
            }
            sentencia[4] = (byte) (serie & 0xFF);
            sentencia[5] = (byte) ((numero >> 8) & 0xFF);
            sentencia[6] = (byte) (numero & 0xFF);

            int hh, mm, ss;
            hh = Integer.parseInt(cHH.substring(0, 2));
            mm = Integer.parseInt(cHH.substring(3, 5));
            ss = Integer.parseInt(cHH.substring(6));
            // For a valid time this is at most 43199 and fits two bytes. For example, 03:04:05
            // gives 11045, sent as 0x2B,0x25.
            int secs = (hh * 3600) + (mm * 60) + ss;
            sentencia[8] = (byte) ((secs >> 8) & 0xFF);
            sentencia[9] = (byte) (secs & 0xFF);
            Date dFecha = parse(fecha, "yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dFecha.getTime());
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one indexes sDias. Its even values
            // fill bits 1-3 and leave bit 0 for the PM flag, so a Wednesday PM gives 7.
            i = cal.get(Calendar.DAY_OF_WEEK);
            i--;
            sentencia[2] = (byte) (sentencia[2] | sDias[i]);
            if (nAP == 1) {
                sentencia[2] = (byte) (sentencia[2] | (byte) 0x1);
            }
            /* Se calcula el CRC de los datos */
            byte[] datos;
            /* copia la información a computar */
            datos = new byte[10];
            // The CRC covers bytes 1 to 10, from 'S' to the zero after the time. It leaves out
            // STX, the CRC bytes and ETX.
            for (i = 0; i < 10; i++) {
                datos[i] = sentencia[i + 1];
            }
            /* llamada a la función de cálculo */
            int CK = CRCCalculator.crc(datos);
            /* Relleno con el CRC */
            sentencia[11] = (byte) ((CK >> 8) & 0xFF);
            sentencia[12] = (byte) (CK & 0xFF);
            setnTipoId(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception the partly filled frame is still returned.
        return sentencia;
    }

    /**
     * Formatea una fecha
     *
     * @param dFecha fecha a formatear
     * @param format formato de la fecha en cadena
     * @return fecha en cadena
     * @throws Exception En caso de no poder hacer la conversión de datos
     */
    public String format(Date dFecha, String format) throws Exception {
        SimpleDateFormat data = new SimpleDateFormat(format);
        data.setLenient(false);
        return data.format(dFecha);
    }

    /**
     * Para obtener el objeto fecha a partir del String
     *
     * @param lDate fecha de cadena
     * @param format formato de la fecha en cadena
     * @return objeto 'java.util.Date'
     * @throws Exception En caso de no poder hacer la conversión de datos
     */
    public Date parse(String lDate, String format) throws Exception{
        SimpleDateFormat data = new SimpleDateFormat(format);
        // Non-lenient, so a day 30 in February throws instead of rolling over into March.
        data.setLenient(false);
        return data.parse(lDate);
    }
}
