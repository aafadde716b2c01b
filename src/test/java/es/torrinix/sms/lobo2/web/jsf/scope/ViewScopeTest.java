/*
 * Checks ViewScope as wired by view-scope-context.xml. A bean in the view scope is reused within
 * the same view, destroyed through its destruction callback when it is removed from the scope, and
 * destroyed again when the view map is cleared. ViewScope.registerDestructionCallback ignores
 * callbacks when the view map holds no callbacks map, so the registrar is subscribed to the view
 * map events before the context is created.
 */
package es.torrinix.sms.lobo2.web.jsf.scope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.faces.component.UIViewRoot;
import javax.faces.event.PostConstructViewMapEvent;
import javax.faces.event.PreDestroyViewMapEvent;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ViewScopeTest extends AbstractJsfTestCase {

	public static class BeanDeVista {
		/**
		 * Counts how many times the scope has run this bean's destruction callback.
		 */
		private int destrucciones;

		public void destruir() {
			destrucciones++;
		}
	}

	@Test
	public void mantieneElBeanEnLaVistaYLoDestruyeConElla() {
		ViewScopeCallbackRegistrar registrar = new ViewScopeCallbackRegistrar();
		application.subscribeToEvent(PostConstructViewMapEvent.class, UIViewRoot.class, registrar);
		application.subscribeToEvent(PreDestroyViewMapEvent.class, UIViewRoot.class, registrar);

		try (ClassPathXmlApplicationContext contexto = new ClassPathXmlApplicationContext("view-scope-context.xml")) {
			BeanDeVista primero = contexto.getBean(BeanDeVista.class);
			assertSame(primero, contexto.getBean(BeanDeVista.class));

			// ViewScope.remove drops the bean and its callback from the view; the bean is
			// destroyed once, and the next getBean creates a new one.
			contexto.getBeanFactory().destroyScopedBean("beanDeVista");
			assertEquals(1, primero.destrucciones);
			BeanDeVista segundo = contexto.getBean(BeanDeVista.class);
			assertNotSame(primero, segundo);

			// Clearing the view map runs the callbacks still registered. segundo is destroyed,
			// while primero stays at 1 because its callback was already removed.
			facesContext.getViewRoot().getViewMap().clear();
			assertEquals(1, segundo.destrucciones);
			assertEquals(1, primero.destrucciones);
		}
	}
}
