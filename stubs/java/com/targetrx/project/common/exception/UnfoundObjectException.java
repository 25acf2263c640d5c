// Stand-in for the outside exception library, which no registry serves.
package com.targetrx.project.common.exception;

public class UnfoundObjectException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnfoundObjectException(String message) {
		super(message);
	}
}
