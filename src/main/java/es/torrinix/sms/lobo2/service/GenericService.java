/*
 * Generic persistence operations that work on any entity class: create, merge, delete, lookups by
 * example or id, named queries, counts, and listing with optional sorting or paging.
 */
package es.torrinix.sms.lobo2.service;

import es.torrinix.sms.lobo2.model.ParametrosBusqueda;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface GenericService {
	public <T> Serializable create(T objeto);
	public <T> T merge(T objeto);
	public <T> void delete(T objeto);
	// busca objetos por ejemplo
	public <T> Set<T> findByExample(T ejemplo);
	public <T> List<T> getList(Class<T> clase);
	// lee por id
	public <T> T read(Serializable id,Class<T> clase);
	public <T> List<T> executeNamedQuery(String keyQuery,Map<String,Object> variables);
	/**
	 * The two arrays are parallel: the direction at each index applies to the field at the same
	 * index.
	 */
	public <T> List<T> getList(Class<T> clase,String [] listaCamposOrdenacion,String [] listaSentidoOrden);
	public <T> List<T> getList(Class<T> clase,String ...listaCamposOrdenacion);
	public <T> Integer getCount(Class<T> clase);
	/**
	 * Paging and sort criteria come from ParametrosBusqueda.
	 */
	public <T> List<T> getList(Class<T> clase,ParametrosBusqueda parametros);
}
