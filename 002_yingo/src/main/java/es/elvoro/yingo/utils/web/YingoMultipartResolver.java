/*
 * Routes each multipart request to one of two Spring resolvers. When the request URL plus its
 * query string fully matches any configured regex, the COS resolver handles the request; otherwise
 * the Commons one does. isMultipart, resolveMultipart and cleanupMultipart all apply the same
 * test, so a request is cleaned up by the resolver that parsed it. The regex list and both
 * resolvers are injected through setters and must be set before the first request arrives.
 */
package es.elvoro.yingo.utils.web;

import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.multipart.cos.CosMultipartResolver;

public class YingoMultipartResolver implements MultipartResolver {
	
	
	/**
	 * Each call compiles these patterns case-insensitively, and a pattern must match the whole
	 * string from obtenerUrlActual, scheme and host included. Null entries are skipped and the
	 * first match wins.
	 */
	private List<String> listaRegexUrl;
	private CommonsMultipartResolver commonsMultipartResolver;
	private CosMultipartResolver cosMultipartResolver;

	public void cleanupMultipart(MultipartHttpServletRequest request) {
		String urlActual=obtenerUrlActual(request);
		for (String regexUrl : listaRegexUrl) {
			// Each resolver cleans up only the requests it resolved (commons casts every file to its own class).
			if (regexUrl!=null && Pattern.compile(regexUrl, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(urlActual).matches()) {
				
				getCosMultipartResolver().cleanupMultipart(request);
				return;
			}
		}
		getCommonsMultipartResolver().cleanupMultipart(request);
	}
	
	public boolean isMultipart(HttpServletRequest request) {
		String urlActual=obtenerUrlActual(request);
		for (String regexUrl : listaRegexUrl) {
			if (regexUrl!=null && Pattern.compile(regexUrl, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(urlActual).matches()) {
				
				return getCosMultipartResolver().isMultipart(request);
				
			}
		}
		return getCommonsMultipartResolver().isMultipart(request);
    }
	
	public MultipartHttpServletRequest resolveMultipart(HttpServletRequest request) throws MultipartException {
		String urlActual=obtenerUrlActual(request);
		
		for (String regexUrl : listaRegexUrl) {
			if (regexUrl!=null && Pattern.compile(regexUrl, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(urlActual).matches()) {
				
				return getCosMultipartResolver().resolveMultipart(request);
				
			}
		}
		return getCommonsMultipartResolver().resolveMultipart(request);
		
	}
	
	
	protected String obtenerUrlActual(HttpServletRequest request) {
		StringBuffer urlPath = request.getRequestURL();
	    String parametros = request.getQueryString();
	    if ( parametros!=null &&  ! parametros.trim().equals(""))  {
	    	urlPath.append("?");
	    	urlPath.append(parametros);
	    }
	    return urlPath.toString();
		
	}

	public List<String> getListaRegexUrl() {
		return listaRegexUrl;
	}

	public void setListaRegexUrl(List<String> listaRegexUrl) {
		this.listaRegexUrl = listaRegexUrl;
	}

	public CommonsMultipartResolver getCommonsMultipartResolver() {
		return commonsMultipartResolver;
	}

	public void setCommonsMultipartResolver(CommonsMultipartResolver commonsMultipartResolver) {
		this.commonsMultipartResolver = commonsMultipartResolver;
	}

	public CosMultipartResolver getCosMultipartResolver() {
		return cosMultipartResolver;
	}

	public void setCosMultipartResolver(CosMultipartResolver cosMultipartResolver) {
		this.cosMultipartResolver = cosMultipartResolver;
	}

}
