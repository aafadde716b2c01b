/*
 * Runs generic persistence and query operations on any mapped entity by delegating to a Spring
 * HibernateTemplate built from the given SessionFactory. Plain list and count methods build HQL
 * text from the entity's fully qualified class name and optional ordering fields. Paged search
 * uses a DetachedCriteria instead. findByExample first tries a primary-key lookup through
 * Hibernate class metadata, then falls back to case-insensitive Example matching. The private
 * helpers call getCurrentSession(), so those paths need a session bound to the current thread,
 * unlike the template-only methods.
 */
package es.torrinix.sms.lobo2.dao.hibernate;

import es.torrinix.sms.lobo2.model.CriterioOrdenacion;
import es.torrinix.sms.lobo2.model.ParametrosBusqueda;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.orm.hibernate4.HibernateTemplate;

/**
 * DAO que proporciona operaciones genéricas sobre cualquier objeto.
 * <p>
 * Debe ser instanciado desde una capa superior, y usarse para escribir los m&eacute;todos de los DAO.
 * <p>
 * NO debe instanciarse directamente desde la capa de negocio, salvo para hacer operaciones especiales y complejas 
 * sobre b&uaacute;squedas o modificaciones. Para casos est&aacute;ndar puede usarse la instancia inyectada de 
 * hibernateGeneriDao ya existente, si debemos realizar m&eacute;todos como los que se suelen definir para un DAO 
 * est&aacute;ndar.
 */
public class HibernateGenericDaoImpl implements HibernateGenericDao{
    
	/**
	 * Shared by every method and built once in the constructor. Being protected lets subclasses
	 * run their own template operations.
	 */
	protected HibernateTemplate hibernateTemplate;
	
