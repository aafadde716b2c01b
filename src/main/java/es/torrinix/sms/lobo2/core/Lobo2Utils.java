package es.torrinix.sms.lobo2.core;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.Advisor;
import org.springframework.aop.PointcutAdvisor;
import org.springframework.aop.framework.Advised;
import org.springframework.aop.support.AopUtils;
import org.springframework.aop.target.SingletonTargetSource;
import org.springframework.scheduling.annotation.AsyncAnnotationAdvisor;
import org.springframework.security.core.context.SecurityContextHolder;

public class Lobo2Utils {
	
	private static final Log LOGGER = LogFactory.getLog(Lobo2Utils.class);
	
	private Lobo2Utils() {
		super();
	}

	public static String getLogin(HttpServletRequest request) {
		String login = null;
		try {
			// Any failure, such as no authenticated principal, is logged and turns into a null
			// login instead of an exception.
			login = request.getUserPrincipal().getName();
		} catch (Exception e) {
			LOGGER.warn("ERROR al intentar obtener el login del usuario", e);
		}
		return login;
	}

	public static String getLogin() {
		String login = null;
		try {
			login = SecurityContextHolder.getContext().getAuthentication().getName();
		} catch (Exception e) {
			LOGGER.warn("ERROR al intentar obtener el login del usuario", e);
		}
		return login;
	}

	/**
	 * Convierte un BigDecimal a un String con formato #,##0.00 para usar como importe en vistas.
	 * 
	 * @param cantidad
	 * @return
	 */
	public static String bigDecimalToImporteString(BigDecimal cantidad) {
		DecimalFormat myFormatter = new DecimalFormat("#,##0.00");
		return myFormatter.format(cantidad);
	}

	/**
	 * Método que permite obtener un mensaje del Resource bundle. Si no se encuentra el mensaje con la key
	 * indicada, devuelve null.
	 * 
	 * @param key
	 * @param params
	 * @return
	 */
	public static String getMessageFromResourceBundle(String key, Object... params) {
		String text = null;
		// Needs an active JSF request. Outside one, FacesContext is null and this throws.
		FacesContext context = FacesContext.getCurrentInstance();
		Locale locale = context.getViewRoot().getLocale();
		ResourceBundle bundle = ResourceBundle.getBundle(context.getApplication().getMessageBundle(), locale,
				getCurrentClassLoader(params));
		try {
			text = bundle.getString(key);
		} catch (MissingResourceException e) {
			LOGGER.warn("No se encontró un mensaje con key=" + key);
			return null;
		}
		// Placeholders like {0} are filled only when parameters are passed, formatted with the
		// view's locale. Without parameters the raw bundle text is returned.
		if (params != null && params.length > 0) {
			MessageFormat mf = new MessageFormat(text, locale);
			text = mf.format(params, new StringBuffer(), null).toString();
		}
		return text;
	}

	@SuppressWarnings("unchecked")
	public static <T> T unwrapProxy(T proxy) {
		if (AopUtils.isAopProxy(proxy) && proxy instanceof Advised) {
			try {
				// Recurses so that proxies wrapping other proxies are peeled down to the innermost
				// target. Objects that are not proxies come back unchanged.
				return (T) unwrapProxy(((Advised) proxy).getTargetSource().getTarget());
			} catch (Exception e) {
				throw new IllegalArgumentException("No se pudo extraer el objeto target del proxy", e);
			}
		} else {
			return proxy;
		}
	}

	/**
	 * Método que reemplaza el targetSource del proxy por la instancia indicada.
	 * 
	 * @param proxy
	 * @param targetSource
	 */
	public static void replaceTargetProxy(Object proxy, Object targetSource) {
		if (AopUtils.isAopProxy(proxy) && proxy instanceof Advised) {
			// A SingletonTargetSource makes every later call on the proxy go to this one instance.
			// The proxy's advisors are kept.
			SingletonTargetSource s = new SingletonTargetSource(targetSource);
			((Advised) proxy).setTargetSource(s);
		} else {
			throw new IllegalArgumentException("bean debe ser un AopProxy y Advised");
		}
	}


	/**
	 * Método que elimina el asyncAdvisor del proxy o objeto bean indicado para obtener una instancia que se ejecuta 
	 * de forma síncrona.
	 * 
	 * @param bean
	 */
	public static void removeAsyncAdvisor(Object bean) {
		removeAdvisor(bean, AsyncAnnotationAdvisor.class);
	}

	/**
	 * Método que elimina del proxy bean indicado el advisor del tipo indicado. Sólo elimina la primera
	 * instancia que encuentra.
	 * 
	 * @param bean
	 * @param clazz
	 */
	public static void removeAdvisor(Object bean, Class<? extends PointcutAdvisor> clazz) {
		// The bean must be an Advised proxy, or this cast throws ClassCastException.
		// isAssignableFrom also matches subclasses of clazz.
		for (Advisor advisor : ((Advised) bean).getAdvisors()) {
			if (clazz.isAssignableFrom(advisor.getClass())) {
				((Advised) bean).removeAdvisor(advisor);
				// Stop at the first match, so only one advisor is removed per call.
				break;
			}
		}
	}
	private static ClassLoader getCurrentClassLoader(Object object) {
		// The thread's context class loader comes first, so the bundle is looked up through the
		// web application's loader.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = object.getClass().getClassLoader();
		}
		return loader;
	}
}
