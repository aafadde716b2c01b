/*
 * Tests how SesamoGrantedAuthorityUserDetailsService builds Spring Security authorities from the
 * attributes of a CAS assertion. The cargar helper builds a principal named usuario whose roles
 * attribute is a list and whose perfil attribute is a single value, and passes it through the
 * service. The roles helper turns the resulting authorities into a set of names for comparison.
 */
package es.torrinix.sms.lobo2.security.cas;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.Test;
import org.springframework.security.cas.authentication.CasAssertionAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetails;

public class SesamoGrantedAuthorityUserDetailsServiceTest {

	private UserDetails cargar(SesamoGrantedAuthorityUserDetailsService servicio) {
		Map<String, Object> atributos = new HashMap<>();
		atributos.put("roles", Arrays.asList("app1_admin", "APP1_consulta", "otra_gestor"));
		atributos.put("perfil", "app1_jefe");
		AssertionImpl assertion = new AssertionImpl(new AttributePrincipalImpl("usuario", atributos));
		return servicio.loadUserDetails(new CasAssertionAuthenticationToken(assertion, "ST-1"));
	}

	private Set<String> roles(UserDetails usuario) {
		return AuthorityUtils.authorityListToSet(usuario.getAuthorities());
	}

	@Test
	public void obtieneRolesDeListasYValoresSimples() {
		// Both attribute names are configured. Items of the list and the single value all become
		// authorities, upper-cased by default, so app1_admin becomes APP1_ADMIN.
		UserDetails usuario = cargar(new SesamoGrantedAuthorityUserDetailsService(new String[] { "roles", "perfil" }));
		assertEquals("usuario", usuario.getUsername());
		assertEquals(AuthorityUtils.authorityListToSet(AuthorityUtils.createAuthorityList(
				"APP1_ADMIN", "APP1_CONSULTA", "OTRA_GESTOR", "APP1_JEFE")), roles(usuario));
	}

	@Test
	public void filtraPorCodigoAplicacionYQuitaElPrefijo() {
		SesamoGrantedAuthorityUserDetailsService servicio =
				new SesamoGrantedAuthorityUserDetailsService(new String[] { "roles", "perfil" });
		// Only values beginning with app1_ are kept, with the prefix removed. APP1_consulta
		// differs in case and is dropped, and otra_gestor is dropped. With upper-casing off,
		// app1_admin gives admin.
		servicio.setCodigoAplicacion("app1");
		servicio.setConvertToUpperCase(false);
		assertEquals(AuthorityUtils.authorityListToSet(AuthorityUtils.createAuthorityList("admin", "jefe")),
				roles(cargar(servicio)));
	}
}
