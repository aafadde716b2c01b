package es.torrinix.sms.lobo2.dao.hibernate;

/**
 * Interfaz que deben implementar los Enum que queremos guardar en base de datos
 */
public interface EnumPersistible {

	/**
	 * Método que obtiene el identificador de un valor enum.
	 * 
	 * @return identificador del enum. No debe devolver cadena vacía.
	 */
	public String getId();

}
