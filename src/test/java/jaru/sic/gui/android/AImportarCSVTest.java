/*
 * Tests CSV import into AScratch. Import replaces the runners, clubs and categories with what the
 * file holds. setUp seeds a runner and a club, which a successful import replaces; a failed import
 * leaves them in place. Each import runs AImportarCSV with hour zero 10:00:00, which turns the
 * relative times in the file into clock times.
 */
package jaru.sic.gui.android;

import android.widget.EditText;

import jaru.sic.logic.Club;
import jaru.sic.logic.Corredor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AImportarCSVTest {
	/**
	 * tearDown deletes this file; setUp creates its folder.
	 */
	private final File oFichero = new File("/mnt/sdcard/Download/prueba_importar.csv");

	@Before
	public void setUp() {
		EntornoPrueba.arrancar(false);
		oFichero.getParentFile().mkdirs();
		// The seeded runner 999 and club VIEJO show whether old data is kept or replaced.
		AScratch.getoDbManager().insertarCorredor(new Corredor(999));
		AScratch.getaClubs().add(new Club(9, "VIEJO", "Ninguna"));
	}

	@After
	public void tearDown() {
		oFichero.delete();
		EntornoPrueba.cerrar();
	}

	/** Línea con las columnas que lee importarDesdeCSV: 1 dorsal, 3 SiCard, 5-6 nombre,
	 *  11-14 salida, meta, tiempo, estado, 18-20 club, 24-26 categoría. */
	private String linea(String pcDorsal, String pcSiCard, String pcApellidos, String pcSalida, String pcMeta,
			String pcTiempo, String pcClub, String pcCorto, String pcCat, String pcCatCorto) {
		// The state field is always "0" and the unread columns stay empty, so only the listed
		// columns carry values.
		return ";" + pcDorsal + ";;" + pcSiCard + ";;" + pcApellidos + ";Nombre;;;;;" + pcSalida + ";" + pcMeta + ";"
				+ pcTiempo + ";0;;;;" + pcClub + ";Ciudad;" + pcCorto + ";;;;" + pcCat + ";" + pcCatCorto + ";Largo\n";
	}

	private String importar(String pcFichero) {
		AImportarCSV voImportar = Robolectric.buildActivity(AImportarCSV.class).setup().get();
		((EditText) voImportar.findViewById(R.id.txtFicheroCsv)).setText(pcFichero);
		((EditText) voImportar.findViewById(R.id.txtHoraCero)).setText("10:00:00");
		shadowOf(voImportar).clickMenuItem(R.id.aceptar);
		assertTrue(voImportar.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void reemplazaCorredoresClubsYCategorias() throws Exception {
		// The first line is a header. Alonso's empty finish and time test the blank case.
		Files.write(oFichero.toPath(), ("cabecera\n"
				+ linea("5", "1001", "Zubia", "00:10:00", "00:55:00", "00:45:00", "3", "COBI", "1", "M21")
				+ linea("7", "2002", "Alonso", "00:20:00", "", "", "3", "COBI", "2", "F21")).getBytes(StandardCharsets.UTF_8));
		assertEquals(AScratch.getOApp().getString(R.string.SIC_MI00005), importar(oFichero.getPath()));
		assertEquals("10:00:00", AScratch.getcHoraCero());

		ArrayList<Corredor> vaBd = AScratch.getoDbManager().leerTodosCorredores();
		assertEquals(2, vaBd.size());
		Corredor voCor = vaBd.get(0);
		// A time of 00:45:00 becomes 45 × 60000 = 2,700,000 ms.
		assertEquals("1001/5/Zubia/10:10:00/10:55:00/2700000/0/3/COBI/1/M21",
				voCor.getnSiCard() + "/" + voCor.getnDorsal() + "/" + voCor.getcApellidos() + "/" + voCor.getcSalida()
						+ "/" + voCor.getcLlegada() + "/" + voCor.getnTiempo() + "/" + voCor.getnEstado() + "/"
						+ voCor.getnIdClu() + "/" + voCor.getcCluCorto() + "/" + voCor.getnIdCat() + "/" + voCor.getcCatCorto());
		assertEquals("", vaBd.get(1).getcLlegada());
		// Un club por nombre corto; las categorías, una por cada una distinta.
		assertEquals(1, AScratch.getaClubs().size());
		assertEquals("COBI", AScratch.getaClubs().get(0).getcCorto());
		// Categories 1 M21 and 2 F21 give two entries, with F21 second.
		assertEquals(2, AScratch.getaCategorias().size());
		assertEquals("F21", AScratch.getaCategorias().get(1).getcCorto());
	}

	@Test
	public void errorSinFicheroOConLineaMala() throws Exception {
		String vcError = AScratch.getOApp().getString(R.string.SIC_MI00006);
		// A file that does not exist gives MI00006.
		assertEquals(vcError, importar("/mnt/sdcard/Download/no_existe_prueba.csv"));
		Files.write(oFichero.toPath(), ("cabecera\n"
				+ linea("5", "1001", "Zubia", "", "", "", "X", "COBI", "1", "M21")).getBytes(StandardCharsets.UTF_8));
		assertEquals(vcError, importar(oFichero.getPath()));
		// Los corredores que había siguen ahí.
		assertEquals(1, AScratch.getoDbManager().leerTodosCorredores().size());
		// The runner still present is the one from setUp.
		assertEquals(999, AScratch.getoDbManager().leerTodosCorredores().get(0).getnSiCard());
	}
}
