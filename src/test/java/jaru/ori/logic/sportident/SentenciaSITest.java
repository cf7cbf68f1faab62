/*
 * Checks the SportIdent CRC against fixed values, including inputs shorter than three bytes. It
 * also checks that both sentence kinds survive building a frame and parsing it back, and that a
 * frame with one changed byte is rejected without filling any field.
 */
package jaru.ori.logic.sportident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SentenciaSITest {

	/**
	 * Integer varargs let values 0x80–0xFF be written directly; the cast keeps their low 8 bits.
	 */
	private static byte[] bytes(int... paValores) {
		byte[] vaResul = new byte[paValores.length];
		for (int i = 0; i < paValores.length; i++)
			vaResul[i] = (byte) paValores[i];
		return vaResul;
	}

	@Test
	public void crcDeReferencia() {
		assertEquals(0x2C12, CRCCalculator.crc(bytes(0x53, 0x00, 0x05, 0x01, 0x0F, 0xB5, 0x00, 0x00, 0x1E, 0x08)));
		assertEquals(0xBBCD, CRCCalculator.crc(bytes(0xD3, 0x0D, 0x00, 0x1F, 0x00, 0x01, 0x86, 0xA0, 0x02, 0x8C, 0xA0, 0, 0, 0, 0)));
		assertEquals(0x050C, CRCCalculator.crc(bytes(0x01, 0x02, 0x03)));
		// Fewer than two bytes give 0, and exactly two give those two bytes as the value.
		assertEquals(0, CRCCalculator.crc(bytes(0x12)));
		assertEquals(0x12F4, CRCCalculator.crc(bytes(0x12, 0xF4)));
	}

	// Ida y vuelta de la trama; con un byte cambiado no pasa el CRC, da false y no rellena nada
	@Test
	public void tramaIdaYVuelta() throws Exception {
		for (SentenciaSI voSentencia : new SentenciaSI[] { new SentenciaExt(), new SentenciaOld() }) {
			byte[] vaTrama = voSentencia.crearSentencia("45", "401234", "2024-05-15", "15:04:05");
			// A fresh instance of the same class, so parsing cannot reuse state left from building
			// the frame.
			SentenciaSI voLeida = voSentencia.getClass().getDeclaredConstructor().newInstance();
			// The date is preset so that the later check proves parsing overwrites it with "".
			voLeida.setcFechaPaso("2000-01-01");
			assertTrue(voLeida.procesarSentencia(vaTrama));
			assertEquals("45", voLeida.getcEstacion());
			assertEquals("401234", voLeida.getcSiCard());
			assertEquals("15:04:05", voLeida.getcHoraPaso());
			assertEquals("", voLeida.getcFechaPaso());

			vaTrama[3]++;
			// A new instance again, so the empty-field checks show that a rejected frame sets
			// nothing.
			voLeida = voSentencia.getClass().getDeclaredConstructor().newInstance();
			assertFalse(voLeida.procesarSentencia(vaTrama));
			assertEquals("", voLeida.getcEstacion());
			assertEquals("", voLeida.getcSiCard());
			assertEquals("", voLeida.getcHoraPaso());
		}
	}
}
