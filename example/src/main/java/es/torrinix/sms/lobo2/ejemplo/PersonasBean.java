/*
 * Backs a paged list of people with add, delete and search-by-name actions. cargar reads one page
 * of TAMANO_PAGINA people ordered by nombre, starting at offset primero, and also the total count.
 * borrar, anterior and siguiente first move primero and then call cargar again, so primero and
 * total are state shared by all of them. anadir validates the form fields, creates a Persona and
 * returns a redirect outcome, or returns null to stay on the page when validation fails. buscar
 * fills encontradas and does not touch the paging.
 */
package es.torrinix.sms.lobo2.ejemplo;

import es.torrinix.sms.lobo2.core.DateLobo2Utils;
import es.torrinix.sms.lobo2.model.CriterioOrdenacion;
import es.torrinix.sms.lobo2.model.ParametrosBusqueda;
import es.torrinix.sms.lobo2.service.GenericService;
import es.torrinix.sms.lobo2.service.ViewContext;
import es.torrinix.sms.lobo2.service.exception.ExceptionHandler;
import es.torrinix.sms.lobo2.service.exception.ValidationException;
import es.torrinix.sms.lobo2.web.jsf.MessagesController;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Bean de la vista de personas, en el ámbito <code>view</code> de Spring.
 */
public class PersonasBean implements Serializable {

	private static final Log LOGGER = LogFactory.getLog(PersonasBean.class);

	/**
	 * Page size, and also the step by which primero moves.
	 */
	private static final int TAMANO_PAGINA = 5;

	/**
	 * The services are transient, so serialization of the bean leaves them out; only the paging
	 * and form fields are serialized.
	 */
	@Autowired
	private transient GenericService genericService;

	@Autowired
	private transient MessagesController messagesController;

	@Autowired
	private transient ExceptionHandler exceptionHandler;

	@Autowired
	private transient ViewContext viewContext;

	/**
	 * Zero-based offset of the first row on the page. It starts at 0 and changes only in steps of
	 * TAMANO_PAGINA, so it stays a multiple of it.
	 */
	private int primero;
	/**
	 * Count as of the last cargar. siguiente and borrar read it to decide whether the offset may
	 * move.
	 */
	private int total;
	private List<Persona> personas;
	/**
	 * Result of the last buscar; null until buscar has run.
	 */
	private Set<Persona> encontradas;

	private String nombre;
	/**
	 * Birth date as text in dd/MM/yyyy form; anadir parses it.
	 */
	private String fechaNacimiento;
	private boolean activo;
	private String nombreBuscado;

	/**
	 * Runs after injection, so the services are available; on the first call primero is 0. With
	 * primero 10 it reads rows 10 to 14.
	 */
	@PostConstruct
	public void cargar() {
		ParametrosBusqueda parametros = new ParametrosBusqueda(primero, TAMANO_PAGINA);
		parametros.addCampoOrdenacion(CriterioOrdenacion.builder("nombre").build());
		personas = genericService.getList(Persona.class, parametros);
		total = genericService.getCount(Persona.class);
	}

	@PreDestroy
	public void destruir() {
		LOGGER.info("Se destruye la vista de personas");
	}

	public String anadir() {
		try {
			validar();
		} catch (ValidationException e) {
			// The error is passed to the handler and shown to the user, and returning null keeps
			// the same view; nothing is created.
			exceptionHandler.tratar(e);
			messagesController.mostrarError(e);
			return null;
		}
		Persona persona = new Persona();
		persona.setNombre(nombre);
		// Any exception thrown while parsing a text that is not in dd/MM/yyyy form propagates out
		// of anadir.
		persona.setFechaNacimiento(DateLobo2Utils.stringToDateDdMmYyyy(fechaNacimiento));
		persona.setActivo(activo);
		genericService.create(persona);
		messagesController.mostrarOperacionOk();
		// faces-redirect=true makes the browser send a new request for index instead of rendering
		// it in this request.
		return "index?faces-redirect=true";
	}

	/**
	 * Only nombre is checked, and a null, empty or whitespace-only value fails.
	 */
	private void validar() throws ValidationException {
		if (StringUtils.isBlank(nombre)) {
			throw new ValidationException("El nombre es obligatorio");
		}
	}

	public void borrar(Persona persona) {
		genericService.delete(persona);
		messagesController.mostrarOperacionOk();
		// Si se borra la única persona de la última página, se vuelve a la anterior
		if (primero > 0 && primero >= total - 1) {
			// total still holds the count from before the delete. With total 11 and primero 10, 10
			// >= 10, so primero becomes 5, and cargar then reads the new total of 10.
			primero -= TAMANO_PAGINA;
		}
		cargar();
	}

	public void buscar() {
		// Only nombre is set on the example. In the Hibernate tests the name match ignores case.
		Persona ejemplo = new Persona();
		ejemplo.setNombre(nombreBuscado);
		encontradas = genericService.findByExample(ejemplo);
	}

	public void anterior() {
		// Clamped so the offset never goes below 0 on the first page.
		primero = Math.max(0, primero - TAMANO_PAGINA);
		cargar();
	}

	public void siguiente() {
		// Advances only while the next offset is still within total. With total 10 and primero 5,
		// 10 < 10 is false, so the page stays put, but cargar still reloads it.
		if (primero + TAMANO_PAGINA < total) {
			primero += TAMANO_PAGINA;
		}
		cargar();
	}

	public String fechaConEdad(Persona persona) {
		// Gives the date followed by the age, in the form "dd/MM/yyyy (N años)".
		return DateLobo2Utils.getFechaNacimientoEdadVista(persona.getFechaNacimiento());
	}

	public String getDireccion() {
		// When an X-Forwarded-For header is present, the first entry in it wins over the socket
		// address.
		return viewContext.getRemoteAddr();
	}

	public int getPrimero() {
		return primero;
	}

	public int getTotal() {
		return total;
	}

	public List<Persona> getPersonas() {
		return personas;
	}

	public Set<Persona> getEncontradas() {
		return encontradas;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public boolean isActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	public String getNombreBuscado() {
		return nombreBuscado;
	}

	public void setNombreBuscado(String nombreBuscado) {
		this.nombreBuscado = nombreBuscado;
	}
}
