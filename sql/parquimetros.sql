# Base de datos parquimetros, tal como la controla verificar.principal.
# Cargar como root: mariadb -u root < sql/parquimetros.sql (borra y vuelve a crear la base y sus usuarios)

DROP DATABASE IF EXISTS parquimetros;
CREATE DATABASE parquimetros;
USE parquimetros;

CREATE TABLE conductores (
	dni INT UNSIGNED NOT NULL,
	nombre VARCHAR(45) NOT NULL,
	apellido VARCHAR(45) NOT NULL,
	direccion VARCHAR(45) NOT NULL,
	telefono VARCHAR(45) NULL,
	registro INT UNSIGNED NOT NULL,
	PRIMARY KEY (dni)
) ENGINE=InnoDB;

CREATE TABLE automoviles (
	patente CHAR(6) NOT NULL,
	marca VARCHAR(45) NOT NULL,
	modelo VARCHAR(45) NOT NULL,
	color VARCHAR(45) NOT NULL,
	dni INT UNSIGNED NOT NULL,
	PRIMARY KEY (patente),
	FOREIGN KEY (dni) REFERENCES conductores (dni)
) ENGINE=InnoDB;

CREATE TABLE tipos_tarjeta (
	tipo VARCHAR(45) NOT NULL,
	descuento DECIMAL(3,2) UNSIGNED NOT NULL,
	PRIMARY KEY (tipo)
) ENGINE=InnoDB;

CREATE TABLE tarjetas (
	id_tarjeta INT UNSIGNED NOT NULL AUTO_INCREMENT,
	saldo DECIMAL(5,2) NOT NULL,
	tipo VARCHAR(45) NOT NULL,
	patente CHAR(6) NOT NULL,
	PRIMARY KEY (id_tarjeta),
	FOREIGN KEY (tipo) REFERENCES tipos_tarjeta (tipo),
	FOREIGN KEY (patente) REFERENCES automoviles (patente)
) ENGINE=InnoDB;

CREATE TABLE inspectores (
	legajo INT UNSIGNED NOT NULL,
	dni INT UNSIGNED NOT NULL,
	nombre VARCHAR(45) NOT NULL,
	apellido VARCHAR(45) NOT NULL,
	password CHAR(32) NOT NULL,
	PRIMARY KEY (legajo)
) ENGINE=InnoDB;

CREATE TABLE ubicaciones (
	calle VARCHAR(45) NOT NULL,
	altura INT UNSIGNED NOT NULL,
	tarifa DECIMAL(5,2) UNSIGNED NOT NULL,
	PRIMARY KEY (calle, altura)
) ENGINE=InnoDB;

CREATE TABLE parquimetros (
	id_parq INT UNSIGNED NOT NULL,
	numero INT UNSIGNED NOT NULL,
	calle VARCHAR(45) NOT NULL,
	altura INT UNSIGNED NOT NULL,
	PRIMARY KEY (id_parq),
	FOREIGN KEY (calle, altura) REFERENCES ubicaciones (calle, altura)
) ENGINE=InnoDB;

CREATE TABLE estacionamientos (
	id_tarjeta INT UNSIGNED NOT NULL,
	id_parq INT UNSIGNED NOT NULL,
	fecha_ent DATE NOT NULL,
	hora_ent TIME NOT NULL,
	fecha_sal DATE NULL,
	hora_sal TIME NULL,
	PRIMARY KEY (id_parq, fecha_ent, hora_ent),
	FOREIGN KEY (id_tarjeta) REFERENCES tarjetas (id_tarjeta),
	FOREIGN KEY (id_parq) REFERENCES parquimetros (id_parq)
) ENGINE=InnoDB;

CREATE TABLE accede (
	legajo INT UNSIGNED NOT NULL,
	id_parq INT UNSIGNED NOT NULL,
	fecha DATE NOT NULL,
	hora TIME NOT NULL,
	PRIMARY KEY (id_parq, fecha, hora),
	FOREIGN KEY (legajo) REFERENCES inspectores (legajo),
	FOREIGN KEY (id_parq) REFERENCES parquimetros (id_parq)
) ENGINE=InnoDB;

CREATE TABLE asociado_con (
	id_asociado_con INT UNSIGNED NOT NULL AUTO_INCREMENT,
	legajo INT UNSIGNED NOT NULL,
	calle VARCHAR(45) NOT NULL,
	altura INT UNSIGNED NOT NULL,
	dia ENUM('do','lu','ma','mi','ju','vi','sa') NOT NULL,
	turno ENUM('m','t') NOT NULL,
	PRIMARY KEY (id_asociado_con),
	FOREIGN KEY (legajo) REFERENCES inspectores (legajo),
	FOREIGN KEY (calle, altura) REFERENCES ubicaciones (calle, altura)
) ENGINE=InnoDB;

CREATE TABLE multa (
	numero INT UNSIGNED NOT NULL AUTO_INCREMENT,
	fecha DATE NOT NULL,
	hora TIME NOT NULL,
	patente CHAR(6) NOT NULL,
	id_asociado_con INT UNSIGNED NOT NULL,
	PRIMARY KEY (numero),
	FOREIGN KEY (patente) REFERENCES automoviles (patente),
	FOREIGN KEY (id_asociado_con) REFERENCES asociado_con (id_asociado_con)
) ENGINE=InnoDB;

# Usuarios: el verificador entra como admin y controla que inspector y venta puedan conectarse por TCP.
DROP USER IF EXISTS admin@'%', inspector@'%', venta@'%';
CREATE USER admin@'%' IDENTIFIED BY 'admin';
GRANT ALL PRIVILEGES ON parquimetros.* TO admin@'%';
CREATE USER inspector@'%' IDENTIFIED BY 'inspector';
GRANT SELECT ON parquimetros.* TO inspector@'%';
CREATE USER venta@'%' IDENTIFIED BY 'venta';
GRANT SELECT ON parquimetros.* TO venta@'%';
