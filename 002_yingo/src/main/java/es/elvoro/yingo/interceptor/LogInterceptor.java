package es.elvoro.yingo.interceptor;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Esta clase es el advice encargado de realizar las trazas de entrada y salida de los diferentes metodos dentro del
 * paquete de estudio configurado a traves del pointcut.
 */

public class LogInterceptor implements MethodInterceptor {

	/** Instancia de la clase para poder cargar el log de la misma. */
	private final Log logger = LogFactory.getLog(getClass());

	/**
	 * Values for tipoLog. Any other value, including the constructor's 0, falls through to debug.
	 */
	private static final int LEVEL_FATAL = 6;

	private static final int LEVEL_ERROR = 5;

	private static final int LEVEL_WARN = 4;

	private static final int LEVEL_INFO = 3;

	private static final int LEVEL_DEBUG = 2;

	private static final int LEVEL_TRACE = 1;

	int tipoLog;

	boolean trazaSalida;

	public LogInterceptor() {
		// With these defaults, entry traces go to debug and exit traces are off.
		tipoLog = 0;
		trazaSalida = false;
	}

	/**
	 * Invocamos al proceso para que se registre en el advice el momento de entrada y de salida de los metodos del bean
	 * y pueda pintar las trazas indicadas.
	 * 
	 * @param methodInvocation
	 *            objeto recibido por el advice al entrar en un metodo.
	 * @return Object con los datos devueltos por el metodo invocado.
	 * @throws Throwable
	 *             lanzamos la excepcion en el caso de que haya error.
	 */
	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		Long startTime;
		String nombreClase;
		String nombreMetodo;

		// The start time is taken before the entry trace, so the elapsed time reported on exit
		// includes writing that trace.
		startTime = System.currentTimeMillis();
		nombreClase = methodInvocation.getThis().getClass().getName();
		nombreMetodo = methodInvocation.getMethod().getName();
		try {
			// Skips any method whose name merely starts with "get" or "set", not only accessors.
			if ((!nombreMetodo.startsWith("get")) && (!nombreMetodo.startsWith("set"))) {
				escribirTrazaEntrada(nombreClase, nombreMetodo, methodInvocation.getArguments());
			}

			Object retVal = methodInvocation.proceed();

			return retVal;
		} finally {
			if (getTrazaSalida() && (!nombreMetodo.startsWith("get")) && (!nombreMetodo.startsWith("set"))) {
				// The arguments are read again after the call, so the exit trace shows their state
				// after any changes the method made.
				escribirTrazaSalida(nombreClase, nombreMetodo, methodInvocation.getArguments(), startTime);
			}
		}
	}

	/**
	 * Escribe la traza de salida.
	 * 
	 * @param nombreClase
	 *            the nombre clase
	 * @param nombreMetodo
	 *            the nombre metodo
	 * @param arguments
	 *            the arguments
	 * @param startTime
	 *            the start time
	 */
	private void escribirTrazaSalida(String nombreClase, String nombreMetodo, Object[] arguments, Long startTime) {
		String mensaje = construirMensajeLog(nombreClase, nombreMetodo, arguments, startTime);

		escribirTraza(mensaje);
	}

	/**
	 * Escribir traza entrada.
	 * 
	 * @param nombreClase
	 *            the nombre clase
	 * @param nombreMetodo
	 *            the nombre metodo
	 * @param arguments
	 *            the arguments
	 */
	private void escribirTrazaEntrada(String nombreClase, String nombreMetodo, Object[] arguments) {
		String mensaje = construirMensajeLog(nombreClase, nombreMetodo, arguments, null);

		escribirTraza(mensaje);
	}

	/**
	 * Escribir traza.
	 * 
	 * @param mensaje
	 *            the mensaje
	 */
	private void escribirTraza(String mensaje) {
		switch (getTipoLog()) {
		case LEVEL_FATAL:
			if (logger.isFatalEnabled()) {
				logger.fatal(mensaje);
			}
			break;
		case LEVEL_ERROR:
			if (logger.isErrorEnabled()) {
				logger.error(mensaje);
			}
			break;
		case LEVEL_WARN:
			if (logger.isWarnEnabled()) {
				logger.warn(mensaje);
			}
			break;
		case LEVEL_INFO:
			if (logger.isInfoEnabled()) {
				logger.info(mensaje);
			}
			break;
		case LEVEL_DEBUG:
			if (logger.isDebugEnabled()) {
				logger.debug(mensaje);
			}
			break;
		case LEVEL_TRACE:
			if (logger.isTraceEnabled()) {
				logger.trace(mensaje);
			}
			break;
		default:
			if (logger.isDebugEnabled()) {
				logger.debug(mensaje);
			}
			break;
		}
	}

	/**
	 * Construir mensaje log.
	 * 
	 * @param nombreClase
	 *            the nombre clase
	 * @param nombreMetodo
	 *            the nombre metodo
	 * @param argum
	 *            the argum
	 * @param startTime
	 *            the start time
	 * @return the string
	 */
	private String construirMensajeLog(String nombreClase, String nombreMetodo, Object[] argum, Long startTime) {
		int i;
		StringBuilder argumentos;
		StringBuilder builder;
		String arg;

		argumentos = new StringBuilder();
		// Each argument goes through String.valueOf, so a null argument prints as "null".
		for (i = 0; i < argum.length; i++) {
			argumentos.append(argum[i]);
			argumentos.append(" ,");
		}
		arg = argumentos.toString();
		// Removes the trailing separator, e.g. [a, b] builds "a ,b ," and ends as "a ,b". With no
		// arguments the string stays empty.
		if (argumentos.length() > 0) {
			arg = arg.substring(0, arg.length() - 2);
		}
		builder = new StringBuilder();
		// A null startTime marks an entry message and suppresses the elapsed time.
		if (startTime == null) {
			builder.append("Entrada en --> CLASE INVOCADA: ");
		} else {
			builder.append("Salida de -->, CLASE INVOCADA: ");
		}
		builder.append(nombreClase);
		builder.append(" METODO: ");
		builder.append(nombreMetodo);
		builder.append(" ARGUMENTOS: ");
		builder.append(arg);
		if (startTime != null) {
			builder.append(" TIEMPO ms: ");
			// Elapsed milliseconds are measured when the message is built, not when the call
			// returned.
			builder.append(System.currentTimeMillis() - startTime.longValue());
		}
		return builder.toString();
	}

	/**
	 * Gets the tipo log.
	 * 
	 * @return the tipo log
	 */
	public int getTipoLog() {
		return tipoLog;
	}

	/**
	 * Sets the tipo log.
	 * 
	 * @param tipoLog
	 *            the new tipo log
	 */
	public void setTipoLog(int tipoLog) {
		this.tipoLog = tipoLog;
	}

	/**
	 * Gets the traza salida.
	 * 
	 * @return the traza salida
	 */
	public boolean getTrazaSalida() {
		return trazaSalida;
	}

	/**
	 * Sets the traza salida.
	 * 
	 * @param trazaSalida
	 *            the new traza salida
	 */
	public void setTrazaSalida(boolean trazaSalida) {
		this.trazaSalida = trazaSalida;
	}
}
