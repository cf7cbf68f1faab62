/*
 * Stand-in for the radio-control punch server the app polls (radio-control settings: server, port,
 * query path, unit id, tracking on). Run with no build: java stubs/ServidorPicadas.java <port> <punchFile>
 * Listens on 127.0.0.1 and answers a GET on any path (also "//path", which the default query path gives)
 * with query parameters unitId, lastId, date (yyyy-MM-dd), time (HH:mm:ss), rawpunchdata, timestamp.
 * The punch file is read on every request, so lines appended while it runs are served. One punch a line:
 *   id;unit id;station;card;yyyy-MM-dd HH:mm:ss.SSS;raw data
 * It sends the punches with id above lastId, of unit unitId and at or after date and time (each only
 * when given), one a line: id;station;card;yyyy-MM-dd HH:mm:ss.SSS[;raw data][;recording time].
 * Columns are positional: with timestamp=1 the raw column is always sent (empty unless rawpunchdata=1).
 * The recording time (yyyy-MM-dd HH:mm:ss) is the punch time to the second.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ServidorPicadas {
	public static void main(String[] args) throws Exception {
		ServerSocket voSrv = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("ServidorPicadas on 127.0.0.1:" + args[0]);
		while (true) {
			try (Socket voSock = voSrv.accept()) {
				BufferedReader voIn = new BufferedReader(new InputStreamReader(voSock.getInputStream(), StandardCharsets.UTF_8));
				String vcPeticion = voIn.readLine();
				for (String vcCab = voIn.readLine(); vcCab != null && !vcCab.isEmpty(); vcCab = voIn.readLine()) {}
				Map<String, String> voParam = new HashMap<String, String>();
				String[] vaPartes = vcPeticion == null ? new String[0] : vcPeticion.split(" ");
				if (vaPartes.length > 1 && vaPartes[1].indexOf('?') >= 0) {
					for (String vcPar : vaPartes[1].substring(vaPartes[1].indexOf('?') + 1).split("&")) {
						String[] vaPar = vcPar.split("=", 2);
						if (vaPar.length == 2 && !vaPar[1].isEmpty())
							voParam.put(vaPar[0], URLDecoder.decode(vaPar[1], "UTF-8"));
					}
				}
				String vcBody = responder(voParam, args[1]);
				OutputStream voOut = voSock.getOutputStream();
				byte[] vaBody = vcBody.getBytes(StandardCharsets.UTF_8);
				voOut.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: " + vaBody.length
						+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				voOut.write(vaBody);
				voOut.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static String responder(Map<String, String> poParam, String pcFichero) throws Exception {
		String vcUnidad = poParam.get("unitId"), vcUltimo = poParam.get("lastId");
		String vcFecha = poParam.get("date"), vcHora = poParam.get("time");
		boolean vbRaw = "1".equals(poParam.get("rawpunchdata")), vbGrab = "1".equals(poParam.get("timestamp"));
		StringBuilder voResul = new StringBuilder();
		for (String vcLinea : Files.readAllLines(Paths.get(pcFichero), StandardCharsets.UTF_8)) {
			String[] vaCampos = vcLinea.split(";", -1);
			if (vaCampos.length < 5 || vaCampos[4].length() < 19) continue;
			String vcMarca = vaCampos[4];
			if (vcUltimo != null && Long.parseLong(vaCampos[0].trim()) <= Long.parseLong(vcUltimo)) continue;
			if (vcUnidad != null && !vcUnidad.equals(vaCampos[1])) continue;
			if (vcFecha != null && vcHora != null && vcMarca.substring(0, 19).compareTo(vcFecha + " " + vcHora) < 0) continue;
			if (vcFecha != null && vcHora == null && vcMarca.substring(0, 10).compareTo(vcFecha) < 0) continue;
			if (vcFecha == null && vcHora != null && vcMarca.substring(11, 19).compareTo(vcHora) < 0) continue;
			voResul.append(vaCampos[0]).append(';').append(vaCampos[2]).append(';').append(vaCampos[3]).append(';').append(vcMarca);
			if (vbRaw || vbGrab) voResul.append(';').append(vbRaw && vaCampos.length > 5 ? vaCampos[5] : "");
			if (vbGrab) voResul.append(';').append(vcMarca.substring(0, 19));
			voResul.append('\n');
		}
		return voResul.toString();
	}
}
