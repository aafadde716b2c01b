package es.torrinix.sms.lobo2.dao.hibernate;

import es.torrinix.sms.lobo2.model.ParametrosBusqueda;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DAO que proporciona operaciones genéricas sobre cualquier objeto
 */
public interface HibernateGenericDao {
	
    /**
     * Persiste un objeto en la BD
     * @param <T> tipo de objeto a persistir
     * @param object objeto a persistir
     * @return identificador generado
     */
	<T> Serializable create (T object);

	/**
	 * Actualiza un objeto destached, volviendolo a asociar a la session de hibernate actual.<br/>
	 * Los objetos transient deben grabarse con create(T object).
	 * 
	 * @param object objeto destached
	 * @return devuelve el objeto actualizado
	 */
	<T> T merge (T object);
	
	/**
	 * Borra un objeto en la BD
	 * @param <T> tipo de objeto a borrar
	 * @param object objeto a borrar
	 */
	<T> void delete (T object);
	
	/**
     * Encuentra todas los objetos que cumplan las restricciones
     * @param object objeto ejemplo
     * @return lista de resultados
     */
	<T> Set<T> findByExample(T object);
	
	/**
	 * Obtiene todos los datos de la tabla de la clase indicada.
	 * 
     * @param clase clase de la tabla que se desea leer
	 * @return
	 */
	<T> List<T> getList (Class<T> clase);

    /**
     * Realiza una lectura de un objeto
     * @param <T> tipo de objeto
     * @param id identificador del objeto a leer
     * @param clase clase un objeto
     * @return objeto
     */
	<T> T read(Serializable id, Class<T> clase);
	
    /**
     * Ejecuta una querie HQL, atendiendo al explicito por nombre y los parámetros asociados a ella
     * @param namedQuery nombre de la querie HQL
     * @param values mapa con los valores de los parámetros
     * @return objeto con los resultados obtenidos
     */
	<T> List<T> executeNamedQuery (String namedQuery, Map<String, Object> values);

		/**
	 * Obtiene todos los datos de la tabla de la clase indicada.
	 * 
     * @param clase clase de la tabla que se desea leer
	 * @param listaCamposOrdenacion Lista de campos por los que se quiere ordenar la consulta
	 * @param listaOrden Sentido de ordenación de cada campo
	 * @return
	 */
	<T> List<T> getList (Class<T> clase, String[] listaCamposOrdenacion, String[] listaOrden);

	<T> List<T> getList (Class<T> clase, String ... listaCamposOrdenacion);

	/**
	 * Obtiene el número de registros de una clase indicada que tiene en la base de datos
	 * 
     * @param clase clase de la tabla que se desea obtener el número de registros
	 * @return
	 */
	<T> Integer getCount (Class<T> clase);

	/**
	 * Obtiene una lista de datos paginada y ordenada según los parámetros de búsqueda indicados
	 * 
     * @param clase clase de la tabla que se desea leer
	 * @param parametros Primer registro, tamaño de página y campos de ordenación
	 * @return
	 */
	<T> List<T> getList (Class<T> clase, ParametrosBusqueda parametros);

}
