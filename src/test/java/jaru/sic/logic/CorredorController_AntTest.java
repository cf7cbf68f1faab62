/*
 * Plain JUnit tests of static helpers in CorredorController_Ant, with no Android runtime. One
 * ranks a list of runners by category and time, and the other writes a CSV file and reads it back.
 */
package jaru.sic.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class CorredorController_AntTest {

	private static Corredor corredor(int pnSiCard, int pnCat, long pnTiempo, int pnEstado) {
		// Only SiCard, category, time and estado vary; the other fields are empty or zero.
		return new Corredor(pnSiCard, 0, "", "", 0, "", "", pnCat, "", "", "", "", pnTiempo, pnEstado, 0);
	}

	// Por categoría y tiempo: los empates comparten puesto y el siguiente salta los usados
	@Test
	public void posicionesPorResultados() {
		ArrayList<Corredor> vaLista = new ArrayList<Corredor>(Arrays.asList(
				corredor(1, 1, 2000000, 0), corredor(2, 1, 500000, 1), corredor(3, 1, 1000000, 0),
				corredor(4, 10, 3000000, 0), corredor(5, 1, 1000000, 0), corredor(6, 1, 0, 0)));
		CorredorController_Ant.calcularPosicionesPorResultados(vaLista);
		int[] vaPuestos = new int[7];
		for (Corredor voCorredor : vaLista)
			vaPuestos[voCorredor.getnSiCard()] = voCorredor.getnPosicion();
		// In category 1, 3 and 5 tie at 1,000,000 and both get 1, so 1 at 2,000,000 gets 3. Runner
		// 2 (estado 1) and runner 6 (time 0) get 9999, and 4, alone in category 10, gets 1. Index
		// 0 is unused.
		assertEquals("[0, 3, 9999, 1, 1, 1, 9999]", Arrays.toString(vaPuestos));
		// La categoría 10 va después de la 1, como número
		assertEquals(10, vaLista.get(5).getnIdCat());
	}

	// Lo exportado se vuelve a importar con su club y su categoría
	@Test
	public void exportaEImportaClubYCategoria() throws Exception {
		File voFichero = File.createTempFile("corredores", ".csv");
		// The temporary file is deleted when the JVM exits.
		voFichero.deleteOnExit();
		ArrayList<Corredor> vaLista = new ArrayList<Corredor>(Arrays.asList(new Corredor(1001, 5, "Zubia", "Ana", 7,
				"ADOL", "Lugo", 3, "M21", "Hombres 21", "10:00:00", "10:45:00", 45 * 60000, 0, 1)));
		assertTrue(CorredorController_Ant.exportarCSV(voFichero.getPath(), vaLista, ";", "10:00:00"));
		ArrayList<Corredor> vaLeidos = new ArrayList<Corredor>();
		// The file is read back with empty club and category lists.
		assertTrue(CorredorController_Ant.importarDesdeCSV(CorredorController_Ant.leerLineasFichero(voFichero.getPath()),
				vaLeidos, new ArrayList<Club>(), new ArrayList<Categoria>(), ";", true, true, "10:00:00"));
		Corredor voLeido = vaLeidos.get(0);
		// Joined into one string so a single assert checks all six fields.
		assertEquals("7 ADOL Lugo 3 M21 Hombres 21", voLeido.getnIdClu() + " " + voLeido.getcCluCorto() + " "
				+ voLeido.getcCluCiudad() + " " + voLeido.getnIdCat() + " " + voLeido.getcCatCorto() + " " + voLeido.getcCatLargo());
	}
}
