/*
 * Test entity for the REGISTRO table, with an id, a name, a Boolean that the DAO test expects
 * stored as S or N, and a Tipo enum stored by its one-letter id.
 */
package es.torrinix.sms.lobo2.dao.hibernate;

/**
 * Entidad de prueba con un booleano S/N y un enum guardado por su id.
 */
public class Registro {

	/**
	 * The column holds the value of getId: "P" for PARTICULAR and "E" for EMPRESA.
	 */
	public enum Tipo implements EnumPersistible {
		PARTICULAR("P"), EMPRESA("E");

		private final String id;

		Tipo(String id) {
			this.id = id;
		}

		@Override
		public String getId() {
			return id;
		}
	}

	private Long id;
	private String nombre;
	private Boolean activo;
	private Tipo tipo;

	public Registro() {
		super();
	}

	/**
	 * The id is left null; the service's create returns the id it assigns.
	 */
	public Registro(String nombre, Boolean activo, Tipo tipo) {
		this.nombre = nombre;
		this.activo = activo;
		this.tipo = tipo;
	}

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

	public Boolean getActivo() {
		return activo;
	}

	public void setActivo(Boolean activo) {
		this.activo = activo;
	}

	public Tipo getTipo() {
		return tipo;
	}

	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}
}
