/*
 * GUI-level integration tests for the schema checker. Each test opens the window through main,
 * clicks the button found in it and checks the report left in the text area. Before checking,
 * tests damage the database with the mariadb command-line client. The ventana field links the
 * calls: abrir must run before verificar, and restaurar disposes the window after every test,
 * restarts the server if it is down and reloads the schema script.
 */
package verificar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Usa el verificador como una persona: abre la ventana con main, presiona "iniciar verificación" y lee el texto.
 * Necesita el servidor MariaDB en localhost:3306 con root sin clave; después de cada prueba vuelve a cargar sql/parquimetros.sql.
 */
public class principalTest {

	/**
	 * Closing sentence expected in every failing report; controlarErrores requires the text to end
	 * with it followed by a dash line.
	 */
	private static final String CORRIJA = "Corrija los errores mencionados y vuelva intentar";
	/**
	 * Set by abrir and disposed in restaurar; it stays null if abrir finds no visible principal
	 * frame.
	 */
	private principal ventana;

	private void abrir() throws Exception {
		principal.main(new String[0]);
		// An empty task run with invokeAndWait returns only after events already queued on the
		// event thread have run, so window setup queued there is done before the frame scan.
		SwingUtilities.invokeAndWait(() -> {});
		// If several visible principal frames exist, the last one in getFrames order is kept.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof principal && f.isVisible()) ventana = (principal) f;
		}
	}

	/**
	 * Depth-first search in component order that returns the first match or null. The tests
	 * therefore rely on the first JButton and first JTextArea being the check button and the
	 * report.
	 */
	private static <T> T buscar(Container contenedor, Class<T> clase) {
		for (Component c : contenedor.getComponents()) {
			if (clase.isInstance(c)) return clase.cast(c);
			if (c instanceof Container) {
				T encontrado = buscar((Container) c, clase);
				if (encontrado != null) return encontrado;
			}
		}
		return null;
	}

	private String verificar() throws Exception {
		// doClick runs its listeners on the event thread, and invokeAndWait returns after they
		// finish, so the text read next reflects what they wrote there.
		SwingUtilities.invokeAndWait(buscar(ventana, JButton.class)::doClick);
		return buscar(ventana, JTextArea.class).getText();
	}

	private static int ejecutar(File entrada, String... comando) throws Exception {
		// Standard output is discarded and errors go to the test console; the result is the exit
		// code once the process ends.
		ProcessBuilder pb = new ProcessBuilder(comando).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT);
		if (entrada != null) pb.redirectInput(entrada);
		return pb.start().waitFor();
	}

	private static void sql(String sentencias) throws Exception {
		// Runs statements against the parquimetros database; any nonzero exit fails the test.
		assertEquals(0, ejecutar(null, "mariadb", "-u", "root", "parquimetros", "-e", sentencias));
	}

	private static void controlarErrores(String texto, String... errores) {
		for (String e : errores) assertTrue("falta: " + e + "\nen:\n" + texto, texto.contains("        ERROR! " + e));
		// The limit -1 keeps trailing empty pieces, so a report containing "ERROR!" twice splits
		// into 3 pieces and counts 2, even when a marker ends the text.
		assertEquals(texto, errores.length, texto.split("ERROR!", -1).length - 1);
		assertTrue(texto, texto.endsWith(CORRIJA + " -----------------------"));
	}

	@After
	public void restaurar() throws Exception {
		if (ventana != null) SwingUtilities.invokeAndWait(ventana::dispose);
		// Up to 60 one-second tries to start the server while ping fails; erroresDeConexion shuts
		// it down, so the reload would fail without this loop.
		for (int i = 0; i < 60 && ejecutar(null, "mariadb-admin", "-u", "root", "ping") != 0; i++) {
			ejecutar(null, "start-stop-daemon", "--start", "--oknodo", "--background", "--exec", "/usr/sbin/mariadbd");
			Thread.sleep(1000);
		}
		// The script goes to the client's standard input with no database named, so it also works
		// after the database has been dropped.
		assertEquals(0, ejecutar(new File("sql/parquimetros.sql"), "mariadb", "-u", "root"));
	}

	@Test
	public void abreLaVentana() throws Exception {
		abrir();
		assertEquals("Verificador de esquemas B.D. parquimetros", ventana.getTitle());
		assertTrue(buscar(ventana, JTextArea.class).getText().startsWith("presione 'iniciar verificación' y aguarde"));
		assertEquals("iniciar verificación", buscar(ventana, JButton.class).getText());
	}

	@Test
	public void baseCorrecta() throws Exception {
		abrir();
		String texto = verificar();
		for (String tabla : new String[] {"conductores", "automoviles", "tipos_tarjeta", "tarjetas", "inspectores", "ubicaciones",
				"parquimetros", "estacionamientos", "accede", "asociado_con", "multa"}) {
			assertTrue(texto, texto.contains(" Verificando la tabla: '" + tabla + "'..."));
		}
		assertTrue(texto, !texto.contains("ERROR!") && !texto.contains("Excepci"));
		assertTrue(texto, texto.endsWith("La base de datos es correcta!!! --------------------------"));
	}

	@Test
	public void erroresDeConexion() throws Exception {
		abrir();
		// A missing user yields one error, and the check still goes on through the last table.
		sql("DROP USER venta@'%'");
		String texto = verificar();
		controlarErrores(texto, "Debe existir un usuario 'venta' con clave= 'venta' ");
		assertTrue(texto, texto.contains(" Verificando la tabla: 'multa'..."));

		sql("DROP DATABASE parquimetros");
		texto = verificar();
		controlarErrores(texto, "Error al conectar al servidor de MySQL Unknown database 'parquimetros'");
		assertTrue(texto, !texto.contains("Verificando la tabla"));

		// No database is named because the previous step dropped it.
		assertEquals(0, ejecutar(null, "mariadb", "-u", "root", "-e", "ALTER USER admin@'%' IDENTIFIED BY 'otra'"));
		texto = verificar();
		controlarErrores(texto, "No se puede acceder a la base de datos 'parquimetros' a traves del usuario 'admin'.");
		assertTrue(texto, !texto.contains("Verificando la tabla"));

		// No restart here; restaurar brings the server back.
		assertEquals(0, ejecutar(null, "mariadb-admin", "-u", "root", "shutdown"));
		controlarErrores(verificar(), "No se puede conectar con el servidor MySQL. Verifique que el servidor se encuentra corriendo en el puerto 3306");
	}

	@Test
	public void erroresDeTablas() throws Exception {
		abrir();
		// Four changes give six errors: the rename reports both an unexpected column and a missing
		// one, and each dropped foreign key is reported separately.
		sql("DROP TABLE multa; ALTER TABLE automoviles CHANGE color colour VARCHAR(45) NOT NULL;"
				+ "ALTER TABLE accede DROP FOREIGN KEY accede_ibfk_1, DROP FOREIGN KEY accede_ibfk_2; ALTER TABLE accede ENGINE=MyISAM");
		controlarErrores(verificar(),
				"Debe existir una tabla llamada 'multa'",
				"El campo 'colour' no es requerido o tiene un nombre incorrecto en la tabla 'automoviles'",
				"Debe existir un campo 'color' dentro de la tabla 'automoviles' .(puede ser que el campo ya exista pero tenga otro nombre)",
				"La tabla: 'accede' debe ser de tipo: 'innodb'.",
				"Llave Foranea mal definida: El/los campos: legajo, de la tabla: 'accede' deben referenciar El/los campos: legajo, de la tabla: 'inspectores'.",
				"Llave Foranea mal definida: El/los campos: id_parq, de la tabla: 'accede' deben referenciar El/los campos: id_parq, de la tabla: 'parquimetros'.");
	}

	@Test
	public void erroresDeCampos() throws Exception {
		abrir();
		// Each column change yields one error. Rebuilding the primary keys drops hora from the
		// accede key and adds id_tarjeta to the estacionamientos key.
		sql("ALTER TABLE inspectores MODIFY password CHAR(16) NOT NULL, MODIFY nombre VARCHAR(45) NULL;"
				+ "ALTER TABLE tarjetas MODIFY saldo DECIMAL(5,2) UNSIGNED NOT NULL;"
				+ "ALTER TABLE conductores MODIFY registro INT NOT NULL, MODIFY telefono VARCHAR(45) NOT NULL;"
				+ "ALTER TABLE multa MODIFY numero INT UNSIGNED NOT NULL;"
				+ "ALTER TABLE accede DROP PRIMARY KEY, ADD PRIMARY KEY (id_parq, fecha);"
				+ "ALTER TABLE estacionamientos DROP PRIMARY KEY, ADD PRIMARY KEY (id_parq, fecha_ent, hora_ent, id_tarjeta)");
		controlarErrores(verificar(),
				"El campo: 'password' de la tabla 'inspectores' debe ser de tipo CHAR(32)",
				"El campo: 'nombre' de la tabla 'inspectores' NO debe permitir valores nulos (NOT NULL)",
				"El campo: 'telefono' de la tabla 'conductores' debe permitir valores nulos (NULL)",
				"El campo: 'saldo' de la tabla 'tarjetas' debe ser signado",
				"El campo: 'registro' de la tabla 'conductores' debe ser No signado (UNSIGNED)",
				"El campo: 'numero' de la tabla 'multa' debe ser AUTO_INCREMENT",
				"El campo: 'hora' de la tabla 'accede' debe formar parte de la llave",
				"El campo: 'id_tarjeta' de la tabla 'estacionamientos' NO debe formar parte de la llave");
	}
}