	public HibernateGenericDaoImpl(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

    /* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#create(T)
	 */
    @Override
	public <T> Serializable create (T object){
        // save returns the identifier assigned to the new entity.
        return hibernateTemplate.save(object);
    }
    
    /* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#merge(T)
	 */
    @Override
	public <T> T merge (T object){
		// The returned instance is the managed copy, while the argument itself stays detached.
		return hibernateTemplate.merge(object);
	}

    /* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#delete(T)
	 */
    @Override
	public <T> void delete (T object){
    	hibernateTemplate.delete(object);
    }
    
    /* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#findByExample(T)
	 */
    @SuppressWarnings("unchecked")
	@Override
	public <T> Set<T> findByExample(T object) {

    	// Reads the identifier property from the object through the entity's class metadata.
    	Object id = obtenerIdDeClase(object);
    	if(id != null){
    		T objeto = (T)read((Serializable)id, object.getClass());
    		// When a row with that id exists, it is the only result and the other example
    		// properties are ignored. When no row exists, the search continues by example.
    		if(objeto != null)
    			return new HashSet<T>(Collections.singleton(objeto));
    	}

    	// Example matching compares only non-null simple properties and ignores the identifier,
    	// which is why the id-based lookup above is tried first.
    	Criteria criteria = construirCriteria(object); 
    	// Collecting into a HashSet drops duplicate rows according to the entity's equals and
    	// hashCode.
    	return new HashSet<T>(criteria.list());
	}
    
    /* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#getList(java.lang.Class)
	 */
    @SuppressWarnings("unchecked")
    @Override
	public <T> List<T> getList (Class<T> clase){
    	return (List<T>) hibernateTemplate.find("from " + clase.getName());
    }

    /* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#getList(java.lang.Class, java.lang.String[])
	 */
    @SuppressWarnings("unchecked")
    @Override
	public <T> List<T> getList (Class<T> clase, String ... listaCamposOrdenacion){
    	StringBuilder cadenaOrdenaciones = new StringBuilder();
    	for (String campoOrdenacion : listaCamposOrdenacion) {
        	if(cadenaOrdenaciones.length() != 0){
        		cadenaOrdenaciones.append(", ");
        	}
        	cadenaOrdenaciones.append(campoOrdenacion);
		}
    	// Fields are joined with ", ". For example ("nombre", "fecha") on class x.Y gives "from
    	// x.Y order By nombre, fecha".
    	return (List<T>) hibernateTemplate.find(construirQuery(clase, cadenaOrdenaciones.toString()));
    }

	/* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#getList(java.lang.Class, java.lang.String[], java.lang.String[])
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> getList(Class<T> clase, String[] listaCamposOrdenacion, String[] listaOrden) {
    	StringBuilder cadenaOrdenaciones = new StringBuilder();
    	// The two arrays pair up by index, so listaOrden must be at least as long as
    	// listaCamposOrdenacion. For example ["nombre"] with ["desc"] gives "order By nombre
    	// desc".
    	for (int i = 0; i < listaCamposOrdenacion.length; i++) {
        	if(cadenaOrdenaciones.length() != 0){
        		cadenaOrdenaciones.append(", ");
        	}
        	cadenaOrdenaciones.append(listaCamposOrdenacion[i]);
        	cadenaOrdenaciones.append(" ");
        	cadenaOrdenaciones.append(listaOrden[i]);
		}
    	return (List<T>) hibernateTemplate.find(construirQuery(clase, cadenaOrdenaciones.toString()));
	}

	/* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#read(java.io.Serializable, java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T read(Serializable id, Class<T> clase) {
    	// get returns null when no row has that id.
    	return (T) hibernateTemplate.get(clase, id);
	}

	/* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#executeNamedQuery(java.lang.String, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> executeNamedQuery (String namedQuery, Map<String, Object> variables ){
		String [] paramNames = variables.keySet().toArray(new String[variables.keySet().size()]);
		Object [] values = new Object[variables.values().size()];
		
		Integer i = 0;
		// Values are filled by iterating keySet in the same order that toArray used above, so each
		// parameter name lines up with its own value.
		for (String key : variables.keySet()) {
			values[i++]= variables.get(key);
		}
		
		return (List<T>) hibernateTemplate.findByNamedQueryAndNamedParam(namedQuery, paramNames, values);
		
	}

	/* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#getCount(java.lang.Class)
	 */
	@Override
	public <T> Integer getCount(Class<T> clase) {
		// count(*) yields one Long row. intResult converts it to int and throws a Spring
		// data-access exception unless exactly one numeric result is returned.
		return DataAccessUtils.intResult(hibernateTemplate.find("select count(*) from " + clase.getName()));
	}

	/* (non-Javadoc)
	 * @see es.torrinix.sms.lobo2.dao.hibernate.HibernateGenericDao#getList(java.lang.Class, es.torrinix.sms.lobo2.model.ParametrosBusqueda)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> getList(final Class<T> clase, final ParametrosBusqueda parametros){
		// A detached criteria needs no session to build and is run by the template.
		DetachedCriteria criteria = DetachedCriteria.forClass(clase);
    	
		// Añadimos las ordenaciones
		for (CriterioOrdenacion orden : parametros.getCamposOrdenacion()) {
			if(orden.isAsc())
				criteria.addOrder(Order.asc(orden.getCampo()));
			else
				criteria.addOrder(Order.desc(orden.getCampo()));
		}
		
		// Indicamos la selección
		return (List<T>) hibernateTemplate.findByCriteria(criteria, parametros.getPrimero(), parametros.getTamanoPagina());
	}

	/**
	 * Crea el criteria con el patrón indicado.
	 * 
	 * @param object
	 * @return
	 */
	private <T> Criteria construirCriteria(T object) {
    	Criteria criteria = hibernateTemplate.getSessionFactory().getCurrentSession().createCriteria(object.getClass());
    	// Hibernate matches the object's string properties without regard to case.
    	Example example = Example.create(object).ignoreCase();
    	criteria.add(example);
		return criteria;
	}

	private <T> Object obtenerIdDeClase(T object) {
		ClassMetadata metadata = hibernateTemplate.getSessionFactory().getClassMetadata(object.getClass());
		// The cast is needed because getIdentifier takes the session's internal interface.
		return metadata.getIdentifier(object, (SessionImplementor) hibernateTemplate.getSessionFactory().getCurrentSession());
	}

	private <T> String construirQuery(Class<T> clase, String cadenaOrdenaciones) {
        // The parts are joined with no separator, so the spaces inside the literals keep the HQL
        // words apart.
        return StringUtils.join(new String[]{"from ", clase.getName(), " order By ", cadenaOrdenaciones });
	}
}
