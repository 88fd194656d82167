/*
 * Wraps a raw Map in a Serializable holder, keeping the given reference rather than a copy;
 * serializing it needs serializable map contents.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 内部存放Map对象的类
 */
public class MyMap implements Serializable {

	private static final long serialVersionUID = 1L;
	private Map object;
	public MyMap(Map object){
		this.object=object;
	}
	public Map getObject() {
		return object;
	}
	public void setObject(Map object) {
		this.object = object;
	}
	
}
