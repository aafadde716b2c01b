/*
 * Integration test of GenericService over Hibernate, using the dao-context.xml Spring context and
 * its DataSource. Before each test three Registro rows are created: Carmen, active, PARTICULAR;
 * Alberto, inactive, EMPRESA; and Beatriz, active, with no tipo. After each test the REGISTRO
 * table is emptied with plain JDBC, so every test starts from exactly those rows. The tests cover
 * create, read, update and delete, query by example, ordered and paged lists, counting, named
 * queries, and the column mapping of the Boolean and the enum.
 */
package es.torrinix.sms.lobo2.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import es.torrinix.sms.lobo2.model.CriterioOrdenacion;
import es.torrinix.sms.lobo2.model.ParametrosBusqueda;
import es.torrinix.sms.lobo2.service.GenericService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:dao-context.xml")
public class GenericServiceHibernateTest {

	@Autowired
	private GenericService genericService;

	@Autowired
	private DataSource dataSource;

	/**
	 * The id returned by create, used later for reads and for the raw SQL checks.
	 */
	private Serializable idCarmen;

	@Before
	public void crearRegistros() {
		idCarmen = genericService.create(new Registro("Carmen", true, Registro.Tipo.PARTICULAR));
		genericService.create(new Registro("Alberto", false, Registro.Tipo.EMPRESA));
		genericService.create(new Registro("Beatriz", true, null));
	}

	@After
	public void borrarRegistros() {
		// The delete is done in SQL rather than through the service, so the next test's three
		// creates always start from an empty table.
		new JdbcTemplate(dataSource).update("delete from REGISTRO");
	}

	private List<String> nombres(List<Registro> registros) {
		List<String> nombres = new ArrayList<>();
		for (Registro registro : registros) {
			nombres.add(registro.getNombre());
		}
		return nombres;
	}

	@Test
	public void creaLeeActualizaYBorra() {
		Registro carmen = genericService.read(idCarmen, Registro.class);
		assertEquals("Carmen", carmen.getNombre());

		carmen.setNombre("Carmen Ruiz");
		genericService.merge(carmen);
		assertEquals("Carmen Ruiz", genericService.read(idCarmen, Registro.class).getNombre());

		genericService.delete(carmen);
		// Reading a deleted id gives null rather than an exception.
		assertNull(genericService.read(idCarmen, Registro.class));
	}

	@Test
	public void buscaPorEjemplo() {
		Registro conId = new Registro();
		// An example with only the id set finds the row by its id.
		conId.setId((Long) idCarmen);
		Set<Registro> porId = genericService.findByExample(conId);
		assertEquals("Carmen", porId.iterator().next().getNombre());

		// "cArMeN" matches Carmen, so the name match ignores case; the null activo and tipo add no
		// condition.
		Set<Registro> porNombre = genericService.findByExample(new Registro("cArMeN", null, null));
		assertEquals(1, porNombre.size());
		assertEquals(idCarmen, porNombre.iterator().next().getId());
	}

	@Test
	public void obtieneListasOrdenadasYPaginadas() {
		assertEquals(3, genericService.getList(Registro.class).size());
		assertEquals(Arrays.asList("Alberto", "Beatriz", "Carmen"),
				nombres(genericService.getList(Registro.class, "nombre")));
		// Ordered by activo ascending and then nombre descending: false comes first (Alberto),
		// then the true rows in reverse name order (Carmen, Beatriz).
		assertEquals(Arrays.asList("Alberto", "Carmen", "Beatriz"), nombres(genericService.getList(
				Registro.class, new String[] { "activo", "nombre" }, new String[] { "asc", "desc" })));

		// The first argument is the offset and the second is the page size. Ordered by activo
		// descending and then nombre, the rows are Beatriz, Carmen and Alberto; skipping 1 and
		// taking 2 leaves Carmen and Alberto.
		ParametrosBusqueda parametros = new ParametrosBusqueda(1, 2);
		parametros.addCampoOrdenacion(CriterioOrdenacion.builder("activo").withSentidoDesc().build());
		parametros.addCampoOrdenacion(CriterioOrdenacion.builder("nombre").build());
		assertEquals(Arrays.asList("Carmen", "Alberto"),
				nombres(genericService.getList(Registro.class, parametros)));
	}

	@Test
	public void cuentaYEjecutaConsultaConNombre() {
		assertEquals(Integer.valueOf(3), genericService.getCount(Registro.class));
		// The named query takes its parameters from the map, keyed by parameter name.
		List<Registro> registros = genericService.executeNamedQuery("registrosPorNombre",
				Collections.<String, Object>singletonMap("nombre", "Beatriz"));
		assertEquals(1, registros.size());
		assertNull(registros.get(0).getTipo());
	}

	@Test
	public void guardaBooleanoSNyEnumPorSuId() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		Map<String, Object> columnas = jdbc.queryForMap("select ACTIVO, TIPO from REGISTRO where ID = ?", idCarmen);
		// The Boolean true is stored as "S" and false as "N". The enum is stored by its getId
		// value, "P", and is read back as the same constant.
		assertEquals("S", columnas.get("ACTIVO"));
		assertEquals("P", columnas.get("TIPO"));
		assertEquals("N", jdbc.queryForObject("select ACTIVO from REGISTRO where NOMBRE = 'Alberto'", String.class));
		assertSame(Registro.Tipo.PARTICULAR, genericService.read(idCarmen, Registro.class).getTipo());

		// An empty TIPO column is read back as a null tipo.
		jdbc.update("update REGISTRO set TIPO = '' where ID = ?", idCarmen);
		assertNull(genericService.read(idCarmen, Registro.class).getTipo());
	}
}
