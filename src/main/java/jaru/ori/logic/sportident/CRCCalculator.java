package jaru.ori.logic.sportident;

/**
 * CRC-16 del protocolo SportIdent (polinomio 0x8005).
 */
public class CRCCalculator {

	private static final int POLINOMIO = 0x8005;

	/**
	 * Los dos primeros bytes (big-endian) son el registro inicial; el resto entra de dos en dos
	 * como palabras big-endian, más una palabra final (el último byte impar como byte alto, o cero
	 * si la cuenta es par). Menos de 2 bytes da 0 y exactamente 2 dan esos dos bytes.
	 */
	public static int crc(byte[] paDatos) {
		int vnLong = paDatos.length;
		if (vnLong < 2)
			return 0;
		int vnCRC = ((paDatos[0] & 0xFF) << 8) | (paDatos[1] & 0xFF);
		if (vnLong == 2)
			return vnCRC;
		int i = 2;
		while (true) {
			int vnPalabra;
			if (i + 1 < vnLong)
				vnPalabra = ((paDatos[i] & 0xFF) << 8) | (paDatos[i + 1] & 0xFF);
			else if (i < vnLong)
				vnPalabra = (paDatos[i] & 0xFF) << 8;
			else
				vnPalabra = 0;
			for (int j = 0; j < 16; j++) {
				boolean vbAlto = (vnCRC & 0x8000) != 0;
				vnCRC = ((vnCRC << 1) & 0xFFFF) | ((vnPalabra >> 15) & 0x01);
				if (vbAlto)
					vnCRC ^= POLINOMIO;
				vnPalabra = (vnPalabra << 1) & 0xFFFF;
			}
			if (i + 1 >= vnLong)
				break;
			i += 2;
		}
		return vnCRC & 0xFFFF;
	}

}
