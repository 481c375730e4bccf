/*
 * Exposes a JAX-RS resource at path init whose GET handler, matched for requests declaring the
 * tdi/init content type, answers with an empty success response.
 */
package com.ibm.tdi.rest;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Providers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("init")
public class AppInitializer {
	private final static String COPYRIGHT = "Licensed Materials - Property of Acme \n"
			+ "(c) Copyright Acme Corp. 2003, 2010     All Rights Reserved. \n"
			+ "US Government Users Restricted Rights - Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n";

	private final static Logger log = LoggerFactory.getLogger(AppInitializer.class);
	
	public AppInitializer() {
	
	}
	
	@GET
	@Consumes("tdi/init")
	public Object initApplication(@Context Providers provs) throws Exception {
		// Every call returns status 200 with no entity, so a caller learns only that the resource
		// was reached.
		return Response.ok().build();
	}
}
