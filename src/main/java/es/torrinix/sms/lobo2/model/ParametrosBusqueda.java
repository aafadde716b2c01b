/*
 * Paging and sorting options for a list query: the index of the first result, a page size and an
 * ordered list of sort criteria that callers add to one at a time.
 */
package es.torrinix.sms.lobo2.model;

import java.util.ArrayList;
import java.util.List;

public class ParametrosBusqueda {
	
	/**
	 * Order of addition is the sort priority order passed on to the query.
	 */
	private List<CriterioOrdenacion> camposOrdenacion=new ArrayList<>();
	/**
	 * Both paging values start at zero when the no-argument constructor is used.
	 */
	private int primero=0;
	private int tamanoPagina=0;
	
	public ParametrosBusqueda()
	{
		super();
	}
	
	public ParametrosBusqueda(int primero,int tamanoPagina)
	{
		this();
		this.primero=primero;
		this.tamanoPagina=tamanoPagina;
	}
	
	public void addCampoOrdenacion(CriterioOrdenacion orden)
	{
		camposOrdenacion.add(orden);
	}

	public List<CriterioOrdenacion> getCamposOrdenacion() {
		// Returns the live list, so changes through it affect this object.
		return camposOrdenacion;
	}

	public void setCamposOrdenacion(List<CriterioOrdenacion> camposOrdenacion) {
		this.camposOrdenacion = camposOrdenacion;
	}

	public int getPrimero() {
		return primero;
	}

	public void setPrimero(int primero) {
		this.primero = primero;
	}

	public int getTamanoPagina() {
		return tamanoPagina;
	}

	public void setTamanoPagina(int tamanoPagina) {
		this.tamanoPagina = tamanoPagina;
	}

	
	
}
