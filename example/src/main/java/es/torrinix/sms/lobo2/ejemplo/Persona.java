/*
 * Serializable bean holding an id, a name, a birth date and an active flag, reached only through
 * plain getters and setters with no validation.
 */
package es.torrinix.sms.lobo2.ejemplo;

import java.io.Serializable;
import java.util.Date;

public class Persona implements Serializable {

	private Long id;
	private String nombre;
	private Date fechaNacimiento;
	/**
	 * Boxed types let id and activo stay null, so callers must check before unboxing.
	 */
	private Boolean activo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Date getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(Date fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public Boolean getActivo() {
		return activo;
	}

	public void setActivo(Boolean activo) {
		this.activo = activo;
	}
}
