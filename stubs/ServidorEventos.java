/*
 * Stand-in for the event server the app logs in to (server settings: server, port, servlet path).
 * Run with no build: java stubs/ServidorEventos.java <port> <usersFile>
 * Listens on 127.0.0.1 and answers a POST on any path. The body is a Java-serialized Vector<Object>.
 * ["ComprobarUsuarioMinimo", user, password] is looked up in the users file, one line per user:
 *   user;password;event id;event name;start time;event type;station;origin
 * and the reply is the serialized Vector [event id, name, start time, event type, station, origin]
 * (strings), or ["-1"] when no line matches. Any other request gets ["-1"].
 */
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

public class ServidorEventos {
	public static void main(String[] args) throws Exception {
		String vcFichero = args[1];
		HttpServer voSrv = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		voSrv.createContext("/", voEx -> {
			Vector<Object> vvRespuesta = new Vector<Object>(Arrays.asList("-1"));
			try {
				Vector<?> vvEnvio = (Vector<?>) new ObjectInputStream(voEx.getRequestBody()).readObject();
				if (vvEnvio.size() >= 3 && "ComprobarUsuarioMinimo".equals(vvEnvio.get(0))) {
					for (String vcLinea : Files.readAllLines(Paths.get(vcFichero), StandardCharsets.UTF_8)) {
						String[] vaCampos = vcLinea.split(";", -1);
						if (vaCampos.length >= 8 && vaCampos[0].equals(vvEnvio.get(1)) && vaCampos[1].equals(vvEnvio.get(2))) {
							vvRespuesta = new Vector<Object>(Arrays.asList(vaCampos).subList(2, 8));
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ByteArrayOutputStream voBytes = new ByteArrayOutputStream();
			try (ObjectOutputStream voOut = new ObjectOutputStream(voBytes)) {
				voOut.writeObject(vvRespuesta);
			}
			voEx.getResponseHeaders().set("Content-Type", "application/x-java-serialized-object");
			voEx.sendResponseHeaders(200, voBytes.size());
			voEx.getResponseBody().write(voBytes.toByteArray());
			voEx.close();
		});
		voSrv.start();
		System.out.println("ServidorEventos on 127.0.0.1:" + args[0]);
	}
}
