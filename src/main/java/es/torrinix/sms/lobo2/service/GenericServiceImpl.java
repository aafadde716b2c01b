/*
 * Implements the generic service by delegating every call to one HibernateGenericDao passed to the
 * constructor, adding Spring transaction boundaries on create, merge, delete and findByExample.
 * The read, list, count and named-query methods carry no annotation, so they run inside whatever
 * transaction the caller already holds, or none.
 */
package es.torrinix.sms.lobo2.service;

import es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao;
import es.torrinix.sms.lobo2.model.ParametrosBusqueda;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

public class GenericServiceImpl implements GenericService{
	
	/**
	 * Protected so subclasses can reach the same DAO for their own queries.
	 */
	protected HibernateGenericDao daoGenerico;
	
	public GenericServiceImpl(HibernateGenericDao daoGenerico)
	{
		this.daoGenerico=daoGenerico;
	}
	
	/**
	 * Each annotated method opens or joins a transaction, so the write is committed or rolled back
	 * when the call returns.
	 */
	@Transactional
	@Override
	public <T> Serializable create(T objeto) {
		// Returns the generated identifier supplied by the DAO.
		return daoGenerico.create(objeto);
	}

	@Transactional
	@Override
	public <T> T merge(T objeto) {
		return daoGenerico.merge(objeto);
	}

	@Transactional
	@Override
	public <T> void delete(T objeto) {
		 daoGenerico.delete(objeto);
	}

	@Transactional
	@Override
	public <T> Set<T> findByExample(T ejemplo) {
		return daoGenerico.findByExample(ejemplo);
	}

	/**
	 * Runs without a transaction started here.
	 */
	@Override
	public <T> List<T> getList(Class<T> clase) {
		return daoGenerico.getList(clase);
	}

	@Override
	public <T> T read(Serializable id, Class<T> clase) {
		return daoGenerico.read(id, clase);
	}

	@Override
	public <T> List<T> executeNamedQuery(String keyQuery,	Map<String, Object> variables) {
		return daoGenerico.executeNamedQuery(keyQuery, variables);
	}

	@Override
	public <T> List<T> getList(Class<T> clase,String... listaCamposOrdenacion) {
		return daoGenerico.getList(clase, listaCamposOrdenacion);
	}
	
	@Override
	public <T> List<T> getList(Class<T> clase,String[] listaCamposOrdenacion,String[] listaOrden) {
		return daoGenerico.getList(clase, listaCamposOrdenacion, listaOrden);
	}

	@Override
	public <T> Integer getCount(Class<T> clase) {
		return daoGenerico.getCount(clase);
	}

	@Override
	public <T> List<T> getList(Class<T> clase, ParametrosBusqueda parametros) {
		return daoGenerico.getList(clase, parametros);
	}

	
	
}
