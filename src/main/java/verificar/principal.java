/*
 * Checks a local MySQL database against a fixed expected schema and prints the results in a
 * read-only text area of a Swing window. The button calls verificacion. It resets hubo_error, then
 * tests the admin login through controlarAcceso, which also stores the database name, user and
 * password in fields. It then tests two role logins, and for each expected table calls existeTabla
 * and, only when that returns true, validar_campo and validar_llave_foranea. Each check opens its
 * own connection with the stored credentials and releases it through cerrar. Every problem goes
 * through error, which sets the flag that picks the final message.
 */
package verificar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The window holds the whole verification; the checks run inside the button's listener on the
 * Swing event thread, so the window stays busy until verificacion returns.
 */
public class principal extends JFrame {

	private JTextArea textArea = new JTextArea();
	/**
	 * Boxed flag that is null until the first run; verificacion sets it to false before any check,
	 * and only error sets it to true.
	 */
	private Boolean hubo_error;
	/**
	 * Set by controlarAcceso and read by existeTabla, validar_campo and validar_llave_foranea to
	 * open their connections, so controlarAcceso must run before any of them.
	 */
	private String baseDatos, usuarioPpal, clavePpal;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The window is built and shown on the Swing event thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				principal inst = new principal();
				inst.setLocationRelativeTo(null);
				inst.setVisible(true);
			}
		});
	}
	
	/**
	 * Crea la ventana.
	 */
	public principal() {
		setTitle("Verificador de esquemas B.D. parquimetros");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(800, 600);
		// The single panel added below fills the content pane, with the button at the bottom and
		// the scrolling text in the center.
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
		
		JPanel panel = new JPanel();
		getContentPane().add(panel);
		panel.setLayout(new BorderLayout(0, 0));
		
		JButton boton_Iniciar = new JButton("iniciar verificación");
		panel.add(boton_Iniciar, BorderLayout.SOUTH);
		
		JScrollPane scrollPane = new JScrollPane();
		panel.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setViewportView(textArea);
		// Read-only, so text only changes through mostrar, error and limpiar.
		textArea.setEditable(false);
		
		boton_Iniciar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				verificacion();
			}
		});
		
		mostrar("presione 'iniciar verificación' y aguarde mientras se realiza la conexión con el servidor MySQL y la verificación de la base de datos \n");
	}
	
	/**
	 * The only place that marks the run as failed; messages shown through mostrar alone never
	 * affect the final verdict.
	 */
	private void error(String S){
		textArea.append("\n        ERROR! "+S+"\n");	
		hubo_error = true;
	}

	private void mostrar(String S){
		textArea.append(S);
	}
	private void limpiar(){
		textArea.setText("");	
	}

	/**
	 * Accepts null, because a check whose connection attempt failed still calls this. A failure to
	 * close is only shown and does not set hubo_error. Clearing the parameter has no effect on the
	 * caller's variable.
	 */
	private void cerrar(Connection conexionBD){
		if (conexionBD != null){
	          try {
	            conexionBD.close();        
	            conexionBD = null;
	          } catch (SQLException ex) {
	            mostrar("No se pudo cerrar la conexión con el servidor: " + ex.getMessage()+"\n");           
	          }
		}		
	}

	/**
	 * Stores the credentials before connecting, so later checks use them even if this login fails.
	 * The connection only tests the login and is closed at once; the caller learns the outcome by
	 * reading hubo_error afterwards.
	 */
	private void controlarAcceso(String bd, String usuario, String clave){
		  Connection conexionBD = null;
		  baseDatos = bd; usuarioPpal = usuario; clavePpal = clave;
	      try {	    	  
	    	  // DriverManager's login timeout is global, so the 20 seconds set here also applies
	    	  // to every later getConnection call in the run.
	    	  DriverManager.setLoginTimeout(20);
	          conexionBD = DriverManager.getConnection("jdbc:mysql://localhost:3306/"+baseDatos+"?serverTimezone=America/Argentina/Buenos_Aires",usuario,clave);
	      } catch (SQLException ex) {
	          // The failure is classified by substrings of the driver message: "link failure"
	          // means the server could not be reached, "Access denied" means a missing database,
	          // user or privilege, and anything else gets the generic message.
	          if (ex.getMessage().indexOf("link failure")>=0){
	    	      error("No se puede conectar con el servidor MySQL. Verifique que el servidor se encuentra corriendo en el puerto 3306 y vuelva a intentar.\nTambién puede ser que un firewall este bloqueando la conexión.");
	          }
	          else if (ex.getMessage().indexOf("Access denied")>=0){
	    	      error("No se puede acceder a la base de datos '"+baseDatos+"' a traves del usuario '"+usuario+"'.\n Controle que exista una base de datos con nombre '"+baseDatos + "' y un usuario'" + usuario +"' con clave= '"+clave+"'.\n y todos los privilegios necesarios");
	          }	      	
	          else {
	    	      error("Error al conectar al servidor de MySQL "+ex.getMessage()+"\n");
	          }
	      } catch (Exception ex){
	    	  error("Error al conectar al servidor de MySQL "+ex.getMessage()+"\n");
	      }
	      cerrar(conexionBD);
	}
	
	/**
	 * Only tests that the role account can log in to the database. Only SQL failures whose message
	 * contains "Access denied" are reported; other SQLException messages produce no output here.
	 */
	private void controlarUsuario(String baseDatos, String usuario, String clave){
		  Connection conexionBD = null;
	      try {
	          conexionBD = DriverManager.getConnection("jdbc:mysql://localhost:3306/"+baseDatos+"?serverTimezone=America/Argentina/Buenos_Aires",usuario,clave);
	      } catch (SQLException ex) {
		          if (ex.getMessage().indexOf("Access denied") >= 0){
		        	  mostrar(ex.getMessage()+"\n");
		        	  error("Debe existir un usuario '"+usuario+"' con clave= '"+clave+"' "+
		        			  "Puede ser que el usuario ya exista pero \n"+
		        			  "tenga otro nombre/password, o no tenga ningún privilegio sobre la B.D. '"+baseDatos+"'.\n"+
		        			  "También es posible que no se pueda acceder con el usuario debido a la existencia del usuario vacío. \n"+
		        			  "Elimine el usuario vacío del servidor MySQL con DROP USER ''@localhost y vuelva a intentar \n");
		          }
	      } catch (Exception ex){
		    	  error("Error al conectar al servidor de MySQL "+ex.getMessage()+"\n");
		      }
		      cerrar(conexionBD);
	}
	
	/**
	 * Works in two phases. A DESCRIBE first tests whether the table exists; any SQLException sets
	 * existe to false, with a specific message only when the text mentions "Table" or "Access
	 * denied". If the table exists, the same open connection is reused to compare column names and
	 * the storage engine. The return value decides whether the caller goes on to validate fields.
	 */
	private boolean existeTabla(String tabla, String campos, String tipo){
		  Connection conexionBD = null;
		  mostrar("\n"+" Verificando la tabla: '"+tabla+"'..."); boolean existe = true;
	      try {
	          conexionBD = DriverManager.getConnection("jdbc:mysql://localhost:3306/"+baseDatos+"?serverTimezone=America/Argentina/Buenos_Aires",usuarioPpal,clavePpal);
	          Statement stmt = conexionBD.createStatement();
	     	  ResultSet rs = stmt.executeQuery("describe "+tabla);
	     	  stmt.close(); rs.close();
	      } catch (SQLException ex) {
		          if (ex.getMessage().indexOf("Table")>=0){
		        	  error("Debe existir una tabla llamada '"+tabla+"'\n");
		          }
		          if (ex.getMessage().indexOf("Access denied")>=0){
		        	  error("No se puede acceder la tabla '"+tabla+"' a traves del usuario '"+usuarioPpal+"'.\n Verifique que tenga todos permisos (grant all privileges on "+baseDatos+".* to...)");
		          }
		          // If the connection itself failed, conexionBD is still null; setting existe to
		          // false here keeps the second phase from using it.
		          existe = false;
	      	
	      }
	      // si existe la tabla, verificar que sus campos coincidan 
	      String campo;
	      if (existe) {
	          try {
		          Statement stmt = conexionBD.createStatement();
		          ResultSet rs = stmt.executeQuery("describe "+tabla);
		          while (rs.next()){
		          	campo = rs.getString("Field").toLowerCase();
		          	// campos starts and ends with a comma, and a comma is appended to the column
		          	// name. For example, column "dni" searches for "dni," in ",dni,nombre,...,".
		          	// This loop only reports unexpected columns; missing ones are reported later
		          	// by validar_campo.
		          	if (campos.indexOf(campo+',')<0) {error("El campo '"+campo+"' no es requerido o tiene un nombre incorrecto en la tabla '"+tabla+"'");}
		          }	          
		      } catch (SQLException ex) {
		          mostrar("    Excepción SQL al validar tabla: "+ex.getMessage()+"\n");
		      } 
	  
	          // verificar que la tabla sea del tipo indicado (motor de almacenamiento)
	          try {
		          Statement stmt = conexionBD.createStatement();
		          ResultSet rs = stmt.executeQuery("show create table "+tabla);
		          rs.next();
		          // The engine name is looked for anywhere in the lowercased CREATE TABLE text;
		          // for example "innodb" matches "engine=innodb".
		          String create = rs.getString("Create Table").toLowerCase();
		          if (create.indexOf(tipo)<0){
		        	  error("La tabla: '"+tabla+"' debe ser de tipo: '"+tipo+"'.");
		          }
		          stmt.close(); rs.close();
		      } catch (SQLException ex) {
		          mostrar("    Excepción SQL al validar tabla: "+ex.getMessage()+"\n");
		      } 
	      }
	      cerrar(conexionBD);
	      return existe;
	}

	/**
	 * Substring tests decide whether the sign and auto-increment checks apply. For example
	 * "decimal(5,2)" and "int" give true, while "char(6)", "date", "time" and the enum types used
	 * by verificacion give false.
	 */
	private boolean numerico(String tipo){
	    if (tipo.indexOf("int")<0 && tipo.indexOf("float")<0 && tipo.indexOf("double")<0 && tipo.indexOf("decimal")<0){return false;}
	    return true;	
	}
	
	/**
	 * tipo is the substring that must appear in the column's Type, and desc_tipo is only used in
	 * the message. The first phase selects the column to learn whether it exists; only an "Unknown
	 * column" failure stops the property checks. The second phase reads the column's DESCRIBE row
	 * and compares type, sign, auto_increment, key membership and nullability.
	 */
	private void validar_campo(String tabla, String campo, String tipo, String desc_tipo, boolean Es_llave, boolean Es_Null, boolean signado, boolean auto_inc){
		  Connection conexionBD = null; boolean continuar = true;
	      try {
	          conexionBD = DriverManager.getConnection("jdbc:mysql://localhost:3306/"+baseDatos+"?serverTimezone=America/Argentina/Buenos_Aires",usuarioPpal,clavePpal);
	          Statement stmt = conexionBD.createStatement();
	     	  ResultSet rs = stmt.executeQuery("select "+campo+" from "+tabla);
	     	  stmt.close(); rs.close();
	      } catch (SQLException ex) {
		          if (ex.getMessage().indexOf("Unknown column")>=0){
		        	  error("Debe existir un campo '"+campo+"'"+" dentro de la tabla '"+tabla+"' .(puede ser que el campo ya exista pero tenga otro nombre)");
			          continuar = false;
		          }
	      	
	      }
	      // si existe el campo, verificar que sus propiedades coincidan 
	      
	      if (continuar){
	    	  try {
	              Statement stmt = conexionBD.createStatement();
		     	  ResultSet rs = stmt.executeQuery("describe "+tabla);
		     	  rs.next(); 
		     	  // Walks the DESCRIBE rows until the Field matches campo, which callers pass in
		     	  // lower case; the earlier select has already shown that the column exists.
		     	  while (!campo.equals(rs.getString("Field").toLowerCase())) {rs.next();}
		     	  // el campo lo encontro
		     	  if (rs.getString("Type").toLowerCase().indexOf(tipo)<0){
		        	  error("El campo: '"+campo+"' de la tabla '"+tabla+"' debe ser de tipo "+desc_tipo);
		          }
		     	  if (numerico(tipo)){ // verificar que sea signed, la flag de autoincremento, etc..
		     		  // signado=true requires the Type to lack "unsigned", and false requires it.
		     		  // Every numeric field in verificacion passes false except tarjetas.saldo, so
		     		  // those columns must be UNSIGNED while saldo must be signed.
		     		  if (signado && rs.getString("Type").toLowerCase().indexOf("unsigned")>=0){
		     			error("El campo: '"+campo+"' de la tabla '"+tabla+"' debe ser signado");
		     		  }
		     		  if (!signado && rs.getString("Type").toLowerCase().indexOf("unsigned")<0){
		     			error("El campo: '"+campo+"' de la tabla '"+tabla+"' debe ser No signado (UNSIGNED)");
		     		  }
		     		  if (auto_inc && rs.getString("Extra").toLowerCase().indexOf("auto_increment")<0) {
		     			 error("El campo: '"+campo+"' de la tabla '"+tabla+"' debe ser AUTO_INCREMENT");
		     		  }
		       	  }
		     	  // DESCRIBE shows "PRI" on each column of a composite primary key. Fields such as
		     	  // calle and altura in ubicaciones can therefore each be required to be part of
		     	  // the key.
		     	  if (Es_llave){
		     		if (!rs.getString("Key").equals("PRI")){error("El campo: '"+campo+"' de la tabla '"+tabla+"' debe formar parte de la llave");}
		     	  }else {
		     		if (rs.getString("Key").equals("PRI")){error("El campo: '"+campo+"' de la tabla '"+tabla+"' NO debe formar parte de la llave");}
		     	  }
		     	  if (Es_Null){
		     		// The Null column holds "YES" or "NO", so the presence of "Y" means the column
		     		// is nullable.
		     		if (rs.getString("Null").indexOf("Y")<0){error("El campo: '"+campo+"' de la tabla '"+tabla+"' debe permitir valores nulos (NULL)");}
		     	  }else {
		     		if (rs.getString("Null").indexOf("Y")>=0){error("El campo: '"+campo+"' de la tabla '"+tabla+"' NO debe permitir valores nulos (NOT NULL)");}
		     	  }
		     	  stmt.close(); rs.close();		     	  
	      
	    	  }catch (Exception ex){
	    		  mostrar("     Excepcion al validar campo "+ex.getMessage()+"\n");
	    	  }
	      }
	      cerrar(conexionBD);
	}

	/**
	 * Looks through the SHOW CREATE TABLE text for a "foreign ... references ...)" clause that
	 * names tabla_referenciada, contains every listed key and referenced column, and has the same
	 * number of columns on each side. Both column lists must be comma-terminated, as in
	 * "calle,altura,". One error is reported only if no clause matches.
	 */
	private void validar_llave_foranea(String tabla, String campos_llave, String tabla_referenciada, String campos_referenciados){

		int cant_campos_llave=0, cant_campos_referenciados=0;
		int cant_campos_foreign=0, cant_campos_references=0;
		String foreign="",references="";
		  Connection conexionBD = null; 
	      try {
	          conexionBD = DriverManager.getConnection("jdbc:mysql://localhost:3306/"+baseDatos+"?serverTimezone=America/Argentina/Buenos_Aires",usuarioPpal,clavePpal);
	          Statement stmt = conexionBD.createStatement();
	     	  ResultSet rs = stmt.executeQuery("show create table "+tabla);
	          rs.next(); String create = rs.getString("Create Table").toLowerCase();
	          // cada llave foranea puede aparecer de la forma: constraint ... foreign key (paq_tipo) references paquimetros (tipo) 
	          // encontrar la parte desde constraint ... hasta key() y luego desde references() y verificar que la tabla referenciada sea la misma 
	          // y determinar "campos_llave" = "tipo" y luego verificar que en campos referenciados diga "tipo" 
	          // (el nombre de la llave foranea queda a libertad y puede preg. por la parte en constraint)
	          
	          int f=0,r=0,k,i,j,n,p;
	          boolean existe_referencia = false; boolean fin = false; 
	          String campo; k = 0;
	          /*mientras no se termine de revisar todo el create info y mientras no se encuentre la referencia:*/
	          while (!fin && !existe_referencia){
	        	  boolean posible_referencia = false;
	        	  boolean referencia_ok;
	        	  // buscar foreign key ..references...
	        	  f = create.indexOf("foreign", k); r = create.indexOf("references",f); p = create.indexOf(")", r);
	        	  k = p; fin = f<0;
	        	  // tomar esa parte y verificar tales campos y tabla
	        	  if (!fin) {
	        		  // For example: foreign = "foreign key (`calle`, `altura`) " and references =
	        		  // "references `ubicaciones` (`calle`, `altura`)".
	        		  foreign = create.substring(f, r); references = create.substring(r, p+1);
	        		  posible_referencia = references.indexOf(tabla_referenciada)>=0;
	        		  // Column count is commas plus one; in the example above, each side has one
	        		  // comma, so each count is 2.
	        		  cant_campos_foreign = foreign.length() - foreign.replace(",", "").length() +1;
	        		  cant_campos_references = references.length() - references.replace(",", "").length() +1;	        		  
	        	  }
	        	  if (posible_referencia && !fin){	  // si referencia a la tabla, verificar tambien la llave y los campos
	        		  referencia_ok = true; cant_campos_llave = 0;
	        		  i = 0; n = campos_llave.length();
	        		  while (i<n && referencia_ok){  // en "posible_referencia" debe estar incluido al menos los campos de la llave separado por comas
	        			  // Splits the comma-terminated list. For "calle,altura," the first pass
	        			  // gets j=5 and "calle", the second gets j=12 and "altura", then i=13
	        			  // equals n and the loop ends with a count of 2.
	        			  j = campos_llave.indexOf(",",i); campo = campos_llave.substring(i, j);
	        			  referencia_ok = foreign.indexOf(campo)>=0;
	        			  i = j+1; cant_campos_llave++;
	        		  }
	        		  // Requiring equal counts rejects a clause that contains the listed columns
	        		  // plus others, even when every listed name is found.
	        		  referencia_ok = referencia_ok && cant_campos_llave==cant_campos_foreign;
	        		  // si todava no fallo verificar cada campo que referencia
	        		  i = 0; n = campos_referenciados.length(); cant_campos_referenciados=0;
	        		  while (i<n && referencia_ok){
	        			  j = campos_referenciados.indexOf(",",i); campo = campos_referenciados.substring(i, j);
	        			  referencia_ok = references.indexOf(campo)>=0;
	        			  i = j+1; cant_campos_referenciados++;
	        		  }
	        		  referencia_ok = referencia_ok && cant_campos_referenciados==cant_campos_references;
	        		  existe_referencia = referencia_ok;
	        	  }
	          }
	          // Reached only after every clause has been examined without finding a match.
	          if (!existe_referencia){error("Llave Foranea mal definida: El/los campos: "+campos_llave+" de la tabla: '"+tabla+"' deben referenciar El/los campos: "+campos_referenciados+" de la tabla: '"+tabla_referenciada+"'.");}
	          
	          stmt.close(); rs.close();
	      } catch (Exception ex) {
	          mostrar("     Excepción al chequear llave foranea "+ex.getMessage()+"\n");	      	
	      }		
	      cerrar(conexionBD);
	}

	/**
	 * Holds the expected schema. For each table it lists the allowed columns with surrounding
	 * commas and the engine. For each column it gives the type substring, the message text, and
	 * the flags for key, nullable, signed and auto-increment.
	 */
	private void verificacion(){
		String tabla;
		// Clearing the flag and the text area first lets the button be pressed again for a fresh
		// run.
		hubo_error = false; limpiar();
		mostrar("Conectando a la B.D. por favor espere ..."+"\n");	
		String BD = "parquimetros";

		// Its result gates everything: if the admin login fails, only the final failure message
		// follows.
		controlarAcceso(BD,"admin","admin");

		if (!hubo_error){
			// Failures of these role logins are reported but do not stop the table checks.
			controlarUsuario(BD,"inspector","inspector");
			controlarUsuario(BD,"venta","venta");
			
			tabla = "conductores";
			// Columns are checked only when the table exists, so a missing table produces a single
			// error instead of one error per column.
			if (existeTabla(tabla, ",dni,nombre,apellido,direccion,telefono,registro,", "innodb")){
				validar_campo(tabla, "dni", "int", "entero", true, false, false, false);
				validar_campo(tabla, "nombre", "char", "VARCHAR", false, false, false, false);
				validar_campo(tabla, "apellido", "char", "VARCHAR", false, false, false, false);
				validar_campo(tabla, "direccion", "char", "VARCHAR", false, false, false, false);	
				validar_campo(tabla, "telefono", "char", "VARCHAR", false, true, false, false);	
				validar_campo(tabla, "registro", "int", "entero", false, false, false, false);					
			}

			tabla = "automoviles";
			if (existeTabla(tabla, ",patente,marca,modelo,color,dni,", "innodb")){
				validar_campo(tabla, "patente", "char(6)", "CHAR(6)", true, false, false, false);
				validar_campo(tabla, "marca", "char", "VARCHAR", false, false, false, false);
				validar_campo(tabla, "modelo", "char", "VARCHAR", false, false, false, false);
				validar_campo(tabla, "color", "char", "VARCHAR", false, false, false, false);
				validar_campo(tabla, "dni", "int", "entero", false, false, false, false);
				// Foreign keys are checked after the columns, and only for tables that exist.
				validar_llave_foranea(tabla, "dni,", "conductores", "dni,");
			}

			tabla = "tipos_tarjeta";
			if (existeTabla(tabla, ",tipo,descuento,", "innodb")){
				validar_campo(tabla, "tipo", "char", "VARCHAR", true, false, false, false);
				validar_campo(tabla, "descuento", "decimal(3,2)", "DECIMAL(3,2)", false, false, false, false);					
			}
			
			tabla = "tarjetas";
			if (existeTabla(tabla, ",id_tarjeta,saldo,tipo,patente,", "innodb")){
				validar_campo(tabla, "id_tarjeta", "int", "entero", true, false, false, true);
				validar_campo(tabla, "saldo", "decimal(5,2)", "DECIMAL(5,2)", false, false, true, false);
				validar_campo(tabla, "tipo", "char", "VARCHAR", false, false, false, false);	
				validar_campo(tabla, "patente", "char(6)", "CHAR(6)", false, false, false, false);	
				validar_llave_foranea(tabla, "tipo,", "tipos_tarjeta", "tipo,");
				validar_llave_foranea(tabla, "patente,", "automoviles", "patente,");
			}

			tabla = "inspectores";
			if (existeTabla(tabla, ",legajo,dni,nombre,apellido,password,", "innodb")){
				validar_campo(tabla, "legajo", "int", "entero", true, false, false, false);
				validar_campo(tabla, "dni", "int", "entero", false, false, false, false);
				validar_campo(tabla, "nombre", "char", "VARCHAR", false, false, false, false);
				validar_campo(tabla, "apellido", "char", "VARCHAR", false, false, false, false);
				validar_campo(tabla, "password", "char(32)", "CHAR(32)", false, false, false, false);					
			}

			tabla = "ubicaciones";
			if (existeTabla(tabla, ",calle,altura,tarifa,", "innodb")){
				validar_campo(tabla, "calle", "char", "VARCHAR", true, false, false, false);
				validar_campo(tabla, "altura", "int", "entero", true, false, false, false);
				validar_campo(tabla, "tarifa", "decimal(5,2)", "DECIMAL(5,2)", false, false, false, false);					
			}

			tabla = "parquimetros";
			if (existeTabla(tabla, ",id_parq,numero,calle,altura,", "innodb")){
				validar_campo(tabla, "id_parq", "int", "entero", true, false, false, false);
				validar_campo(tabla, "numero", "int", "entero", false, false, false, false);
				validar_campo(tabla, "calle", "char", "VARCHAR", false, false, false, false);
				validar_campo(tabla, "altura", "int", "entero", false, false, false, false);
				// Example of a composite foreign key; both columns must appear in one clause, with
				// two columns on each side.
				validar_llave_foranea(tabla, "calle,altura,", "ubicaciones","calle,altura,");					
			}

			tabla = "estacionamientos";
			if (existeTabla(tabla, ",id_tarjeta,id_parq,fecha_ent,hora_ent,fecha_sal,hora_sal,","innodb" )){
				validar_campo(tabla, "id_tarjeta", "int", "entero", false, false, false, false);
				validar_campo(tabla, "id_parq", "int", "entero", true, false, false, false);
				validar_campo(tabla, "fecha_ent", "date", "DATE", true, false, false, false);
				validar_campo(tabla, "hora_ent", "time", "TIME", true, false, false, false);
				validar_campo(tabla, "fecha_sal", "date", "DATE", false, true, false, false);
				validar_campo(tabla, "hora_sal", "time", "TIME", false, true, false, false);
				validar_llave_foranea(tabla, "id_tarjeta,", "tarjetas", "id_tarjeta,");
				validar_llave_foranea(tabla, "id_parq,", "parquimetros","id_parq,");					
			}
				
			tabla = "accede";
			if (existeTabla(tabla, ",legajo,id_parq,fecha,hora,", "innodb")){
				validar_campo(tabla, "legajo", "int", "entero", false, false, false, false);
				validar_campo(tabla, "id_parq", "int", "entero", true, false, false, false);
				validar_campo(tabla, "fecha", "date", "DATE", true, false, false, false);
				validar_campo(tabla, "hora", "time", "TIME", true, false, false, false);
				validar_llave_foranea(tabla, "legajo,", "inspectores", "legajo,");
				validar_llave_foranea(tabla, "id_parq,", "parquimetros","id_parq,");							
			}
				
			tabla = "asociado_con";
			if (existeTabla(tabla, ",id_asociado_con,legajo,calle,altura,dia,turno,","innodb")){
				validar_campo(tabla, "id_asociado_con", "int", "entero", true, false, false, true);
				validar_campo(tabla, "legajo", "int", "entero", false, false, false, false);
				validar_campo(tabla, "calle", "char", "VARCHAR", false, false, false, false);
				validar_campo(tabla, "altura", "int", "entero", false, false, false, false);
				validar_campo(tabla, "dia", "enum('do','lu','ma','mi','ju','vi','sa')", "enum('do','lu','ma','mi','ju','vi','sa')", false, false, false, false);
				validar_campo(tabla, "turno", "enum('m','t')", "enum('m','t') donde 'm' representa mañana de 8 a 13:59hs. y 't' representa tarde de 14 a 20 hs.", false, false, false, false);
				validar_llave_foranea(tabla, "legajo,", "inspectores", "legajo,");
				validar_llave_foranea(tabla, "calle,altura,", "ubicaciones", "calle,altura,");													
			}

			tabla = "multa";
			if (existeTabla(tabla, ",numero,fecha,hora,patente,id_asociado_con,","innodb")){
				validar_campo(tabla, "numero", "int", "entero", true, false, false, true);
				validar_campo(tabla, "fecha", "date", "DATE", false, false, false, false);
				validar_campo(tabla, "hora", "time", "TIME", false, false, false, false);
				validar_campo(tabla, "patente", "char(6)", "CHAR(6)", false, false, false, false);
				validar_campo(tabla, "id_asociado_con", "int", "entero", false, false, false, false);
				validar_llave_foranea(tabla, "patente,", "automoviles","patente,");
				validar_llave_foranea(tabla, "id_asociado_con,", "asociado_con","id_asociado_con,");							
			}
				
		}
		// Only error calls affect this verdict; close failures and exceptions shown through
		// mostrar do not.
		if (hubo_error){
			mostrar("\n\n-------------- Corrija los errores mencionados y vuelva intentar -----------------------");
		}else{
			mostrar("\n\n---------------------------- La base de datos es correcta!!! --------------------------");
		}
	}
}
